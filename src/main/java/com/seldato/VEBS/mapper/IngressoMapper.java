/*
 * Converts Ingresso between entity and DTO in default methods, so the empty IngressoMapperImpl
 * component runs this code. The geometry is the only field that is transformed: it is written as
 * WKT text for the DTO and parsed back into a JTS Geometry for the entity. Every other field is
 * copied one to one in both directions.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.IngressoDTO;
import com.seldato.VEBS.model.entity.Ingresso;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.mapstruct.Mapper;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

@Mapper(componentModel = "spring")
public interface IngressoMapper {
    default IngressoDTO toDTO(Ingresso entity) {
        if ( entity == null ) {
            return null;
        }

        IngressoDTO ingressoDTO = new IngressoDTO();

        ingressoDTO.setId( entity.getId() );
        ingressoDTO.setNome( entity.getNome() );
        // A null geometry stays null; otherwise toText writes WKT, so a point becomes text such as
        // "POINT (12.5 41.9)".
        ingressoDTO.setGeometria(entity.getGeometria() == null ? null : entity.getGeometria().toText());
        ingressoDTO.setArea_verde( entity.getArea_verde() );
        ingressoDTO.setArea_blu( entity.getArea_blu() );
        ingressoDTO.setData( entity.getData() );
        ingressoDTO.setData_modifica( entity.getData_modifica() );
        ingressoDTO.setTipo1( entity.getTipo1() );
        ingressoDTO.setTipo2( entity.getTipo2() );
        ingressoDTO.setTipo3( entity.getTipo3() );

        return ingressoDTO;
    }

    default Ingresso toEntity(IngressoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        Ingresso ingresso = new Ingresso();

        // A new WKTReader is created on each call, so requests share no parser state.
        WKTReader reader = new WKTReader();

        try {
            Geometry geom = reader.read(dto.getGeometria());

            ingresso.setGeometria(geom);
        } catch (ParseException e) {
            // Malformed WKT becomes an HTTP 400 with the parse error as cause. Because parsing
            // runs before any other field is set, no partly filled entity is returned.
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
        }

        ingresso.setId( dto.getId() );
        ingresso.setNome( dto.getNome() );
        ingresso.setArea_verde( dto.getArea_verde() );
        ingresso.setArea_blu( dto.getArea_blu() );
        ingresso.setData( dto.getData() );
        ingresso.setData_modifica( dto.getData_modifica() );
        ingresso.setTipo1( dto.getTipo1() );
        ingresso.setTipo2( dto.getTipo2() );
        ingresso.setTipo3( dto.getTipo3() );

        return ingresso;
    }
}

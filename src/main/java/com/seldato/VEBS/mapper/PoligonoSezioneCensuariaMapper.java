/*
 * Converts PoligonoSezioneCensuaria entities to and from their DTO through hand-written default
 * methods, which MapStruct's generated bean simply inherits. The one real transformation is the
 * geometry. A JTS Geometry becomes WKT text on the way out, and WKT text is parsed back into a
 * Geometry stamped with SRID 3857 on the way in. Every other field is passed through one setter
 * per getter. Both directions return null for null input.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.PoligonoSezioneCensuariaDTO;
import com.seldato.VEBS.model.entity.PoligonoSezioneCensuaria;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.mapstruct.Mapper;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

@Mapper(componentModel = "spring")
public interface PoligonoSezioneCensuariaMapper {
    default PoligonoSezioneCensuariaDTO toDTO(PoligonoSezioneCensuaria entity) {
        if ( entity == null ) {
            return null;
        }

        PoligonoSezioneCensuariaDTO poligonoSezioneCensuariaDTO = new PoligonoSezioneCensuariaDTO();

        poligonoSezioneCensuariaDTO.setId( entity.getId() );
        // toText writes WKT without any SRID, e.g. POLYGON ((0 0, 10 0, 10 10, 0 0)). toEntity
        // stamps 3857 again on the way back, whatever SRID the entity held.
        poligonoSezioneCensuariaDTO.setGeometria( entity.getGeometria() == null ? null : entity.getGeometria().toText() );
        poligonoSezioneCensuariaDTO.setCodice_regione( entity.getCodice_regione() );
        poligonoSezioneCensuariaDTO.setCodice_procom( entity.getCodice_procom() );
        poligonoSezioneCensuariaDTO.setCodice_sez( entity.getCodice_sez() );
        poligonoSezioneCensuariaDTO.setCodice_tipo_s( entity.getCodice_tipo_s() );
        poligonoSezioneCensuariaDTO.setTipo_localita( entity.getTipo_localita() );
        poligonoSezioneCensuariaDTO.setPopolazione( entity.getPopolazione() );
        poligonoSezioneCensuariaDTO.setFamiglie( entity.getFamiglie() );
        poligonoSezioneCensuariaDTO.setAbitanti( entity.getAbitanti() );
        poligonoSezioneCensuariaDTO.setEdifici( entity.getEdifici() );
        poligonoSezioneCensuariaDTO.setPerimetro( entity.getPerimetro() );
        poligonoSezioneCensuariaDTO.setArea( entity.getArea() );
        poligonoSezioneCensuariaDTO.setData( entity.getData() );

        return poligonoSezioneCensuariaDTO;
    }

    default PoligonoSezioneCensuaria toEntity(PoligonoSezioneCensuariaDTO dto) {
        if ( dto == null ) {
            return null;
        }

        PoligonoSezioneCensuaria poligonoSezioneCensuaria = new PoligonoSezioneCensuaria();

        WKTReader reader = new WKTReader();

        // The geometry is parsed before any other field is copied, so bad WKT aborts the
        // conversion before a half-filled entity can be returned.
        try {
            Geometry geom = reader.read(dto.getGeometria());
            // WKT text has no SRID, so the parsed geometry starts at 0. 3857 is stamped
            // unconditionally, so coordinates must already be in that projection, e.g. POINT (1000
            // 2000), not longitude and latitude.
            geom.setSRID(3857);
            poligonoSezioneCensuaria.setGeometria(geom);
        } catch (ParseException e) {
            // Turns the checked ParseException into a 400 response that carries the parse error as
            // its cause, so an HTTP caller sees a client error rather than a server error.
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
        }

        poligonoSezioneCensuaria.setId( dto.getId() );
        poligonoSezioneCensuaria.setCodice_regione( dto.getCodice_regione() );
        poligonoSezioneCensuaria.setCodice_procom( dto.getCodice_procom() );
        poligonoSezioneCensuaria.setCodice_sez( dto.getCodice_sez() );
        poligonoSezioneCensuaria.setCodice_tipo_s( dto.getCodice_tipo_s() );
        poligonoSezioneCensuaria.setTipo_localita( dto.getTipo_localita() );
        poligonoSezioneCensuaria.setPopolazione( dto.getPopolazione() );
        poligonoSezioneCensuaria.setFamiglie( dto.getFamiglie() );
        poligonoSezioneCensuaria.setAbitanti( dto.getAbitanti() );
        poligonoSezioneCensuaria.setEdifici( dto.getEdifici() );
        poligonoSezioneCensuaria.setPerimetro( dto.getPerimetro() );
        poligonoSezioneCensuaria.setArea( dto.getArea() );
        poligonoSezioneCensuaria.setData( dto.getData() );

        return poligonoSezioneCensuaria;
    }
}

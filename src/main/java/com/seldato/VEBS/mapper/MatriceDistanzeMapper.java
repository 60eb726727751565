/*
 * Converts MatriceDistanze between entity and DTO in default methods, which the empty
 * MatriceDistanzeMapperImpl component inherits. Both directions copy the same twelve fields one to
 * one with no conversion. These are id, id_edificio, id_ingresso, a distanza and tempo pair for
 * each of car, foot, bus and bike, and data.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.MatriceDistanzeDTO;
import com.seldato.VEBS.model.entity.MatriceDistanze;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MatriceDistanzeMapper {
    default MatriceDistanzeDTO toDTO(MatriceDistanze entity) {
        // A null entity maps to null, not to an empty DTO.
        if ( entity == null ) {
            return null;
        }

        MatriceDistanzeDTO matriceDistanzeDTO = new MatriceDistanzeDTO();

        matriceDistanzeDTO.setId( entity.getId() );
        matriceDistanzeDTO.setId_edificio( entity.getId_edificio() );
        matriceDistanzeDTO.setId_ingresso( entity.getId_ingresso() );
        // Values pass through unchanged, so units and any nulls stay as stored; these pairs must
        // stay in step with toEntity below.
        matriceDistanzeDTO.setDistanza_car( entity.getDistanza_car() );
        matriceDistanzeDTO.setTempo_car( entity.getTempo_car() );
        matriceDistanzeDTO.setDistanza_foot( entity.getDistanza_foot() );
        matriceDistanzeDTO.setTempo_foot( entity.getTempo_foot() );
        matriceDistanzeDTO.setDistanza_bus( entity.getDistanza_bus() );
        matriceDistanzeDTO.setTempo_bus( entity.getTempo_bus() );
        matriceDistanzeDTO.setDistanza_bike( entity.getDistanza_bike() );
        matriceDistanzeDTO.setTempo_bike( entity.getTempo_bike() );
        matriceDistanzeDTO.setData( entity.getData() );

        return matriceDistanzeDTO;
    }

    default MatriceDistanze toEntity(MatriceDistanzeDTO dto) {
        // This mirrors toDTO, so a field added to one method must be added to the other or a round
        // trip loses it.
        if ( dto == null ) {
            return null;
        }

        MatriceDistanze matriceDistanze = new MatriceDistanze();

        matriceDistanze.setId( dto.getId() );
        matriceDistanze.setId_edificio( dto.getId_edificio() );
        matriceDistanze.setId_ingresso( dto.getId_ingresso() );
        matriceDistanze.setDistanza_car( dto.getDistanza_car() );
        matriceDistanze.setTempo_car( dto.getTempo_car() );
        matriceDistanze.setDistanza_foot( dto.getDistanza_foot() );
        matriceDistanze.setTempo_foot( dto.getTempo_foot() );
        matriceDistanze.setDistanza_bus( dto.getDistanza_bus() );
        matriceDistanze.setTempo_bus( dto.getTempo_bus() );
        matriceDistanze.setDistanza_bike( dto.getDistanza_bike() );
        matriceDistanze.setTempo_bike( dto.getTempo_bike() );
        matriceDistanze.setData( dto.getData() );

        return matriceDistanze;
    }
}

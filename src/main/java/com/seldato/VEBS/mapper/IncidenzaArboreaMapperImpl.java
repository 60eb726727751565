/*
 * Hand-written implementation of IncidenzaArboreaMapper that copies id, data_rilevazione and
 * percentuale field by field in each direction.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.IncidenzaArboreaDTO;
import com.seldato.VEBS.model.entity.IncidenzaArborea;

import org.springframework.stereotype.Component;

@Component
public class IncidenzaArboreaMapperImpl implements IncidenzaArboreaMapper{

    @Override
    public IncidenzaArboreaDTO toDTO(IncidenzaArborea entity) {
        // Null in gives null out, so callers that map optional lookups need no guard of their own.
        if ( entity == null ) {
            return null;
        }

        IncidenzaArboreaDTO incidenzaArboreaDTO = new IncidenzaArboreaDTO();

        // Only these three fields are copied. A field added to the entity or DTO stays unset until
        // it is added here and in toEntity.
        incidenzaArboreaDTO.setId( entity.getId() );
        incidenzaArboreaDTO.setData_rilevazione( entity.getData_rilevazione() );
        incidenzaArboreaDTO.setPercentuale( entity.getPercentuale() );

        return incidenzaArboreaDTO;
    }

    @Override
    public IncidenzaArborea toEntity(IncidenzaArboreaDTO dto) {
        if ( dto == null ) {
            return null;
        }

        IncidenzaArborea incidenzaArborea = new IncidenzaArborea();

        incidenzaArborea.setId( dto.getId() );
        incidenzaArborea.setData_rilevazione( dto.getData_rilevazione() );
        incidenzaArborea.setPercentuale( dto.getPercentuale() );

        return incidenzaArborea;
    }
}

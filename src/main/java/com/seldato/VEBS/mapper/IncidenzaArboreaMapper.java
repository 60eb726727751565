/*
 * MapStruct mapper declaration converting between IncidenzaArborea entities and DTOs; the
 * IncidenzaArboreaMapperImpl component supplies both methods.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.IncidenzaArboreaDTO;
import com.seldato.VEBS.model.entity.IncidenzaArborea;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface IncidenzaArboreaMapper {
    IncidenzaArboreaDTO toDTO(IncidenzaArborea entity);
    IncidenzaArborea toEntity(IncidenzaArboreaDTO dto);
}

/*
 * Converts Permesso between entity and DTO in default methods inherited by the empty
 * PermessoMapperImpl component, copying id, utente, data_concessione and permessi as they are.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.PermessoDTO;
import com.seldato.VEBS.model.entity.Permesso;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface PermessoMapper {
    default PermessoDTO toDTO(Permesso entity) {
        // Null in, null out; a non-null source always yields a new object with all four fields set
        // from it.
        if ( entity == null ) {
            return null;
        }

        PermessoDTO permessoDTO = new PermessoDTO();

        permessoDTO.setId( entity.getId() );
        permessoDTO.setUtente( entity.getUtente() );
        permessoDTO.setData_concessione( entity.getData_concessione() );
        permessoDTO.setPermessi( entity.getPermessi() );

        return permessoDTO;
    }

    default Permesso toEntity(PermessoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        Permesso permesso = new Permesso();

        permesso.setId( dto.getId() );
        permesso.setUtente( dto.getUtente() );
        permesso.setData_concessione( dto.getData_concessione() );
        permesso.setPermessi( dto.getPermessi() );

        return permesso;
    }
}

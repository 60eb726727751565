/*
 * Copies a Utente entity into a UtenteDTO field by field in a hand-written default method, and
 * returns null for null input. The entity's aggiornato timestamp has no DTO counterpart and is
 * left out. The password and reset-token values are copied as stored.
 */
package com.seldato.VEBS.mapper;

import com.seldato.VEBS.model.dto.UtenteDTO;
import com.seldato.VEBS.model.entity.Utente;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface UtenteMapper {
    default UtenteDTO toDTO(Utente entity) {
        if ( entity == null ) {
            return null;
        }

        UtenteDTO utenteDTO = new UtenteDTO();

        utenteDTO.setId( entity.getId() );
        utenteDTO.setNome( entity.getNome() );
        utenteDTO.setCognome( entity.getCognome() );
        utenteDTO.setEmail( entity.getEmail() );
        utenteDTO.setPassword( entity.getPassword() );
        utenteDTO.setAttivo( entity.getAttivo() );
        utenteDTO.setUltimo_accesso( entity.getUltimo_accesso() );
        utenteDTO.setToken_reset_password( entity.getToken_reset_password() );
        utenteDTO.setToken_reset_scadenza( entity.getToken_reset_scadenza() );

        return utenteDTO;
    }
}

/*
 * JSON carrier of a permesso: an id, the Utente it belongs to, the grant time as a Timestamp and a
 * Permessi value. The user is the whole Utente entity, so its JSON nests every property Utente
 * exposes through getters rather than a bare id.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.seldato.VEBS.model.entity.Utente;
import com.seldato.VEBS.utility.Permessi;

import java.sql.Timestamp;

public class PermessoDTO
{
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("utente")
    private Utente utente;

    @JsonProperty("data_concessione")
    private Timestamp data_concessione;

    @JsonProperty("permessi")
    private Permessi permessi;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public Utente getUtente() { return utente; }
    public void setUtente(Utente utente) { this.utente = utente; }

    public Timestamp getData_concessione() { return data_concessione; }
    public void setData_concessione(Timestamp data_concessione) { this.data_concessione = data_concessione; }

    public Permessi getPermessi() { return permessi; }
    public void setPermessi(Permessi permessi) { this.permessi = permessi; }
}

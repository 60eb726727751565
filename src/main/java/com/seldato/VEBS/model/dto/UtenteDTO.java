/*
 * Jackson bean for a user record, filled by UtenteMapper.toDTO from the Utente entity field by
 * field under the same names. The entity's aggiornato column has no property here. Properties keep
 * the entity's snake_case names in JSON.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Timestamp;

public class UtenteDTO
{
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("email")
    private String email;

    /**
     * Carries the stored password value exactly as UtenteMapper copies it from the entity.
     */
    @JsonProperty("password")
    private String password;

    /**
     * Boxed, so a user can be active, inactive or unset (null).
     */
    @JsonProperty("attivo")
    private Boolean attivo;

    /**
     * Timestamp keeps both date and time, unlike the day-only java.sql.Date used by the other
     * DTOs.
     */
    @JsonProperty("ultimo_accesso")
    private Timestamp ultimo_accesso;

    /**
     * The reset token and its scadenza timestamp are separate properties, both copied from the
     * entity in UtenteMapper.toDTO.
     */
    @JsonProperty("token_reset_password")
    private String token_reset_password;

    @JsonProperty("token_reset_scadenza")
    private Timestamp token_reset_scadenza;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    public String getCognome() { return cognome; }
    public void setCognome(String cognome) { this.cognome = cognome; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public Boolean getAttivo() { return attivo; }
    public void setAttivo(Boolean attivo) { this.attivo = attivo; }

    public Timestamp getUltimo_accesso() { return ultimo_accesso; }
    public void setUltimo_accesso(Timestamp ultimo_accesso) { this.ultimo_accesso = ultimo_accesso; }

    public String getToken_reset_password() { return token_reset_password; }
    public void setToken_reset_password(String token_reset_password) { this.token_reset_password = token_reset_password; }

    public Timestamp getToken_reset_scadenza() { return token_reset_scadenza; }
    public void setToken_reset_scadenza(Timestamp token_reset_scadenza) { this.token_reset_scadenza = token_reset_scadenza; }
}

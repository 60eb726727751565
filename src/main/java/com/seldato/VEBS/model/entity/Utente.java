/*
 * JPA entity for table utente: an identity id, name fields, email, password, an active flag, and
 * timestamps for last access, reset-token expiry and aggiornato. UtenteMapper.toDTO copies every
 * field into UtenteDTO except aggiornato.
 */
package com.seldato.VEBS.model.entity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "utente")
public class Utente
{
    /**
     * With IDENTITY, id stays null until the database assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "nome")
    private String nome;

    @Column(name = "cognome")
    private String cognome;

    @Column(name = "email")
    private String email;

    /**
     * Stored exactly as set; nothing in this class transforms the value.
     */
    @Column(name = "password")
    private String password;

    /**
     * Boxed Boolean, so a null attivo column reads as null, not false.
     */
    @Column(name = "attivo")
    private Boolean attivo;

    @Column(name = "ultimo_accesso")
    private Timestamp ultimo_accesso;

    /**
     * token_reset_password and token_reset_scadenza are two independent columns; nothing here ties
     * one to the other.
     */
    @Column(name = "token_reset_password")
    private String token_reset_password;

    @Column(name = "token_reset_scadenza")
    private Timestamp token_reset_scadenza;

    /**
     * aggiornato is the one column UtenteMapper.toDTO leaves out, so it never appears in UtenteDTO
     * JSON.
     */
    @Column(name = "aggiornato")
    private Timestamp aggiornato;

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

    public Timestamp getAggiornato() { return aggiornato; }
    public void setAggiornato(Timestamp aggiornato) { this.aggiornato = aggiornato; }
}

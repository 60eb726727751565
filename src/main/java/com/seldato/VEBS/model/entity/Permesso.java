/*
 * JPA entity for table permesso: each row ties one Utente, via the foreign key utente_id, to a
 * Permessi value and the timestamp it was granted.
 */
package com.seldato.VEBS.model.entity;

import com.seldato.VEBS.utility.Permessi;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "permesso")
public class Permesso
{
    /**
     * With IDENTITY the database assigns the id on insert, so it stays null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Many Permesso rows may share one Utente, loaded eagerly by JPA default; no cascade is set,
     * so saving a Permesso never saves its Utente.
     */
    @ManyToOne
    @JoinColumn(name = "utente_id", referencedColumnName = "id")
    private Utente utente;

    /**
     * STRING stores the constant's name. Reordering Permessi is harmless, but renaming a constant
     * leaves existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tipo_permesso")
    private Permessi permessi;

    @Column(name="data_concessione")
    private Timestamp data_concessione;

    /**
     * JPA needs this no-argument constructor to build instances from rows.
     */
    public Permesso() {}

    public Integer getId() { return id;}
    public void setId(Integer id) { this.id = id; }
    public Utente getUtente() { return utente; }
    public void setUtente(Utente utente) { this.utente = utente; }
    public Permessi getPermessi() { return permessi; }
    public void setPermessi(Permessi permessi) { this.permessi = permessi; }
    public Timestamp getData_concessione() { return data_concessione; }
    public void setData_concessione(Timestamp data_concessione) { this.data_concessione = data_concessione; }
}

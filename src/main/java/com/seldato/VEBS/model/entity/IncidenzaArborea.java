/*
 * JPA entity for table incidenza_arborea with a generated id, a data_rilevazione day and a
 * percentuale value. IncidenzaArboreaDTO holds the same three fields under the same names.
 */
package com.seldato.VEBS.model.entity;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "incidenza_arborea")
public class IncidenzaArborea
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * java.sql.Date maps to an SQL DATE, so only the day is kept.
     */
    @Column(name = "data_rilevazione")
    private Date data_rilevazione;

    /**
     * Boxed Double, so a row with no percentuale reads as null.
     */
    @Column(name = "percentuale")
    private Double percentuale;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public Date getData_rilevazione() { return data_rilevazione; }
    public void setData_rilevazione(Date data_rilevazione) { this.data_rilevazione = data_rilevazione; }

    public Double getPercentuale() { return percentuale; }
    public void setPercentuale(Double percentuale) { this.percentuale = percentuale; }
}

/*
 * JSON carrier for an incidenza_arborea record. Its three properties, id, data_rilevazione and
 * percentuale, mirror the IncidenzaArborea entity one to one under the same names. id and
 * percentuale are boxed, so absent JSON values stay null.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Date;

public class IncidenzaArboreaDTO
{
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("data_rilevazione")
    private Date data_rilevazione;

    @JsonProperty("percentuale")
    private Double percentuale;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public Date getData_rilevazione() { return data_rilevazione; }
    public void setData_rilevazione(Date data_rilevazione) { this.data_rilevazione = data_rilevazione; }

    public Double getPercentuale() { return percentuale; }
    public void setPercentuale(Double percentuale) { this.percentuale = percentuale; }
}

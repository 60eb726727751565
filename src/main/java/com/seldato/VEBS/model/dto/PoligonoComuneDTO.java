/*
 * Holds one municipality polygon record as it travels to and from JSON. Jackson builds it through
 * the no-argument constructor and setters, reading each key named in @JsonProperty, and reads it
 * back through the getters when writing. Every field is a boxed type, so a key missing from the
 * input leaves that field null rather than zero.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Date;

public class PoligonoComuneDTO
{
    @JsonProperty("id")
    private Integer id;

    /**
     * The shape is kept as a String, so Jackson copies whatever text the key carries without
     * parsing or checking it.
     */
    @JsonProperty("geometria")
    private String geometria;

    @JsonProperty("codice_regione")
    private Integer codice_regione;

    @JsonProperty("codice_procom")
    private Integer codice_procom;

    /**
     * This String is kept apart from the Integer codice_procom, and nothing here keeps the two in
     * step. Only this String form can hold leading zeros.
     */
    @JsonProperty("codice_procom_t")
    private String codice_procom_t;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("perimetro")
    private Double perimetro;

    @JsonProperty("area")
    private Double area;

    @JsonProperty("data")
    private Date data;

    public PoligonoComuneDTO() {}

    // Getters e Setters

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public Integer getCodice_regione() { return codice_regione; }
    public void setCodice_regione(Integer codice_regione) { this.codice_regione = codice_regione; }

    public Integer getCodice_procom() { return codice_procom; }
    public void setCodice_procom(Integer codice_procom) { this.codice_procom = codice_procom; }

    public String getCodice_procom_t() { return codice_procom_t; }
    public void setCodice_procom_t(String codice_procom_t) { this.codice_procom_t = codice_procom_t; }

    public String getComune() { return comune; }
    public void setComune(String comune) { this.comune = comune; }

    public String getGeometria() { return geometria; }
    public void setGeometria(String geometria) { this.geometria = geometria; }

    public Double getPerimetro() { return perimetro; }
    public void setPerimetro(Double perimetro) { this.perimetro = perimetro; }

    public Double getArea() { return area; }
    public void setArea(Double area) { this.area = area; }

    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
}

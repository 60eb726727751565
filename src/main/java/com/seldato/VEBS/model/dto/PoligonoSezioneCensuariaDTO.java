/*
 * Mirrors a census-section polygon record for JSON, using the same short keys as the
 * sezione_censuaria columns of the PoligonoSezioneCensuaria entity (geom, cod_reg, pro_com, sez21
 * and so on) while giving the Java fields longer names. Jackson fills it through the no-argument
 * constructor and setters and writes it through the getters. Boxed fields stay null when a key is
 * absent.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.sql.Date;

public class PoligonoSezioneCensuariaDTO
{
    @JsonProperty("id")
    private Integer id;

    /**
     * Jackson joins this field with getGeometria and setGeometria by their shared name, so the
     * annotation renames the whole property: only "geom" is read or written, never "geometria".
     * The same holds for every renamed field here. Unlike the entity, the shape is a String, so
     * moving between the two needs a conversion that this class does not make.
     */
    @JsonProperty("geom")
    private String geometria;

    @JsonProperty("cod_reg")
    private Integer codice_regione;

    @JsonProperty("pro_com")
    private Integer codice_procom;

    @JsonProperty("sez21")
    private Integer codice_sez;

    @JsonProperty("cod_tipo_s")
    private Integer codice_tipo_s;

    @JsonProperty("tipo_loc")
    private Integer tipo_localita;

    @JsonProperty("pop21")
    private Integer popolazione;

    @JsonProperty("fam21")
    private Integer famiglie;

    @JsonProperty("abi21")
    private Integer abitanti;

    @JsonProperty("edi21")
    private Integer edifici;

    /**
     * shape_leng and shape_area arrive as numbers of their own and are not derived from the
     * geometry string.
     */
    @JsonProperty("shape_leng")
    private Double perimetro;

    @JsonProperty("shape_area")
    private Double area;

    @JsonProperty("data")
    private Date data;

    public PoligonoSezioneCensuariaDTO() {}

    // Getters e Setters

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public String getGeometria() { return geometria; }
    public void setGeometria(String geometria) { this.geometria = geometria; }

    public Integer getCodice_regione() { return codice_regione; }
    public void setCodice_regione(Integer codice_regione) { this.codice_regione = codice_regione; }

    public Integer getCodice_procom() { return codice_procom; }
    public void setCodice_procom(Integer codice_procom) { this.codice_procom = codice_procom; }

    public Integer getCodice_sez() { return codice_sez; }
    public void setCodice_sez(Integer codice_sez) { this.codice_sez = codice_sez; }

    public Integer getCodice_tipo_s() { return codice_tipo_s; }
    public void setCodice_tipo_s(Integer codice_tipo_s) { this.codice_tipo_s = codice_tipo_s; }

    public Integer getTipo_localita() { return tipo_localita; }
    public void setTipo_localita(Integer tipo_localita) { this.tipo_localita = tipo_localita; }

    public Integer getPopolazione() { return popolazione; }
    public void setPopolazione(Integer popolazione) { this.popolazione = popolazione; }

    public Integer getFamiglie() { return famiglie; }
    public void setFamiglie(Integer famiglie) { this.famiglie = famiglie; }

    public Integer getAbitanti() { return abitanti; }
    public void setAbitanti(Integer abitanti) { this.abitanti = abitanti; }

    public Integer getEdifici() { return edifici; }
    public void setEdifici(Integer edifici) { this.edifici = edifici; }

    public Double getPerimetro() { return perimetro; }
    public void setPerimetro(Double perimetro) { this.perimetro = perimetro; }

    public Double getArea() { return area; }
    public void setArea(Double area) { this.area = area; }

    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }
}

/*
 * Plain Jackson bean for an Ingresso; every property is written and read under the snake_case name
 * in its JsonProperty annotation. The area links are whole AreaVerde and AreaBlu entities, so the
 * JSON nests objects with id and nome rather than bare ids.
 */
package com.seldato.VEBS.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.seldato.VEBS.model.entity.AreaBlu;
import com.seldato.VEBS.model.entity.AreaVerde;

import java.sql.Date;

/**
 * JSON shape of an Ingresso, with the geometry as WKT text in EPSG:3857.
 */
public class IngressoDTO
{
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("nome")
    private String nome;

    /**
     * Holds WKT such as POINT (1000 2000); the id-less insert in IngressoRepository parses such a
     * string with ST_GeomFromText under SRID 3857.
     */
    @JsonProperty("geometria")
    private String geometria;

    /**
     * IngressoRepository's default saveWithoutId reads only the id of this nested entity, and a
     * null area there becomes a null area_verde_id.
     */
    @JsonProperty("area_verde")
    private AreaVerde area_verde;

    @JsonProperty("area_blu")
    private AreaBlu area_blu;

    @JsonProperty("data")
    private Date data;

    @JsonProperty("data_modifica")
    private Date data_modifica;

    /**
     * tipo1 to tipo3 are free strings passed through as sent; nothing here constrains their
     * values.
     */
    @JsonProperty("tipo1")
    private String tipo1;

    @JsonProperty("tipo2")
    private String tipo2;

    @JsonProperty("tipo3")
    private String tipo3;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    public String getGeometria() { return geometria; }
    public void setGeometria(String geometria) { this.geometria = geometria; }

    public AreaVerde getArea_verde() { return area_verde; }
    public void setArea_verde(AreaVerde area_verde) { this.area_verde = area_verde; }

    public AreaBlu getArea_blu() { return area_blu; }
    public void setArea_blu(AreaBlu area_blu) { this.area_blu = area_blu; }

    public Date getData() { return data; }
    public void setData(Date data) { this.data = data; }

    public Date getData_modifica() { return data_modifica; }
    public void setData_modifica(Date data_modifica) { this.data_modifica = data_modifica; }

    public String getTipo1() { return tipo1; }
    public void setTipo1(String tipo1) { this.tipo1 = tipo1; }

    public String getTipo2() { return tipo2; }
    public void setTipo2(String tipo2) { this.tipo2 = tipo2; }

    public String getTipo3() { return tipo3; }
    public void setTipo3(String tipo3) { this.tipo3 = tipo3; }
}

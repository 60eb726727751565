/*
 * Maps table ingresso with JPA: a JTS geometry, two many-to-one links to AreaVerde and AreaBlu,
 * two dates and three tipo strings. The native queries in IngressoRepository read geom directly
 * and transform it to WGS84 for output. MatriceDistanzeRepository tells green from blue entrances
 * by which area foreign key is non-null.
 */
package com.seldato.VEBS.model.entity;

import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.locationtech.jts.geom.Geometry;

/**
 * An entrance of a green or a blue area, stored as a point in EPSG:3857.
 */
@Entity
@Table(name = "ingresso")
public class Ingresso
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "nome")
    private String nome;

    /**
     * The field type is the general JTS Geometry, but the column definition admits only Points in
     * SRID 3857, so the database refuses other shapes or SRIDs. Distances on this column, as in
     * ST_DWithin, are in that projection's units.
     */
    @Column(name = "geom", columnDefinition = "geometry(Point, 3857)")
    private Geometry geometria;

    /**
     * ManyToOne defaults to eager fetch, so loading an Ingresso also loads its areas.
     */
    @ManyToOne
    @JoinColumn(name = "area_verde_id", referencedColumnName = "id")
    private AreaVerde area_verde;

    @ManyToOne
    @JoinColumn(name = "area_blu_id", referencedColumnName = "id")
    private AreaBlu area_blu;

    /**
     * These java.sql.Date columns keep only the day.
     */
    @Column(name = "data")
    private Date data;

    @Column(name = "data_modifica")
    private Date data_modifica;

    @Column(name = "tipo1")
    private String tipo1;

    @Column(name = "tipo2")
    private String tipo2;

    @Column(name = "tipo3")
    private String tipo3;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    public Geometry getGeometria() { return geometria; }
    public void setGeometria(Geometry geometria) { this.geometria = geometria; }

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

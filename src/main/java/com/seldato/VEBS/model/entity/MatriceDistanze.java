/*
 * Maps the matrice_distanze table, where each row pairs a building id with an entrance id and
 * stores a distance and a time for four ways of travel: car, foot, bus and bike. The two ids are
 * plain Integer columns rather than JPA associations, so loading a row fetches no related entity
 * and no relationship is declared. Every measure is a nullable Double, so a mode with no value
 * stays null instead of zero.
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
@Table(name="matrice_distanze")
public class MatriceDistanze
{
   /**
    * The database fills the id from its identity column on insert, so it stays null on a new
    * object until it is persisted.
    */
   @Id
   @GeneratedValue(strategy = GenerationType.IDENTITY)
   private Integer id;

   @Column(name = "id_edificio")
   private Integer id_edificio;

   @Column(name = "id_ingresso")
   private Integer id_ingresso;

   /**
    * Distance and time come in pairs per mode. Nothing here ties a distance to its time, so a
    * caller may set one and leave the other null.
    */
   @Column(name = "distanza_car")
   private Double  distanza_car;

   @Column(name = "tempo_car")
   private Double tempo_car;

   @Column(name = "distanza_foot")
   private Double distanza_foot;

   @Column(name = "tempo_foot")
   private Double tempo_foot;

   @Column(name = "distanza_bus")
   private Double distanza_bus;

   @Column(name = "tempo_bus")
   private Double tempo_bus;

   @Column(name = "distanza_bike")
   private Double distanza_bike;

   @Column(name = "tempo_bike")
   private Double tempo_bike;

   @Column(name = "data")
   private Date data;

   /**
    * JPA needs this no-argument constructor to build the object when it loads a row.
    */
   public MatriceDistanze(){}

   public Integer getId() { return id; }
   public void setId(Integer id) { this.id = id; }

   public Integer getId_edificio() { return id_edificio; }
   public void setId_edificio(Integer id_edificio) { this.id_edificio = id_edificio; }

   public Integer getId_ingresso() { return id_ingresso; }
   public void setId_ingresso(Integer id_ingresso) { this.id_ingresso = id_ingresso; }

   public Double getDistanza_car() { return distanza_car; }
   public void setDistanza_car(Double distanza_car) { this.distanza_car = distanza_car; }

   public Double getTempo_car() { return tempo_car; }
   public void setTempo_car(Double tempo_car) { this.tempo_car = tempo_car; }

   public Double getDistanza_foot() { return distanza_foot; }
   public void setDistanza_foot(Double distanza_foot) { this.distanza_foot = distanza_foot; }

   public Double getTempo_foot() { return tempo_foot; }
   public void setTempo_foot(Double tempo_foot) { this.tempo_foot = tempo_foot; }

   public Double getDistanza_bus() { return distanza_bus; }
   public void setDistanza_bus(Double distanza_bus) { this.distanza_bus = distanza_bus; }

   public Double getTempo_bus() { return tempo_bus; }
   public void setTempo_bus(Double tempo_bus) { this.tempo_bus = tempo_bus; }

   public Double getDistanza_bike() { return distanza_bike; }
   public void setDistanza_bike(Double distanza_bike) { this.distanza_bike = distanza_bike; }

   public Double getTempo_bike() { return tempo_bike; }
   public void setTempo_bike(Double tempo_bike) { this.tempo_bike = tempo_bike; }

   public Date getData() { return data; }
   public void setData(Date data) { this.data = data; }
}

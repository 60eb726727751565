package com.seldato.VEBS.model.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A building (edificio) with its population; the queries of its repository read the rest of the
 * row, so only the id is mapped.
 */
@Entity
@Table(name = "poligono_popolazione")
public class PoligonoPopolazione
{
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
}

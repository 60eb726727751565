/*
 * Holds an area's integer id, its name and its geometry as a WKT string, with plain accessors and
 * a one-line text form.
 */
package com.seldato.VEBS.model.dto;

public class AreaBluDTO {

	private Integer id_area_blu;
	
	private String nome;
	
	private String wktGeometria; //WKT
	
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public AreaBluDTO() {
		
	}
	
	public AreaBluDTO(Integer id_area_blu, String nome, String wktGeometria) {
		this.id_area_blu = id_area_blu;
		this.nome = nome;
		this.wktGeometria = wktGeometria;
	}

	/**
	 * These accessor names differ from the fields: getId and setId use id_area_blu, and
	 * getWKTGeometry and setWKTGeometry use wktGeometria.
	 */
	public Integer getId() {
		return this.id_area_blu;
	}
	
	public void setId(Integer id_area_blu) {
		this.id_area_blu = id_area_blu;
	}

	public String getNome() {
		return this.nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public String getWKTGeometry() {
		return this.wktGeometria;
	}
	
	/**
	 * The WKT string is stored and returned as given, with no parsing or check.
	 */
	public void setWKTGeometry(String wktGeometria) {
		this.wktGeometria = wktGeometria;
	}
	
	@Override
	public String toString()
	{
		// append writes "null" for a field that is still unset.
		StringBuilder s = new StringBuilder("AreaBlu ( ");
        s.append(" id_area_blu = ").append(this.id_area_blu);
        s.append("nome = ").append(this.nome);
        s.append(" geometria = ").append(this.wktGeometria);
        return s.toString();
	}
}

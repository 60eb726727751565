package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.AreaBlu;
import com.seldato.VEBS.model.entity.AreaVerde;
import com.seldato.VEBS.model.entity.Ingresso;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface IngressoRepository extends JpaRepository<Ingresso, Integer> {

	/**
	 * [id, lon, lat] in WGS84 of each entrance that lies in the comune.
	 */
	@Query(value = "SELECT i.id, ST_X(ST_Transform(i.geom, 4326)), ST_Y(ST_Transform(i.geom, 4326)) "
			+ "FROM ingresso i JOIN poligono_comune c ON ST_Contains(c.geom, i.geom) "
			+ "WHERE c.comune = :comune", nativeQuery = true)
	public List<Object[]> getIdCentroideFromComune(String comune);

	/**
	 * [id, lat, lon] in WGS84 of the entrances within raggio (EPSG:3857 units) of the WKT geometry.
	 */
	@Query(value = "SELECT i.id, ST_Y(ST_Transform(i.geom, 4326)), ST_X(ST_Transform(i.geom, 4326)) "
			+ "FROM ingresso i WHERE ST_DWithin(i.geom, ST_GeomFromText(:geomWKT, 3857), :raggio)", nativeQuery = true)
	public List<Object[]> getPointsWithinDistance(String geomWKT, Integer raggio);

	/**
	 * [nome, lon, lat] in WGS84 of the entrance.
	 */
	@Query(value = "SELECT i.nome, ST_X(ST_Transform(i.geom, 4326)), ST_Y(ST_Transform(i.geom, 4326)) "
			+ "FROM ingresso i WHERE i.id = :id", nativeQuery = true)
	public List<Object[]> getIdNomeFromIngressiForSearch(Integer id);

	/**
	 * The areas go on by their ids, as plain parameters, so that a missing area reaches the
	 * database as a typed null.
	 */
	public default void saveWithoutId(String nome, String geometria, AreaBlu area_blu, AreaVerde area_verde, String tipo1, String tipo2, String tipo3) {
		saveWithoutId(nome, geometria, area_blu == null ? null : area_blu.getId(), area_verde == null ? null : area_verde.getId(), tipo1, tipo2, tipo3);
	}

	@Modifying
	@Transactional
	@Query(value = "INSERT INTO ingresso(nome, geom, area_blu_id, area_verde_id, tipo1, tipo2, tipo3) "
			+ "VALUES (:nome, ST_GeomFromText(:geometria, 3857), :id_area_blu, :id_area_verde, :tipo1, :tipo2, :tipo3)", nativeQuery = true)
	public void saveWithoutId(String nome, String geometria, Integer id_area_blu, Integer id_area_verde, String tipo1, String tipo2, String tipo3);
}

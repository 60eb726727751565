package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.PoligonoPopolazione;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PoligonoPopolazioneRepository extends JpaRepository<PoligonoPopolazione, Integer> {

	/**
	 * [id, lon, lat] in WGS84 of the centroid of each building whose centroid lies in the comune.
	 */
	@Query(value = "SELECT p.id, ST_X(ST_Transform(ST_Centroid(p.geom), 4326)), ST_Y(ST_Transform(ST_Centroid(p.geom), 4326)) "
			+ "FROM poligono_popolazione p JOIN poligono_comune c ON ST_Contains(c.geom, ST_Centroid(p.geom)) "
			+ "WHERE c.comune = :comune", nativeQuery = true)
	public List<Object[]> getIdCentroideFromComune(String comune);
}

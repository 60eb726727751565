/*
 * Spring Data repository for AreaVerde keyed by Integer. Besides inherited CRUD, it adds a native
 * id lookup that returns the entity, or null when no row matches.
 */
package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.AreaVerde;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AreaVerdeRepository extends JpaRepository<AreaVerde, Integer> {

	@Query(value = "SELECT * FROM area_verde WHERE id = :id", nativeQuery = true)
	public AreaVerde findByIdEvenPolNull(Integer id);
}

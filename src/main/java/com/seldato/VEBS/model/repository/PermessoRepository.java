/*
 * Spring Data repository for Permesso, adding a native query for every permesso row whose
 * utente_id matches. No match yields an empty list, and the order is whatever the database
 * returns.
 */
package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.Permesso;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PermessoRepository extends JpaRepository<Permesso, Integer> {

	@Query(value = "SELECT * FROM permesso WHERE utente_id = :id_utente", nativeQuery = true)
	public List<Permesso> findByIdUtente(Integer id_utente);
}

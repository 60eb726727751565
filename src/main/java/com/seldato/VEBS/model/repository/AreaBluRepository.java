/*
 * Spring Data repository for AreaBlu keyed by Integer, offering only the inherited JpaRepository
 * operations.
 */
package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.AreaBlu;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AreaBluRepository extends JpaRepository<AreaBlu, Integer> {
}

package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.MatriceDistanze;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
*
* Gestisce l'interfaccia di interazione con il database tabella <b><i>matrice_distanze</i></b>.
*
* <p>Le statistiche prendono gli edifici il cui centroide cade nella sezione censuaria (sez21, pro_com)
* e, per ciascuno, la distanza a piedi più breve verso un ingresso di un'area verde (o blu) fra i
* record del giorno indicato; sommano poi la popolazione degli edifici la cui distanza più breve è
* sotto la soglia ({@code Min}), fra le due soglie ({@code DistanzaAB}) o sopra la soglia ({@code Mag}).</p>
*
* @see MatriceDistanze
*/
@Repository
public interface MatriceDistanzeRepository extends JpaRepository<MatriceDistanze, Integer> {

	String SOMMA_POPOLAZIONE = "SELECT CAST(COALESCE(SUM(pop), 0) AS integer) FROM ("
			+ "SELECT p.pop, MIN(m.distanza_foot) AS distanza FROM matrice_distanze m "
			+ "JOIN ingresso i ON i.id = m.id_ingresso "
			+ "JOIN poligono_popolazione p ON p.id = m.id_edificio "
			+ "JOIN sezione_censuaria s ON ST_Contains(s.geom, ST_Centroid(p.geom)) "
			+ "WHERE s.sez21 = :sez AND s.pro_com = :pro_com AND m.data = :data AND ";
	String AREE_VERDI = SOMMA_POPOLAZIONE + "i.area_verde_id IS NOT NULL GROUP BY p.id, p.pop) edifici ";
	String AREE_BLU = SOMMA_POPOLAZIONE + "i.area_blu_id IS NOT NULL GROUP BY p.id, p.pop) edifici ";
	String MIN_DISTANZA = "WHERE distanza < :distanza";
	String DISTANZA_AB = "WHERE distanza >= :distanza_a AND distanza < :distanza_b";
	String MAG_DISTANZA = "WHERE distanza >= :distanza";

	@Query(value = "SELECT m.* FROM matrice_distanze m "
			+ "JOIN poligono_popolazione p ON p.id = m.id_edificio "
			+ "JOIN poligono_comune c ON ST_Contains(c.geom, ST_Centroid(p.geom)) "
			+ "WHERE c.comune = :comune", nativeQuery = true)
	public List<MatriceDistanze> findByComune(String comune);

	@Query(value = AREE_VERDI + MIN_DISTANZA, nativeQuery = true)
	public Integer getTotPercorsiAreeVerdiMinDistanzaQuartiere(Integer sez, Integer pro_com, Integer distanza, LocalDate data);

	@Query(value = AREE_VERDI + DISTANZA_AB, nativeQuery = true)
	public Integer getTotPercorsiAreeVerdiDistanzaABQuartiere(Integer sez, Integer pro_com, Integer distanza_a, Integer distanza_b, LocalDate data);

	@Query(value = AREE_VERDI + MAG_DISTANZA, nativeQuery = true)
	public Integer getTotPercorsiAreeVerdiMagDistanzaQuartiere(Integer sez, Integer pro_com, Integer distanza, LocalDate data);

	@Query(value = AREE_BLU + MIN_DISTANZA, nativeQuery = true)
	public Integer getTotPercorsiAreeBluMinDistanzaQuartiere(Integer sez, Integer pro_com, Integer distanza, LocalDate data);

	@Query(value = AREE_BLU + DISTANZA_AB, nativeQuery = true)
	public Integer getTotPercorsiAreeBluDistanzaABQuartiere(Integer sez, Integer pro_com, Integer distanza_a, Integer distanza_b, LocalDate data);

	@Query(value = AREE_BLU + MAG_DISTANZA, nativeQuery = true)
	public Integer getTotPercorsiAreeBluMagDistanzaQuartiere(Integer sez, Integer pro_com, Integer distanza, LocalDate data);
}

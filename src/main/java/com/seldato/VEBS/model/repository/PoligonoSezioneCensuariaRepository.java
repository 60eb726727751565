package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.PoligonoSezioneCensuaria;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
*
* Gestisce l'interfaccia di interazione con il database tabella <b><i>poligono_sezione_censuaria</i></b>.
* 
* <p>La seguente classe implementa:</p>
* 
* <ul>
* <li>{@code getPopolazioneByIdSez(Integer, Integer)}: ottiene la popolazione della sezione censuaria del comune indicato.</li>
* </ul>
* 
* @see PoligonoSezioneCensuaria
*/
@Repository
public interface PoligonoSezioneCensuariaRepository extends JpaRepository<PoligonoSezioneCensuaria,Integer>{
	
	/**
	 * Native query keyed on the pair sez and pro_com. It returns null when no row matches, and
	 * more than one matching row makes the call fail, so the pair should identify a single
	 * section.
	 */
	@Query(value = "SELECT pop FROM poligono_sezione_censuaria WHERE sez = :sez AND pro_com = :pro_com", nativeQuery = true)
	public Integer getPopolazioneByIdSez(Integer sez, Integer pro_com);
}

/*
 * Serves Ingresso records: reads and writes go through IngressoRepository, with IngressoMapper
 * converting between entity and DTO. The save and update paths parse the DTO's WKT text with JTS
 * and tag the result with SRID 3857 before saving. The two PolAreaVerdeAreaBlu methods also
 * resolve links to green and blue areas from their ids. The spatial and search queries return
 * positional column arrays, which are copied into maps with fixed keys.
 */
package com.seldato.VEBS.service;

import com.seldato.VEBS.mapper.IngressoMapper;
import com.seldato.VEBS.model.dto.IngressoDTO;
import com.seldato.VEBS.model.entity.AreaBlu;
import com.seldato.VEBS.model.entity.AreaVerde;
import com.seldato.VEBS.model.entity.Ingresso;
import com.seldato.VEBS.model.repository.AreaBluRepository;
import com.seldato.VEBS.model.repository.AreaVerdeRepository;
import com.seldato.VEBS.model.repository.IngressoRepository;

import java.lang.reflect.Field;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
*
* Implementa la classe di servizio per interagire con il database per la classe di tipo {@link Ingresso}.
* 
* <p>La seguente classe implementa:</p>
* 
* <ul>
* <li>{@code getAllIngressi()}: prende tutti gli ingressi dal database.</li>
* <li>{@code getIngressoById(Integer)}: recupera l'ingresso tramite l'id.</li>
* <li>{@code saveIngresso(IngressoDTO)}: salva l'ingresso sul database.</li>
* <li>{@code deleteIngressoById(Integer)}: cancella l'ingresso dal database.</li>
* <li>{@code update(IngressoDTO)}: aggiorna l'ingresso.</li>
* <li>{@code getFieldsIngressi()}: prende i nomi dei campi della classe di entità.</li>
* <li>{@code updateIngressoPolAreaVerdeAreaBlu(IngressoDTO, Integer, Integer)}: questo metodo aggiorna un ingresso utilizzando il suo id.</li>
* <li>{@code saveIngressoPolAreaVerdeAreaBlu(IngressoDTO, Integer, Integer)}: questo metodo salva l'ingresso sul database.</li>
* </ul>
* 
* @see IngressoDTO
* @see IngressoRepository
* @see IngressoMapper
* @see Ingresso
*/

@Service
public class IngressoService {
	
	@Autowired
	private IngressoMapper mapper;
	
	@Autowired
	private IngressoRepository ingressoRepository;
	
	@Autowired
	private AreaVerdeRepository areaVerdeRepository;
	
	@Autowired
	private AreaBluRepository areaBluRepository;

	public List<IngressoDTO> getAllIngressi() {
		return ingressoRepository.findAll().stream().map(mapper::toDTO).collect(Collectors.toList());
	}
	
	/**
	 * Gives null, not an exception, when no row has this id.
	 */
	public IngressoDTO getIngressoById(Integer id) {
		return ingressoRepository.findById(id).map(mapper::toDTO).orElse(null);
	}
	
	public void saveIngresso(IngressoDTO ingresso) {
		ingressoRepository.save(mapper.toEntity(ingresso));
	}

	/**
	 * Passes the DTO fields straight to a repository query with no id and no mapper, so the
	 * geometry goes as the DTO's raw text rather than a parsed JTS object.
	 */
	public void saveIngressoWithoutId(IngressoDTO ingresso) {
		ingressoRepository.saveWithoutId(ingresso.getNome(), ingresso.getGeometria(), ingresso.getArea_blu(), ingresso.getArea_verde(), ingresso.getTipo1(), ingresso.getTipo2(), ingresso.getTipo3());
	}

	
	/**
	 * Loading first makes a missing id fail with ResourceNotFoundException instead of a silent
	 * delete. The entity returned is the one loaded before deletion.
	 */
	public Ingresso deleteIngressoById(Integer id) throws ResourceNotFoundException {
		Ingresso ingresso = ingressoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
		ingressoRepository.deleteById(id);
		return ingresso;
	}
	
	/**
	 * The lookup runs before the WKT is parsed, so an unknown id fails with
	 * ResourceNotFoundException even when the geometry is also bad.
	 */
	public void update(IngressoDTO ingresso_dto) throws ResourceNotFoundException {
        Ingresso ingresso = ingressoRepository.findById(ingresso_dto.getId())
            .orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));

        WKTReader reader = new WKTReader();
        LocalDate dataOggi = LocalDate.now();
        Geometry geom;
		
        try {
			geom = reader.read(ingresso_dto.getGeometria());
			// WKT carries no SRID, so 3857 is set by hand. A text that can't be parsed is refused
			// with 400 before anything is saved.
			geom.setSRID(3857);
			ingresso.setGeometria(geom);
		} catch (ParseException e) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
		}
        
        ingresso.setId(ingresso_dto.getId());
        ingresso.setNome(ingresso_dto.getNome());
        ingresso.setArea_verde(ingresso_dto.getArea_verde());
        ingresso.setArea_blu(ingresso_dto.getArea_blu());
        ingresso.setData(ingresso_dto.getData());
        // The modification date always comes from the server's current day. The creation date
        // (data) is taken unchanged from the DTO.
        ingresso.setData_modifica(Date.valueOf(dataOggi));
        ingresso.setTipo1(ingresso_dto.getTipo1());
        ingresso.setTipo2(ingresso_dto.getTipo2());
        ingresso.setTipo3(ingresso_dto.getTipo3());

        // saveAndFlush writes to the database at once, so constraint errors surface inside this
        // call.
        ingressoRepository.saveAndFlush(ingresso);

    }
	
	/**
	 * Keys are every field declared on Ingresso, private ones included, and every value is null.
	 * Since this is a HashMap, key order is not kept.
	 */
	public Map<String, Object> getFieldsIngressi() {
		Map<String, Object> fields = new HashMap<>();
		
		Field[] allFields = Ingresso.class.getDeclaredFields();

		for (Field field : allFields) {
			fields.put(field.getName(), null);
		}

		
		return fields;
	}

	/**
	 * Builds a fresh entity instead of loading the stored one, so any column not set below is
	 * saved with the entity's default value. An area id of 0 means the link is left unset. Both
	 * ids must be non-null, or equals throws a NullPointerException.
	 */
	public void updateIngressoPolAreaVerdeAreaBlu(IngressoDTO ingresso_dto, Integer id_area_verde, Integer id_area_blu) {
        Ingresso ingresso = new Ingresso();
		
		LocalDate dataOggi = LocalDate.now();
		
		if(!id_area_verde.equals(0)) {
	        AreaVerde area_verde = areaVerdeRepository.findByIdEvenPolNull(id_area_verde);
			ingresso.setArea_verde(area_verde);
		}
		
		if(!id_area_blu.equals(0)) {
			// getReferenceById returns a lazy JPA reference without querying, so an unknown id
			// fails only when the reference is used or flushed.
			AreaBlu area_blu = areaBluRepository.getReferenceById(id_area_blu);
			ingresso.setArea_blu(area_blu);
		}
		
        WKTReader reader = new WKTReader();
        Geometry geom;
		
        try {
			geom = reader.read(ingresso_dto.getGeometria());
			geom.setSRID(3857);
			ingresso.setGeometria(geom);
		} catch (ParseException e) { 
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
		}
        
        // Copying the DTO id makes saveAndFlush target that row; no existence check is made first.
        ingresso.setId(ingresso_dto.getId());
        ingresso.setNome(ingresso_dto.getNome());      
        ingresso.setData(ingresso_dto.getData());
        ingresso.setData_modifica(Date.valueOf(dataOggi));
        ingresso.setTipo1(ingresso_dto.getTipo1());
        ingresso.setTipo2(ingresso_dto.getTipo2());
        ingresso.setTipo3(ingresso_dto.getTipo3());


        ingressoRepository.saveAndFlush(ingresso);

    }
	
	/**
	 * Same steps as updateIngressoPolAreaVerdeAreaBlu except that no id is set, so the save
	 * inserts a new row.
	 */
	public void saveIngressoPolAreaVerdeAreaBlu(IngressoDTO ingresso_dto, Integer id_area_verde, Integer id_area_blu) {
        Ingresso ingresso = new Ingresso();
        
		LocalDate dataOggi = LocalDate.now();
		
		if(!id_area_verde.equals(0)) {
	        AreaVerde area_verde = areaVerdeRepository.findByIdEvenPolNull(id_area_verde);
			ingresso.setArea_verde(area_verde);
		}
		
		if(!id_area_blu.equals(0)) {
			AreaBlu area_blu = areaBluRepository.getReferenceById(id_area_blu);
			ingresso.setArea_blu(area_blu);
		}
		
        WKTReader reader = new WKTReader();
        Geometry geom;
		
        try {
			geom = reader.read(ingresso_dto.getGeometria());
			geom.setSRID(3857);
			ingresso.setGeometria(geom);
		} catch (ParseException e) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
		}
        
        ingresso.setNome(ingresso_dto.getNome());      
        ingresso.setData(ingresso_dto.getData());
        ingresso.setData_modifica(Date.valueOf(dataOggi));
        ingresso.setTipo1(ingresso_dto.getTipo1());
        ingresso.setTipo2(ingresso_dto.getTipo2());
        ingresso.setTipo3(ingresso_dto.getTipo3());


        ingressoRepository.saveAndFlush(ingresso);

    }
	
	/**
	 * Each row's positions 0, 1 and 2 become id, latitudine and longitudine. For example, the row
	 * [7, 45.1, 9.2] becomes {id=7, latitudine=45.1, longitudine=9.2}. An empty query result gives
	 * an empty list.
	 */
	public List<Map<String, Object>> getIngressiAreeVerdiRaggio(String geomWKT, Integer raggio) {
		List<Object[]> ingressi = ingressoRepository.getPointsWithinDistance(geomWKT, raggio);
		List<Map<String, Object>> result = new ArrayList<>();
		
		for(Object[] ingresso : ingressi) {
			Map<String, Object> val = new HashMap<>();
			
			val.put("id", ingresso[0]);
			val.put("latitudine", ingresso[1]); 
			val.put("longitudine", ingresso[2]);
			
			result.add(val);
		}
		
		return result;
	}
	
	public Map<String, Object> getIngressoByIdForSearch(Integer id){
		List<Object[]> records = ingressoRepository.getIdNomeFromIngressiForSearch(id);
		Map<String, Object> result = new HashMap<>();
		
		// Every record writes to the same three keys, so when several rows come back only the last
		// one survives. No rows gives an empty map.
		for(Object[] record : records) {
			result.put("name", record[0]);
			result.put("lon", record[1]);
			result.put("lat", record[2]);
		}
		
		return result;
	}

}

/*
 * Serves census-section polygons: it reads, saves, deletes and updates them through the
 * repository, and builds chart data for one section. Reads and saves convert between entity and
 * DTO with the mapper. The update instead copies DTO fields onto the loaded entity by hand and
 * parses the geometry from WKT text with JTS. getStats takes a section code, a comune code, a type
 * and an ISO date. Only the "accessibility" type yields data: four distance bands, each pairing
 * the section's total population with blue-area and green-area totals from the distance-matrix
 * repository.
 */
package com.seldato.VEBS.service;

import com.seldato.VEBS.mapper.PoligonoSezioneCensuariaMapper;
import com.seldato.VEBS.model.dto.PoligonoSezioneCensuariaDTO;
import com.seldato.VEBS.model.entity.PoligonoSezioneCensuaria;
import com.seldato.VEBS.model.repository.AreaBluRepository;
import com.seldato.VEBS.model.repository.AreaVerdeRepository;
import com.seldato.VEBS.model.repository.IngressoRepository;
import com.seldato.VEBS.model.repository.MatriceDistanzeRepository;
import com.seldato.VEBS.model.repository.PoligonoPopolazioneRepository;
import com.seldato.VEBS.model.repository.PoligonoSezioneCensuariaRepository;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

@Service
public class PoligonoSezioneCensuariaService {	
	
	@Autowired
	private PoligonoSezioneCensuariaMapper mapper;
	
	@Autowired
	private PoligonoSezioneCensuariaRepository poligonoSezioneCensuariaRepository;
	
	@Autowired
	private MatriceDistanzeRepository matriceDistanzeRepository;
	
	@Autowired
	private AreaVerdeRepository areaVerdeRepository;
	
	@Autowired
	private AreaBluRepository areaBluRepository;
	
	@Autowired
	private IngressoRepository ingressoRepository;
	
	@Autowired
	private PoligonoPopolazioneRepository poligonoPopolazioneRepository;
    
	/**
	 * Maps every stored polygon to a DTO; an empty table gives an empty list.
	 */
	public List<PoligonoSezioneCensuariaDTO> getAllPoligoniSezioniCensuarie() {
		return poligonoSezioneCensuariaRepository.findAll().stream()
                .map(mapper::toDTO)
                .collect(Collectors.toList());
	}
	
	/**
	 * Returns null, not an exception, when no polygon has this id, so callers must check for null.
	 */
	public PoligonoSezioneCensuariaDTO getPoligonoSezioneCensuariaById(Integer id) {
        return poligonoSezioneCensuariaRepository.findById(id)
                .map(mapper::toDTO)
                .orElse(null);
    }
	
	/**
	 * Hands the mapped entity to the repository's save unchanged; no field is checked here.
	 */
	public void savePoligono(PoligonoSezioneCensuariaDTO poligono_sezione_censuaria) {
		poligonoSezioneCensuariaRepository.save(mapper.toEntity(poligono_sezione_censuaria));
	}
	
	public void deletePoligonoSezioneCensuariaById(Integer id) throws ResourceNotFoundException {		
	    // The lookup comes first so that a missing id raises ResourceNotFoundException with a
	    // readable message before deleteById is reached.
	    poligonoSezioneCensuariaRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
	    poligonoSezioneCensuariaRepository.deleteById(id);
	}
	
	/**
	 * Loads the existing entity and overwrites it field by field. A DTO id with no stored row
	 * raises ResourceNotFoundException before anything is parsed.
	 */
	public void updatePoligonoSezioneCensuaria(PoligonoSezioneCensuariaDTO poligono_sezione_censuaria_dto) throws ResourceNotFoundException {
		PoligonoSezioneCensuaria poligono = poligonoSezioneCensuariaRepository.findById(poligono_sezione_censuaria_dto.getId())
				.orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));

		WKTReader reader = new WKTReader();
		// The WKT text is parsed before any other field is copied. An invalid geometry therefore
		// ends the call with HTTP 400 while the entity's other fields stay as loaded.
		try {
			Geometry geom = reader.read(poligono_sezione_censuaria_dto.getGeometria());
			poligono.setGeometria(geom);
		} catch (ParseException e) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Geometria WKT non valida", e);
		}
		// Writes back the same id the entity was loaded by, so it does not change which row is
		// written.
		poligono.setId(poligono_sezione_censuaria_dto.getId());
		poligono.setCodice_regione(poligono_sezione_censuaria_dto.getCodice_regione());
		poligono.setCodice_procom(poligono_sezione_censuaria_dto.getCodice_procom());
		poligono.setCodice_sez(poligono_sezione_censuaria_dto.getCodice_sez());
		poligono.setCodice_tipo_s(poligono_sezione_censuaria_dto.getCodice_tipo_s());
		poligono.setTipo_localita(poligono_sezione_censuaria_dto.getTipo_localita());
		poligono.setPopolazione(poligono_sezione_censuaria_dto.getPopolazione());
		poligono.setFamiglie(poligono_sezione_censuaria_dto.getFamiglie());
		poligono.setAbitanti(poligono_sezione_censuaria_dto.getAbitanti());
		poligono.setEdifici(poligono_sezione_censuaria_dto.getEdifici());
		poligono.setPerimetro(poligono_sezione_censuaria_dto.getPerimetro());
		poligono.setArea(poligono_sezione_censuaria_dto.getArea());

		// saveAndFlush sends the changes to the database at once rather than waiting for the end
		// of the transaction.
		poligonoSezioneCensuariaRepository.saveAndFlush(poligono);
	}
	
	/**
	 * date must be ISO yyyy-MM-dd, because LocalDate.parse throws DateTimeParseException
	 * otherwise. A null type throws NullPointerException from the String switch. For
	 * "accessibility" the result is a list of four bands, each holding three x/y points.
	 */
	public List<Map<String, Object>> getStats(Integer sez, Integer pro_com, String type, String date) {

		List<Map<String, Object>> result = new ArrayList<>();
		Map<String, Object> resultType = new HashMap<>();
		
		// ACCESSIBILITA'
		List<Map<String, Object>> children1 = new ArrayList<>();
		// children1 to children4 hold the points of the four bands, in order from nearest to
		// farthest.
		List<Map<String, Object>> children2 = new ArrayList<>();
		List<Map<String, Object>> children3 = new ArrayList<>();
		List<Map<String, Object>> children4 = new ArrayList<>();
		
		switch (type) {
		case "accessibility":
			LocalDate data = LocalDate.parse(date);
			
			// The section's total population is the first point of every band.
			Integer pscPopTotale = poligonoSezioneCensuariaRepository.getPopolazioneByIdSez(sez, pro_com);
			
			// Green-area totals use the thresholds 1020 for the farthest band, 620 to 1020 and 320
			// to 620 for the middle bands, and 320 for the nearest. The blue-area queries below
			// use the same thresholds.
			Integer totAccessAV1020Quartiere = matriceDistanzeRepository.getTotPercorsiAreeVerdiMagDistanzaQuartiere(sez, pro_com, 1020, data);
			Integer totAccessAV6201020Quartiere = matriceDistanzeRepository.getTotPercorsiAreeVerdiDistanzaABQuartiere(sez, pro_com, 620, 1020, data);
			Integer totAccessAV320620Quartiere = matriceDistanzeRepository.getTotPercorsiAreeVerdiDistanzaABQuartiere(sez, pro_com, 320, 620, data);
			Integer totAccessAV320Quartiere = matriceDistanzeRepository.getTotPercorsiAreeVerdiMinDistanzaQuartiere(sez, pro_com, 320, data);
			
			Integer totAccessAB1020Quartiere = matriceDistanzeRepository.getTotPercorsiAreeBluMagDistanzaQuartiere(sez, pro_com, 1020, data);
			Integer totAccessAB6201020Quartiere = matriceDistanzeRepository.getTotPercorsiAreeBluDistanzaABQuartiere(sez, pro_com, 620, 1020, data);
			Integer totAccessAB320620Quartiere = matriceDistanzeRepository.getTotPercorsiAreeBluDistanzaABQuartiere(sez, pro_com, 320, 620, data);
			Integer totAccessAB320Quartiere = matriceDistanzeRepository.getTotPercorsiAreeBluMinDistanzaQuartiere(sez, pro_com, 320, data);
			
			// Each point is an x label and a y value; LinkedHashMap keeps x before y when the map
			// is serialized.
			Map<String, Object> mapAccessTot = new LinkedHashMap<>();
			mapAccessTot.put("x", "Popolazione totale area censuaria");
			mapAccessTot.put("y", pscPopTotale);
			children1.add(mapAccessTot);
			
			Map<String, Object> mapAccessAB300 = new LinkedHashMap<>();
			mapAccessAB300.put("x", "Popolazione che accede all'area blu");
			mapAccessAB300.put("y", totAccessAB320Quartiere);
			children1.add(mapAccessAB300);
			
			Map<String, Object> mapAccessAV300 = new LinkedHashMap<>();
			mapAccessAV300.put("x", "Popolazione che accede all'area verde");
			mapAccessAV300.put("y", totAccessAV320Quartiere);
			children1.add(mapAccessAV300);
			
			// Each band is an id plus its data list; the caller receives the bands in the order
			// they are added here.
			Map<String, Object> label1 = new LinkedHashMap<>();
			label1.put("id", "Accessibilità entro i 300 metri");
			label1.put("data", children1);
			result.add(label1);
			
			// mapAccessTot is the same map object already added to children1, and these puts
			// rewrite identical values. All four bands therefore share one instance, and a change
			// made to it for one band shows in every band.
			mapAccessTot.put("x", "Popolazione totale area censuaria");
			mapAccessTot.put("y", pscPopTotale);
			children2.add(mapAccessTot);
			
			Map<String, Object> mapAccessAB300600 = new LinkedHashMap<>();
			mapAccessAB300600.put("x", "Popolazione che accede all'area blu");
			mapAccessAB300600.put("y", totAccessAB320620Quartiere);
			children2.add(mapAccessAB300600);
			
			Map<String, Object> mapAccessAV300600 = new LinkedHashMap<>();
			mapAccessAV300600.put("x", "Popolazione che accede all'area verde");
			mapAccessAV300600.put("y", totAccessAV320620Quartiere);
			children2.add(mapAccessAV300600);
			
			Map<String, Object> label2 = new LinkedHashMap<>();
			label2.put("id", "Accessibilità tra 300 e 600 metri");
			label2.put("data", children2);
			result.add(label2);
			
			mapAccessTot.put("x", "Popolazione totale area censuaria");
			mapAccessTot.put("y", pscPopTotale);
			children3.add(mapAccessTot);
			
			Map<String, Object> mapAccessAB6001000 = new LinkedHashMap<>();
			mapAccessAB6001000.put("x", "Popolazione che accede all'area blu");
			mapAccessAB6001000.put("y", totAccessAB6201020Quartiere);
			children3.add(mapAccessAB6001000);
			
			Map<String, Object> mapAccessAV6001000 = new LinkedHashMap<>();
			mapAccessAV6001000.put("x", "Popolazione che accede all'area verde");
			mapAccessAV6001000.put("y", totAccessAV6201020Quartiere);
			children3.add(mapAccessAV6001000);
			
			Map<String, Object> label3 = new LinkedHashMap<>();
			label3.put("id", "Accessibilità tra 600 e 1000 metri");
			label3.put("data", children3);
			result.add(label3);
			
			mapAccessTot.put("x", "Popolazione totale area censuaria");
			mapAccessTot.put("y", pscPopTotale);
			children4.add(mapAccessTot);
			
			Map<String, Object> mapAccessAB1000 = new LinkedHashMap<>();
			mapAccessAB1000.put("x", "Popolazione che accede all'area blu");
			mapAccessAB1000.put("y", totAccessAB1020Quartiere);
			children4.add(mapAccessAB1000);
			
			Map<String, Object> mapAccessAV1000 = new LinkedHashMap<>();
			mapAccessAV1000.put("x", "Popolazione che accede all'area verde");
			mapAccessAV1000.put("y", totAccessAV1020Quartiere);
			children4.add(mapAccessAV1000);
			
			Map<String, Object> label4 = new LinkedHashMap<>();
			label4.put("id", "Accessibilità sopra i 1000 metri");
			label4.put("data", children4);
			result.add(label4);
			
			// With the four bands added, result has four entries.
			return result;
		// Any other type leaves result empty, so the caller gets an empty list rather than an
		// error.
		default:
			break;
		}
		return result;
	}
}

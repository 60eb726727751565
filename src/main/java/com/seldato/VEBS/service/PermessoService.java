package com.seldato.VEBS.service;

import com.seldato.VEBS.mapper.PermessoMapper;
import com.seldato.VEBS.model.dto.PermessoDTO;
import com.seldato.VEBS.model.entity.Permesso;
import com.seldato.VEBS.model.repository.PermessoRepository;

import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.stereotype.Service;

/**
*
* Implementa la classe di servizio per interagire con il database per la classe di tipo {@link Permesso}.
* 
* <p>La seguente classe implementa:</p>
* 
* <ul>
* <li>{@code getAllPermessi()}: prendi tutti i permessi dal database</li>
* <li>{@code getAllPermessiFromIdUtente(Integer)}: ottieni tutti i permessi dell'utente specificato per id.</li>
* <li>{@code getPermessoById(Integer)}: prendi il permesso specificato dall'id.</li>
* <li>{@code savePermesso(PermessoDTO)}: salva i permessi sul database.</li>
* <li>{@code deletePermessoById(Integer)}: cancella il permesso.</li>
* <li>{@code updatePermesso(PermessoDTO)}: aggiorna i permessi dell'utente.</li>
* </ul>
* 
* @see PermessoDTO
* @see PermessoRepository
* @see PermessoMapper
*/

@Service
public class PermessoService {
	
	@Autowired
	private PermessoMapper mapper;
	
	@Autowired
	private PermessoRepository permessoRepository;
	
	public List<PermessoDTO> getAllPermessi() {
		return permessoRepository.findAll().stream().map(mapper::toDTO).collect(Collectors.toList());
	}
	
	public List<PermessoDTO> getAllPermessiFromIdUtente(Integer id_utente) {
		return permessoRepository.findByIdUtente(id_utente).stream().map(mapper::toDTO).collect(Collectors.toList());
	}
	
	public PermessoDTO getPermessoById(Integer id) {
		// Returns null for an unknown id instead of throwing.
		return permessoRepository.findById(id).map(mapper::toDTO).orElse(null);
	}
	
	public void savePermesso(PermessoDTO permesso) {
		permessoRepository.save(mapper.toEntity(permesso));
	}
	
	public void deletePermessoById(Integer id) {	
		// The lookup exists only to throw ResourceNotFoundException for an unknown id before
		// deleting.
		permessoRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
		permessoRepository.deleteById(id);
	}
	
	public void updatePermesso(PermessoDTO permessoDTO) {
		
		// Only utente and permessi come from the DTO. data_concessione is reset to the current
		// time on every update, whatever its earlier value.
		Permesso permesso = permessoRepository.findById(permessoDTO.getId())
		            .orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
		
		 	permesso.setId(permessoDTO.getId());
	 	 	permesso.setUtente(permessoDTO.getUtente());
		    permesso.setData_concessione(new Timestamp(System.currentTimeMillis()));
		    permesso.setPermessi(permessoDTO.getPermessi());
		    
		    permessoRepository.saveAndFlush(permesso);
	}
}

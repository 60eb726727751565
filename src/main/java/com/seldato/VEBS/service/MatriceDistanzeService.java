package com.seldato.VEBS.service;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.GraphHopper;
import com.graphhopper.ResponsePath;
import com.graphhopper.config.CHProfile;
import com.graphhopper.config.Profile;
import com.graphhopper.util.GHUtility;
import com.graphhopper.util.shapes.GHPoint;
import com.seldato.VEBS.mapper.MatriceDistanzeMapper;
import com.seldato.VEBS.model.dto.MatriceDistanzeDTO;
import com.seldato.VEBS.model.entity.MatriceDistanze;
import com.seldato.VEBS.model.repository.IngressoRepository;
import com.seldato.VEBS.model.repository.MatriceDistanzeRepository;
import com.seldato.VEBS.model.repository.PoligonoPopolazioneRepository;

import jakarta.mail.MessagingException;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
*
* Implementa la classe di servizio per interagire con il database per la classe di tipo {@link MatriceDistanzeDTO}.
*  Implementa anche la generazione di un grafo stradale che sfrutta la libreria Graphhopper e usa come base cartografica un file {@code .osm.pbf} 
*  
*  <p>La seguente classe implementa la logica per la gestione della matrice distanze:</p>
* 
* <ul>
* <li>{@code getAllRecords()}: ottiene tutti i record dalla tabella <b><i>matrice_distanze</i></b>.</li>
* <li>{@code getAllRecordsFromComune(String)}: ottiene i record relativi ad un comune dalla tabella <b><i>matrice_distanze</i></b>.</li>
* <li>{@code getMatriceDistanzeById(Integer)}: ottiene il record tramite il suo id.</li>
* <li>{@code saveMatriceDistanze(MatriceDistanzeDTO)}: salva la riga della matrice distanze sulla tabella <b><i>matrice_distanze</i></b>.</li>
* <li>{@code deleteMatriceDistanzeById(Integer)}: cancella il record dal database, specificando l'id.</li>
* <li>{@code updateMatriceDistanze(MatriceDistanzeDTO)}: aggiorna i dati del record sulla tabella <b><i>matrice_distanze</i></b> attraverso il DTO fornito.</li>
* <li>{@code generateRecordsComune(String)}: genera i record della tabella <b><i>matrice_distanze</i></b> e li salva sulla tabella in modo sincrono.</li>
* <li>{@code generateRecordsComuneAndSendMail(String, String)}: genera i record della tabella <b><i>matrice_distanze</i></b> e li salva sulla tabella in parallelo e invia il risultato per mail.</li>
* <li>{@code getStatus()}: verifica lo stato del servizio di creazione record della matrice distanze.</li>
* </ul>
* @see MatriceDistanzeDTO
* @see MatriceDistanzeRepository
* @see MatriceDistanzeMapper
*/

@Service
public class MatriceDistanzeService {
	
	//Profili di Graphhopper
	private List<String> profili = List.of("foot");
	
	@Autowired
	private MatriceDistanzeMapper mapper;
	
	@Autowired
	private MatriceDistanzeRepository matriceDistanzeRepository;
	
	@Autowired
	private PoligonoPopolazioneRepository poligonoPopolazioneRepository;
	
	@Autowired
	private IngressoRepository ingressoRepository;
	
	@Autowired
	private MailService mailService;
	
	//File OSM e cartella del grafo stradale
	@Value("${graphhopper.osm-file}")
	private String osmFile;
	
	@Value("${graphhopper.location}")
	private String graphLocation;
	
	//Stato di avanzamento creazione grafo stradale
	private volatile Boolean status = false;
	
	//URL del servizio di routing ORS
	private static final String ORS_URL = "http://203.0.113.18:8080/ors/v2/directions/";
	
	
	/*TABELLA MATRICE DISTANZE*/
	
	public List<MatriceDistanzeDTO> getAllRecords() {
		return matriceDistanzeRepository.findAll().stream().map(mapper::toDTO).collect(Collectors.toList());

	}
	
	public List<MatriceDistanzeDTO> getAllRecordsFromComune(String comune) {
		return matriceDistanzeRepository.findByComune(comune).stream().map(mapper::toDTO).collect(Collectors.toList());

	}
	
	public MatriceDistanzeDTO getMatriceDistanzeById(Integer id_record_matrice) {
		return matriceDistanzeRepository.findById(id_record_matrice).map(mapper::toDTO).orElse(null);

	}
	
	public void saveMatriceDistanze(MatriceDistanzeDTO recordMatrice) {
		matriceDistanzeRepository.save(mapper.toEntity(recordMatrice));
	}
	

	public void deleteMatriceDistanzeById(Integer id_record_matrice){
		matriceDistanzeRepository.findById(id_record_matrice).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
		matriceDistanzeRepository.deleteById(id_record_matrice);
	}
	

	public void updateMatriceDistanze(MatriceDistanzeDTO recordMatrice){
		matriceDistanzeRepository.findById(recordMatrice.getId()).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
		matriceDistanzeRepository.saveAndFlush(mapper.toEntity(recordMatrice));
	}
	
	/*GRAPHHOPPER - CREAZIONE GRAFO STRADALE E LOGICA PER LA CREAZIONE DEGLI OGGETTI MATRICE DISTANZA*/
	
	//Genera la configurazione del grafo stradale e lo ritorna
	public GraphHopper generateRoutingGraph() {
        // importOrLoad parses the OSM file only when the graph location is empty and otherwise
        // reuses the stored graph. Changes to the profile or encoded values only take effect on a
        // fresh location.
        GraphHopper graphHopper = new GraphHopper();
        graphHopper.setOSMFile(osmFile);
        graphHopper.setGraphHopperLocation(graphLocation);
        
        // This list must include the encoded values read by the foot custom model loaded below.
        graphHopper.setEncodedValuesString("foot_access,foot_average_speed,foot_priority,surface,smoothness,mtb_rating,hike_rating");

        // Only foot is defined here. A name added to profili also needs a Profile and a CHProfile
        // here before it can be routed.
        graphHopper.setProfiles(new Profile("foot").setCustomModel(GHUtility.loadCustomModelFromJar("foot.json")));
        
        graphHopper.getCHPreparationHandler().setCHProfiles(new CHProfile("foot"));
        
        graphHopper.importOrLoad();
        
        return graphHopper;
    }
	
	//Genera i record e li salva sul database --> VERSIONE SINCRONA
	public String generateRecordsComune(String comune){
		
		// Crea il grafo stradale
		GraphHopper graphHopper = generateRoutingGraph();
		
		// Prendiamo l'id, la latitudine e la longitudine dei centroidi associati all'edificio
		List<Object[]> centroidiEdifici = poligonoPopolazioneRepository.getIdCentroideFromComune(comune);
		
		// Prendiamo l'id, la latitudine e la longitudine degli ingressi
		List<Object[]> ingressi = ingressoRepository.getIdCentroideFromComune(comune);
		
		// Data di oggi relativa al momento del calcolo di tutti i percorsi
		LocalDate dataOggi = LocalDate.now();
		
		//Se vogliamo vedere il tempo per eseguire quest'operazione --> in minuti
		double inizio = System.currentTimeMillis();
		
		// Iteriamo sui centroidi ottenuti nel passo precedente creando una matrice di distanze, seguendo la struttura (Edifici, Ingressi Aree verdi)
		for(Object[] centroide : centroidiEdifici) {
				
			// Column 1 holds longitude and column 2 latitude, while GHPoint takes latitude first.
			Double latitudineCentroide = (Double) centroide[2];
			Double longitudineCentroide = (Double) centroide[1];
				
			for(Object[] ingresso : ingressi) {					
						
				Double latitudineIngresso = (Double) ingresso[2];
				Double longitudineIngresso = (Double) ingresso[1];
				
				//Entità matrice distanza da aggiornare con i valori successivi
				MatriceDistanze distanceMatrix = new MatriceDistanze();
						
				//Per ogni profilo calcoliamo il percorso tra centroide e ingresso
				for (String profilo : profili) {
							
					GHRequest request = new GHRequest(new GHPoint(latitudineCentroide, longitudineCentroide), new GHPoint(latitudineIngresso, longitudineIngresso))
				            .setProfile(profilo)
				            .setLocale("it");
							
					GHResponse rsp = graphHopper.route(request);
								
					// One routing failure ends the whole run with an error message. Rows saved in
					// earlier iterations stay in the table.
					if(rsp.hasErrors()){
						rsp.getErrors().forEach(Throwable::printStackTrace);
						graphHopper.close();
						return "Errore risposta percorso";
					}
					
					ResponsePath path = rsp.getBest();

					//Impostiamo i valori su matrice distanza
					switch (profilo) { 
				        case "car":
				        case "foot":
				            distanceMatrix.setDistanza_foot(path.getDistance());
				          //Definiamo il tempo in unità di minuti
				            distanceMatrix.setTempo_foot(path.getTime()/1000.00/60.00); 
				            break; 
				        case "bike": 
				        case "bus": 
				            break; 
					} 
				}
				
				//Impostiamo l'id del centroide e l'id dell'ingresso relativi al record
				distanceMatrix.setId_edificio((Integer)centroide[0]);
				// One row is saved and flushed per pair, so n buildings and m entrances give n×m
				// inserts. For example, 200 × 15 = 3000.
				distanceMatrix.setId_ingresso((Integer)ingresso[0]);
				
				//Impostiamo la data di quando abbiamo calcolato tutti i percorsi
				distanceMatrix.setData(Date.valueOf(dataOggi));
				
				//Salviamo la distanza nel database
				matriceDistanzeRepository.saveAndFlush(distanceMatrix);
			}
		}
		
		//Se vogliamo vedere il tempo per eseguire quest'operazione
		double fine = System.currentTimeMillis();
		
		graphHopper.close();
		
		// Unrounded elapsed minutes. For example, 90000 ms gives 1.5.
		return "Tempo per generare tutti i percorsi: "+ ((fine - inizio)/1000)/60;
	}
	
	//Genera i record e li salva sul database, inviando successivamente una notifica all'utente per mail --> VERSIONE PARALLELA
	/*
	 * I percorsi vengono calcolati su un pool di thread gestito da "ExecutorService", con un numero di thread pari ai processori disponibili. */
	
	public ResponseEntity<String> generateRecordsComuneAndSendMail(String comune, String email) throws InterruptedException{
		
		//Settiamo lo stato di avanzamento della creazione del grafo stradale
		status = true;
		
		try {
			// Crea il grafo stradale
			GraphHopper graphHopper = generateRoutingGraph();
		
			// Prendiamo l'id, la latitudine e la longitudine dei centroidi associati all'edificio
			List<Object[]> centroidiEdifici = poligonoPopolazioneRepository.getIdCentroideFromComune(comune);
		
			// Prendiamo l'id, la latitudine e la longitudine degli ingressi
			List<Object[]> ingressi = ingressoRepository.getIdCentroideFromComune(comune);
		
			// Data di oggi relativa al momento del calcolo di tutti i percorsi
			LocalDate dataOggi = LocalDate.now();
		
			//Se vogliamo vedere il tempo per eseguire quest'operazione --> in minuti
			double inizio = System.currentTimeMillis();
		
			// Pool di thread riusabile con un numero fisso di thread, calcolato sulla base delle CPU
			ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		
			// Iteriamo sui centroidi ottenuti nel passo precedente creando una matrice di distanze, seguendo la struttura (Edifici, Ingressi Aree verdi)
			for(Object[] centroide : centroidiEdifici) {
				for(Object[] ingresso : ingressi) {	
					// Each building and entrance pair runs as its own task. A failure in one pair
					// skips only that row and does not stop the others.
					executor.submit(() -> {
						calcolaPercorso(centroide, ingresso, graphHopper, dataOggi);
					});  
				}
			}
		
			// shutdown accepts no new tasks but lets queued ones finish. awaitTermination blocks for
			// up to one hour. After that the method moves on, resets status and sends the mail, while
			// any remaining tasks keep running on the graph, which is closed only when none is left.
			executor.shutdown();
			executor.awaitTermination(1, TimeUnit.HOURS);
			if (executor.isTerminated()) {
				graphHopper.close();
			}
		
			//Settiamo lo stato in cui abbiamo finito di generare i record della matrice distanze
			status = false;
		
			//Se vogliamo vedere il tempo per eseguire quest'operazione
			double fine = System.currentTimeMillis();	
		
			// Calcolo il tempo in minuti ed arrotondo a due cifre decimali
			double risultato = Math.round(((fine - inizio)/1000)/60*100.0)/100.0;
		
			// risultato is in minutes rounded to two decimals. For example, 95000 ms is 1.5833 minutes
			// and is shown as 1.58.
			String timeForCreateGraph= "Tempo per generare tutti i percorsi: "+ risultato + " minuti";
		
			//Invio notifica all'utente per mail
			try {
	            // The mail is sent only after the pool ends or the wait times out. A
	            // MessagingException becomes a 500 response, and rows already saved remain.
	            mailService.sendMail( 
	                email, 
	                "Creazione grafo stradale", 
	                "Fine elaborazione grafo stradale:\n" + timeForCreateGraph,
	                true);
            
	            return ResponseEntity.ok("Mail inviata");
            
	        } catch (MessagingException e) { 
	            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
	                    .body("Errore invio: " + e.getMessage());
	        }
		} finally {
			// Lo stato torna false anche quando il grafo, le query o l'attesa falliscono
			status = false;
		}
		
	}
	
	/**
	 * Returns null on success and a 500 response on failure. If any profile fails, the method
	 * returns before saving, so no row is written for that pair.
	 */
	private ResponseEntity<String> calcolaPercorso(Object[] centroide, Object[] ingresso, GraphHopper graphHopper, LocalDate dataOggi) {
	    
		Double latitudineCentroide = (Double) centroide[2];
	    Double longitudineCentroide = (Double) centroide[1];
	    Double latitudineIngresso = (Double) ingresso[2];
	    Double longitudineIngresso = (Double) ingresso[1];

	    //Entità matrice distanza da aggiornare con i valori successivi
	    MatriceDistanze distanceMatrix = new MatriceDistanze();   
	    
	    // Per ogni profilo calcoliamo il percorso tra centroide e ingresso
	    for (String profilo : profili) {
	    	
	    	try {
	    		
	    		GHRequest request = new GHRequest(new GHPoint(latitudineCentroide, longitudineCentroide), new GHPoint(latitudineIngresso, longitudineIngresso))
		            .setProfile(profilo) 
		            .setLocale("it"); 
				
				GHResponse rsp = graphHopper.route(request);
				
				if (!rsp.hasErrors()) {
					
					ResponsePath path = rsp.getBest();

						//Impostiamo i valori su matrice distanza
						switch (profilo) { 
					        // Each profile fills its own pair of columns. With profili holding
					        // only foot, the other columns stay unset.
					        case "car":
					            distanceMatrix.setDistanza_car(path.getDistance());
					            //Definiamo il tempo in unità di minuti
					            distanceMatrix.setTempo_car(path.getTime()/1000.00/60.00); 
					            break; 
					        case "foot":
					            distanceMatrix.setDistanza_foot(path.getDistance());
					          //Definiamo il tempo in unità di minuti
					            distanceMatrix.setTempo_foot(path.getTime()/1000.00/60.00); 
					            break; 
					        case "bike": 
					            distanceMatrix.setDistanza_bike(path.getDistance());
					          //Definiamo il tempo in unità di minuti
					            distanceMatrix.setTempo_bike(path.getTime()/1000.00/60.00); 
					            break; 
					       case "bus": 
					    	   	distanceMatrix.setDistanza_bus(path.getDistance());
					          //Definiamo il tempo in unità di minuti
					            distanceMatrix.setTempo_bus(path.getTime()/1000.00/60.00); 
					            break; 
						} 
				} else {
						// Gestione errori di routing
				        rsp.getErrors().forEach(Throwable::printStackTrace);
				        
				        return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
				                .body("Errore risposta percorso");
				}
	    	} catch(Exception e) {
	    		e.printStackTrace();
				return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
						.body("Errore calcolo percorso: " + e.getMessage());
	    	}
	    }
	    
	    //Impostiamo l'id del centroide e l'id dell'ingresso relativi al record
		distanceMatrix.setId_edificio((Integer)centroide[0]);
		distanceMatrix.setId_ingresso((Integer)ingresso[0]);
		
		//Impostiamo la data di quando abbiamo calcolato tutti i percorsi
		distanceMatrix.setData(Date.valueOf(dataOggi));
		
		//Salviamo l'entità nel database
		matriceDistanzeRepository.saveAndFlush(distanceMatrix);
		
		return null; 
	}
	
	/**
	 * Set to true at the start of generateRecordsComuneAndSendMail and back to false once the wait
	 * on the pool ends, or when the run fails before that.
	 */
	public Boolean getStatus() {
		return status;
	}
}

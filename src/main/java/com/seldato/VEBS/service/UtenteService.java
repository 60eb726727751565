/*
 * Manages user accounts: lookups by id, email, password or reset token, registration with a
 * default USER permission, field updates, login timestamps and the password-reset flow. Passwords
 * are passed unchanged to repository queries, several of which also receive a fixed "bf" argument.
 * The reset flow runs in order: resetPasswordSendMail calls generateTokenForUtente to store a
 * token valid for one hour, then mails it with a link to this host. checkTokenIsValid compares the
 * stored expiry with the current time. updateUtentePostResetPassword then clears the token and
 * stores the new password.
 */
package com.seldato.VEBS.service;

import com.seldato.VEBS.mapper.UtenteMapper;
import com.seldato.VEBS.model.dto.UtenteDTO;
import com.seldato.VEBS.model.entity.Permesso;
import com.seldato.VEBS.model.entity.Utente;
import com.seldato.VEBS.model.repository.PermessoRepository;
import com.seldato.VEBS.model.repository.UtenteRepository;
import com.seldato.VEBS.utility.Permessi;

import jakarta.mail.MessagingException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.rest.webmvc.ResourceNotFoundException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class UtenteService {

	@Autowired
	private UtenteMapper mapper;

	@Autowired
	private UtenteRepository utenteRepository;
	
	@Autowired
	private PermessoRepository permessoRepository;
	
	@Autowired
	private MailService mailService;
	
	/**
	 * The server's HTTP port, used here only to build the link in the reset mail.
	 */
	@Value("${server.port}")
    private int port;
	
	public List<UtenteDTO> getAllUtenti() {
        return utenteRepository.findAll().stream()
                .map(mapper::toDTO)
                .collect(Collectors.toList());
    }
	
	/**
	 * "visualizza" maps to USER and "admin" to ADMIN. Any other value returns null, not an empty
	 * list, and a null argument throws NullPointerException from the switch.
	 */
	public List<UtenteDTO> getAllUtentiFromPermesso(String permesso) {
		switch(permesso) {
			case "visualizza":
				return utenteRepository.findByTipiPermessi(Permessi.USER.toString()).stream()
		                .map(mapper::toDTO)
		                .collect(Collectors.toList());
			case "admin":
				return utenteRepository.findByTipiPermessi(Permessi.ADMIN.toString()).stream()
		                .map(mapper::toDTO)
		                .collect(Collectors.toList());
			default:
				return null;
		}
    }
	
	/**
	 * Returns null when no user has this id.
	 */
	public UtenteDTO getUtenteById(Integer id) {
        return utenteRepository.findById(id)
                .map(mapper::toDTO)
                .orElse(null);
    }
	
	public Integer getIdUtenteByEmailAndPassword(String email, String password) {
        return utenteRepository.findByEmailPassword(email, password);
    }
	
	public Integer getIdUtenteByEmail(String email) {
        return utenteRepository.findByEmail(email);
    }
	
	public Integer getIdUtenteByTokenAndPassword(String token, String password) {
        return utenteRepository.findByTokenPassword(token, password);
    }
	
	/**
	 * Inserts the user through a repository query that returns the new id. It then grants USER by
	 * saving a Permesso linked to a Utente object that carries only that id.
	 */
	public void saveUtente(UtenteDTO utenteDTO) {
		Integer idUtente;
		idUtente = utenteRepository.saveEncryptedUtente(utenteDTO.getNome(), utenteDTO.getCognome(), utenteDTO.getEmail(), utenteDTO.getPassword(), "bf");
		
		Utente utente = new Utente();
		utente.setId(idUtente);
		
		Permesso permesso = new Permesso();
		permesso.setUtente(utente);
		permesso.setPermessi(Permessi.USER);
		permessoRepository.saveAndFlush(permesso);
	}
	
	/**
	 * The existence check makes a missing id raise ResourceNotFoundException before deleteById is
	 * reached.
	 */
	public void deleteUtenteById(Integer id) {		
	    utenteRepository.findById(id).orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
	    utenteRepository.deleteById(id);
	}
	
	/**
	 * Copies only the active flag, the last access and the reset-token fields from the DTO, so
	 * name, email and password keep their stored values. aggiornato is always set to the current
	 * time.
	 */
	public void updateUtente(UtenteDTO dto) {
		Utente utente;

	    utente = utenteRepository.findById(dto.getId()) 
	    							.orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
	    utente.setAttivo(dto.getAttivo());
	    utente.setUltimo_accesso(dto.getUltimo_accesso());
	    utente.setToken_reset_password(dto.getToken_reset_password());
	    utente.setToken_reset_scadenza(dto.getToken_reset_scadenza());
		utente.setAggiornato(new Timestamp(System.currentTimeMillis()));
		
		utenteRepository.saveAndFlush(utente);
	}
	
	public Boolean checkEmailExists(String email) {
        return utenteRepository.checkEmail(email);
    }
	
	public Boolean checkPasswordExists(String email, String password) {
        return utenteRepository.checkPassword(email, password);
    }
	
	public void updateAccess(String email, String password) {
	    Utente utente;

	    // Resolves the user's id from email and password, then stamps ultimo_accesso with the
	    // current time.
	    utente = utenteRepository.findById(getIdUtenteByEmailAndPassword(email, password))
	    							.orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));

	    utente.setUltimo_accesso(new Timestamp(System.currentTimeMillis()));
		
		utenteRepository.saveAndFlush(utente);
	}
	
	public String generateTokenForUtente(String email) {
	    Utente utente;
	    
	    utente = utenteRepository.findById(getIdUtenteByEmail(email))
	    							.orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));

	    // 16 bytes from SecureRandom become a 32-character lowercase hex token; for example, bytes
	    // 0x0a and 0xff start the token as "0aff".
	    Random random = new SecureRandom();
        byte[] casuali = new byte[16];
        random.nextBytes(casuali);
        String token = HexFormat.of().formatHex(casuali);
	    utente.setToken_reset_password(token);
	    // 3600000 ms is 60 × 60 × 1000, so the expiry falls one hour after this call.
	    utente.setToken_reset_scadenza(new Timestamp(System.currentTimeMillis() + 3600000L)); // +1 ora
	    utente.setAggiornato(new Timestamp(System.currentTimeMillis()));

	    // The token is written with a dedicated update query rather than saveAndFlush, and the
	    // value returned is the token just stored.
	    utenteRepository.updateToken(utente.getId(), utente.getToken_reset_password(), utente.getToken_reset_scadenza(), utente.getAggiornato(), "bf");
	    return utente.getToken_reset_password();
	}
	
	public Boolean checkTokenExists(String token) {
        return utenteRepository.checkToken(token);
    }
	
	public void updateUtentePostResetPassword(String token, String password) {
	    Utente utente;
	    
	    // Finds the user by the token together with the given password, then clears both token
	    // fields and sets the new password before a dedicated update query writes them.
	    utente = utenteRepository.findById(getIdUtenteByTokenAndPassword(token, password))
	    							.orElseThrow(() -> new ResourceNotFoundException("Record non trovato"));
	    utente.setToken_reset_password(null);
	    utente.setToken_reset_scadenza(null);
	    utente.setPassword(password);
	    utente.setAggiornato(new Timestamp(System.currentTimeMillis()));

	    utenteRepository.updateUtentePostResetPassword(utente.getId(), utente.getPassword(), utente.getToken_reset_password(), utente.getToken_reset_scadenza(), utente.getAggiornato(), "bf");
	}
	
	public ResponseEntity<String> resetPasswordSendMail(String email) {
        // The token is stored before the mail is sent. If sending fails, the token stays in the
        // database while the caller gets HTTP 500 with the error text.
        String token = generateTokenForUtente(email);

        // The link is built from the local host address and the configured port. If the address
        // lookup fails, its fallback message is placed in the URL.
        String htmlContent = "<title>Reset Password</title>"
                + "</head>"
                + "<body>"
                + "<h3>Reset Password</h3>"
                + "<p>Clicca sul link per reimpostare la password:</p>"
                + "<p><a href='http://" + getLocalHostAddress() + ":" + port + "/VEBS/reset-password'>Link per il reset password</a></p>"
                + "<p>Il token da inserire è:</p>"
                + "<p><strong>" + token + "</strong></p>"
                + "<p>Il token scadrà tra 1 ora. Se non hai richiesto tu questa operazione, ignora questa email.</p>"
                + "</body>";
    
        try {
	            mailService.sendMail(email, "Reset Password Webapp Progetto VEBS", htmlContent, true);
	            return ResponseEntity.ok("Mail inviata");
	        } catch (MessagingException e) {
	            return ResponseEntity
	                    .status(HttpStatus.INTERNAL_SERVER_ERROR)
	                    .body("Errore invio: " + e.getMessage());
	        }
    }
	
	public Permessi getPermessoByEmail(String email) {
        String tipoPermesso = utenteRepository.getPermesso(email);
        
        // Any stored value other than ADMIN or USER falls back to USER. A null from the repository
        // throws NullPointerException in the switch.
        switch (tipoPermesso) {
        	case "ADMIN":
        		return Permessi.ADMIN;
			case "USER":
				return Permessi.USER;
        }
        
        return Permessi.USER;
    }
	
	public Boolean checkTokenIsValid(String token) {
		// Passes the current time so the query can compare it with the stored token expiry.
		return utenteRepository.checkTokenIsValid(token, new Timestamp(System.currentTimeMillis()));
	}
	
	/**
	 * Returns the local host's IP address as text. On UnknownHostException it prints the stack
	 * trace and returns a message string instead of an address.
	 */
	public static String getLocalHostAddress() {
        try {
            InetAddress inetAddress = InetAddress.getLocalHost();
            return inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "Unable to determine local host address";
        }
    }
}

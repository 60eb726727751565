package com.seldato.VEBS.model.repository;

import com.seldato.VEBS.model.entity.Utente;

import java.sql.Timestamp;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
*
* Gestisce l'interfaccia di interazione con il database tabella <b><i>utente</i></b>.
* 
* <p>La seguente classe implementa:</p>
* 
* <ul>
* <li>{@code getPermesso(String)}: ottiene uno dei permessi dell'utente.</li>
* <li>{@code checkEmail(String)}: controlla se l'email passata come parametro è presente nel database.</li>
* <li>{@code checkPassword(String, String)}: controlla se la password passata come parametro è quella dell'utente con l'email indicata.</li>
* <li>{@code checkToken(String)}: controlla se il token passato come parametro è presente nel database.</li>
* <li>{@code checkTokenIsValid(String, Timestamp)}: controlla se il token passato è valido comparando il timestamp del token con il timestamp di adesso.</li>
* <li>{@code findByEmailPassword(String, String)}: ricerca un utente nel database tramite la sua email e password.</li>
* <li>{@code findByEmail(String)}: ricerca un utente nel database tramite la sua email.</li>
* <li>{@code findByTokenPassword(String, String)}: ricerca un utente nel database tramite il suo token e password.</li>
* <li>{@code updatePassword(String, String, Timestamp, Integer)}: aggiorna la password dell'utente.</li>
* <li>{@code updateUtentePostResetPassword(Integer, String, String, Timestamp, Timestamp, String)}: aggiorna il timestamp quando l'email per l'aggiornamento della password viene inviata.</li>
* <li>{@code saveEncryptedUtente(String, String, String, String, String)}: salva l'utente nel database.</li>
* <li>{@code updateToken(Integer, String, Timestamp, Timestamp, String)}: aggiorna il timestamp quando l'email per l'aggiornamento della password viene inviata.</li>
* <li>{@code findByTipiPermessi(String)}: prende l'utente associato al permesso.</li>
* </ul>
* 
* @see Utente
*/
@Repository
public interface UtenteRepository extends JpaRepository<Utente, Integer> {
	
	/**
	 * The join returns a user once for each matching permesso row.
	 */
	@Query(value = "SELECT * FROM utente u JOIN permesso as p ON (u.id = p.utente_id) WHERE p.tipo_permesso = :permesso", nativeQuery = true)
	public List<Utente> findByTipiPermessi(String permesso);
	
	/**
	 * crypt(:password, u.password) reuses the stored hash as its salt. The plain password
	 * therefore reproduces the stored value only when it is the right one. Returns null when no
	 * user matches.
	 */
	@Query(value = "SELECT u.id FROM utente u "
			+ "WHERE u.email = :email AND u.password = crypt(:password, u.password)", nativeQuery = true)
	public Integer findByEmailPassword(String email, String password);
	
	@Query(value = "SELECT u.id FROM utente u "
			+ "WHERE u.email = :email", nativeQuery = true)
	public Integer findByEmail(String email);
	
	@Query(value = "SELECT u.id FROM utente u "
			+ "WHERE u.token_reset_password = crypt(:token, u.token_reset_password) AND u.password = crypt(:password, u.password)", nativeQuery = true)
	public Integer findByTokenPassword(String token, String password);
	
	@Query(value = "SELECT CASE WHEN "
			+ "EXISTS "
			+ "( SELECT 1 FROM utente u WHERE u.email = :email ) "
			+ "THEN true "
			+ "ELSE false END", nativeQuery = true)
	public boolean checkEmail(String email);
	
	/**
	 * Tests the hash of the one user with that email.
	 */
	@Query(value = "SELECT CASE WHEN "
			+ "EXISTS "
			+ "( SELECT 1 FROM utente u WHERE u.email = :email AND u.password = crypt(:password, u.password) ) "
			+ "THEN true "
			+ "ELSE false END", nativeQuery = true)
	public boolean checkPassword(String email, String password);
	
	@Query(value = "SELECT CASE WHEN "
			+ "EXISTS "
			+ "( SELECT 1 FROM utente u WHERE u.token_reset_password = crypt(:token, u.token_reset_password) ) "
			+ "THEN true "
			+ "ELSE false END", nativeQuery = true)
	public boolean checkToken(String token);
	
	/**
	 * A token counts as valid only while the given timestamp is strictly earlier than
	 * token_reset_scadenza. A null expiry makes the comparison unknown in SQL, so that row never
	 * matches.
	 */
	@Query(value = "SELECT CASE WHEN "
			+ "EXISTS "
			+ "( SELECT 1 FROM utente u WHERE u.token_reset_password = crypt(:token, u.token_reset_password) AND :timestamp < token_reset_scadenza ) "
			+ "THEN true "
			+ "ELSE false END", nativeQuery = true)
	public boolean checkTokenIsValid(String token, Timestamp timestamp);
	
	/**
	 * The INSERT runs as a native query that must return a row, which RETURNING id provides.
	 * gen_salt(:algorithm) produces a new salt on every call.
	 */
	@Query(value = "INSERT INTO public.utente(nome, cognome, email, password, attivo) VALUES (:nome, :cognome, :email, crypt(:password, gen_salt(:algorithm)), true) RETURNING id", nativeQuery = true)
	public Integer saveEncryptedUtente(String nome, String cognome, String email, String password, String algorithm);
	
	/**
	 * Clears the reset token and its expiry along with the new hash, so the same token no longer
	 * passes checkToken or checkTokenIsValid.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE public.utente u SET password=crypt(:password, gen_salt(:algorithm)), token_reset_password=null, token_reset_scadenza=null, aggiornato=:timestamp WHERE u.id = :id", nativeQuery = true)
	public void updatePassword(String password, String algorithm, Timestamp timestamp, Integer id);
	
	/**
	 * The token is written exactly as passed, without crypt. The crypt comparisons above only
	 * match a value that is already a pgcrypto hash.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE public.utente u SET password=crypt(:password, gen_salt(:algorithm)), token_reset_password=:token_reset_password, token_reset_scadenza=:token_reset_scadenza, aggiornato=:aggiornato WHERE u.id = :id", nativeQuery = true)
	public void updateUtentePostResetPassword(Integer id, String password, String token_reset_password, Timestamp token_reset_scadenza, Timestamp aggiornato, String algorithm);
	
	/**
	 * The token is stored only as a salted pgcrypto hash, so the plain token cannot be read back
	 * from the table. Callers must keep the plain value themselves.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE public.utente u SET token_reset_password=crypt(:token_reset_password, gen_salt(:algorithm)), token_reset_scadenza=:token_reset_scadenza, aggiornato=:timestamp WHERE u.id = :id", nativeQuery = true)
	public void updateToken(Integer id, String token_reset_password, Timestamp token_reset_scadenza, Timestamp timestamp, String algorithm);
	
	/**
	 * Returns a single String. An unknown email gives null, and a user with several permesso rows
	 * makes the call fail.
	 */
	@Query(value = "SELECT p.tipo_permesso FROM permesso p JOIN utente u ON (u.id = p.utente_id) WHERE u.email = :email", nativeQuery = true)
	public String getPermesso(String email);
}

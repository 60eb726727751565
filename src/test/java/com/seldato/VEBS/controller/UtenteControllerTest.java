/*
 * Runs the /utente endpoints: sign-up, lookups, role and permission filters, credential checks,
 * and the password-reset flow. Users are created through salvaUtente, and the tests read the
 * stored hash, token and timestamps with JDBC. The reset tests depend on token, which asks the
 * service to mail a reset token and takes it from the message GreenMail received. Later checks and
 * updatepassword then use that plain token, while the database column holds a bcrypt hash.
 */
package com.seldato.VEBS.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldato.VEBS.ApiTest;

import jakarta.mail.internet.MimeMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class UtenteControllerTest extends ApiTest {

	/** Asks for the reset mail and reads its token: the mail is the only place that gives it. */
	private String token(String email) throws Exception {
		get("/utente/sendmail/" + email).andExpect(content().string("\"OK\""));
		// Element 0 is this call's mail because the inbox is purged before each test and each test
		// asks for one mail here.
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertThat(mail.getAllRecipients()[0].toString()).isEqualTo(email);
		// The token sits between strong tags in the HTML body, and getContent gives a String for a
		// single-part text message.
		Matcher token = Pattern.compile("<strong>(.*)</strong>").matcher((String) mail.getContent());
		assertThat(token.find()).isTrue();
		return token.group(1);
	}

	@Test
	void saveutenteSalvaLHashBfAttivoEUnPermessoUser() throws Exception {
		Integer id = salvaUtente("anna@example.org", "segreta");

		String hash = jdbc.queryForObject("SELECT password FROM utente WHERE id = ?", String.class, id);
		// $2a$ is the bcrypt prefix, so the password is stored hashed, not as it was sent.
		assertThat(hash).startsWith("$2a$").isNotEqualTo("segreta");
		assertThat(jdbc.queryForObject("SELECT attivo FROM utente WHERE id = ?", Boolean.class, id)).isTrue();
		// Sign-up grants exactly one permission, and it is USER.
		assertThat(jdbc.queryForList("SELECT tipo_permesso FROM permesso WHERE utente_id = ?", String.class, id)).containsExactly("USER");
	}

	@Test
	void getAllEGetById() throws Exception {
		Integer id = salvaUtente("anna@example.org", "segreta");
		salvaUtente("bruno@example.org", "altra");

		get("/utente").andExpect(jsonPath("$", hasSize(2)));
		get("/utente/" + id).andExpect(jsonPath("$.email").value("anna@example.org"));
		get("/utente/999").andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	void filterbypermessiSceglieIlTipoDalNome() throws Exception {
		Integer admin = salvaUtente("anna@example.org", "segreta");
		salvaUtente("bruno@example.org", "altra");
		// Promotes the first user directly in the table, so that there is one user of each kind.
		jdbc.update("UPDATE permesso SET tipo_permesso = 'ADMIN' WHERE utente_id = ?", admin);

		get("/utente/filterbypermessi/visualizza").andExpect(jsonPath("$[*].email").value(contains("bruno@example.org")));
		get("/utente/filterbypermessi/admin").andExpect(jsonPath("$[*].email").value(contains("anna@example.org")));
		get("/utente/filterbypermessi/altro").andExpect(content().string(""));
	}

	@Test
	void roleDaIlPermessoDellUtente() throws Exception {
		Integer id = salvaUtente("anna@example.org", "segreta");
		get("/utente/role/anna@example.org").andExpect(content().string("\"USER\""));

		// role reads the stored permission each time, so a change in the table shows at once.
		jdbc.update("UPDATE permesso SET tipo_permesso = 'ADMIN' WHERE utente_id = ?", id);
		get("/utente/role/anna@example.org").andExpect(content().string("\"ADMIN\""));
	}

	@Test
	void deleteCancellaAncheIPermessiEPoiRisponde404() throws Exception {
		Integer id = salvaUtente("anna@example.org", "segreta");

		mvc.perform(delete("/utente/delete/" + id)).andExpect(content().string("\"OK\""));
		// Deleting a user also removes that user's permission rows.
		assertThat(jdbc.queryForObject("SELECT count(*) FROM permesso", Integer.class)).isZero();
		mvc.perform(delete("/utente/delete/" + id)).andExpect(status().isNotFound());
	}

	@Test
	void updateCambiaLoStatoEUnIdIgnotoRisponde404() throws Exception {
		Integer id = salvaUtente("anna@example.org", "segreta");

		// A body with only the id and attivo is enough to switch the state.
		send(patch("/utente/update"), "{\"id\":" + id + ",\"attivo\":false}").andExpect(status().isOk());
		get("/utente/" + id).andExpect(jsonPath("$.attivo").value(false));
		send(patch("/utente/update"), "{\"id\":999,\"attivo\":false}").andExpect(status().isNotFound());
	}

	@Test
	void checkemailECheckpasswordDellUtenteDiQuellEmail() throws Exception {
		salvaUtente("anna@example.org", "segreta");
		// The password is checked against the hash for that email only, so a password that is
		// valid for another user fails.
		salvaUtente("bruno@example.org", "altra");

		get("/utente/checkemail/anna@example.org").andExpect(content().string("true"));
		get("/utente/checkemail/altro@example.org").andExpect(content().string("false"));
		get("/utente/checkpassword/anna@example.org/segreta").andExpect(content().string("true"));
		get("/utente/checkpassword/anna@example.org/sbagliata").andExpect(content().string("false"));
		get("/utente/checkpassword/bruno@example.org/segreta").andExpect(content().string("false"));
	}

	@Test
	void writeaccessRegistraLUltimoAccesso() throws Exception {
		// writeaccess takes the email and password and fills in ultimo_accesso.
		salvaUtente("anna@example.org", "segreta");

		get("/utente/writeaccess/anna@example.org/segreta").andExpect(content().string("\"OK\""));
		get("/utente").andExpect(jsonPath("$[0].ultimo_accesso", notNullValue()));
	}

	@Test
	void generateTokenSalvaUnTokenSenzaRestituirlo() throws Exception {
		salvaUtente("anna@example.org", "segreta");

		get("/utente/generateToken/anna@example.org").andExpect(content().string("\"OK\""));
		// The token is stored as a bcrypt hash, and the response body carries only OK.
		assertThat(jdbc.queryForObject("SELECT token_reset_password FROM utente", String.class)).startsWith("$2a$");
	}

	@Test
	void sendmailInviaUnTokenDi128BitCheSoloLuiPassa() throws Exception {
		salvaUtente("anna@example.org", "segreta");
		String token = token("anna@example.org");

		// 32 lowercase hex digits make 128 bits.
		assertThat(token).matches("[0-9a-f]{32}");
		String altro = "0".repeat(32);
		get("/utente/checktoken/" + token).andExpect(content().string("true"));
		get("/utente/checktoken/" + altro).andExpect(content().string("false"));
		get("/utente/checktokenisvalid/" + token).andExpect(content().string("true"));
		get("/utente/checktokenisvalid/" + altro).andExpect(content().string("false"));

		// An address containing a space can be saved, but sending its reset mail fails, and the
		// endpoint puts the quoted status INTERNAL_SERVER_ERROR in the body.
		salvaUtente("anna rossi@example.org", "segreta");
		mvc.perform(MockMvcRequestBuilders.get("/utente/sendmail/{email}", "anna rossi@example.org"))
				.andExpect(content().string("\"INTERNAL_SERVER_ERROR\""));
	}

	@Test
	void checktokenisvalidEFalsoATokenScaduto() throws Exception {
		salvaUtente("anna@example.org", "segreta");
		String token = token("anna@example.org");
		// Moving the expiry one minute into the past shows the split: checktoken only matches the
		// token, while checktokenisvalid also requires that it has not expired.
		jdbc.update("UPDATE utente SET token_reset_scadenza = now() - interval '1 minute'");

		get("/utente/checktoken/" + token).andExpect(content().string("true"));
		get("/utente/checktokenisvalid/" + token).andExpect(content().string("false"));
	}

	@Test
	void updatepasswordTrovaLUtenteDaTokenEPasswordERipulisceIlToken() throws Exception {
		salvaUtente("anna@example.org", "segreta");
		String hash = jdbc.queryForObject("SELECT password FROM utente", String.class);
		String token = token("anna@example.org");

		// The new password equals the old one, yet the hash still changes because bcrypt salts
		// each hash.
		mvc.perform(patch("/utente/updatepassword/" + token + "/segreta")).andExpect(content().string("\"OK\""));

		assertThat(jdbc.queryForObject("SELECT password FROM utente", String.class)).isNotEqualTo(hash);
		// Both the token and its expiry are cleared, so the same token no longer matches.
		assertThat(jdbc.queryForObject("SELECT token_reset_password IS NULL AND token_reset_scadenza IS NULL FROM utente", Boolean.class)).isTrue();
		get("/utente/checkpassword/anna@example.org/segreta").andExpect(content().string("true"));
		get("/utente/checktoken/" + token).andExpect(content().string("false"));
	}
}

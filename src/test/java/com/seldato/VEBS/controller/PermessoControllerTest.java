/*
 * Covers the /permesso endpoints for two users created through the user endpoint before each test.
 * Each sign-up gives its user one USER permission, so every test starts with two permission rows.
 * The permessoDi helper finds a user's first permission id with JDBC, and the tests read results
 * back through the /permesso reads and the /utente filter.
 */
package com.seldato.VEBS.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldato.VEBS.ApiTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PermessoControllerTest extends ApiTest {

	private Integer anna;
	private Integer bruno;

	@BeforeEach
	void dueUtentiConIlLoroPermessoUser() throws Exception {
		// Created through the endpoint rather than by JDBC, so that the sign-up creates the USER
		// permission itself.
		anna = salvaUtente("anna@example.org", "p");
		bruno = salvaUtente("bruno@example.org", "p");
	}

	private Integer permessoDi(Integer id_utente) {
		// min(id) picks the permission created at sign-up, even after others are added.
		return jdbc.queryForObject("SELECT min(id) FROM permesso WHERE utente_id = ?", Integer.class, id_utente);
	}

	@Test
	void getAll() throws Exception {
		get("/permesso").andExpect(jsonPath("$", hasSize(2))).andExpect(jsonPath("$[*].permessi").value(contains("USER", "USER")));
	}

	@Test
	void filterbyidutenteDaSoloIPermessiDiQuellUtente() throws Exception {
		get("/permesso/filterbyidutente/" + bruno)
				.andExpect(jsonPath("$", hasSize(1)))
				.andExpect(jsonPath("$[0].utente.email").value("bruno@example.org"));
		get("/permesso/filterbyidutente/999").andExpect(content().json("[]"));
	}

	@Test
	void getById() throws Exception {
		get("/permesso/" + permessoDi(anna)).andExpect(jsonPath("$.utente.id").value(anna)).andExpect(jsonPath("$.permessi").value("USER"));
		get("/permesso/999").andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	void saveDaAllUtenteUnPermessoAdmin() throws Exception {
		// Adding ADMIN keeps the existing USER row, so the user then holds both, in insertion
		// order. The /utente filter on the lower-case name admin then lists only this user.
		send(post("/permesso/save"), "{\"utente\":{\"id\":" + bruno + "},\"permessi\":\"ADMIN\"}").andExpect(content().string("\"CREATED\""));

		get("/permesso/filterbyidutente/" + bruno).andExpect(jsonPath("$[*].permessi").value(contains("USER", "ADMIN")));
		get("/utente/filterbypermessi/admin").andExpect(jsonPath("$[*].email").value(contains("bruno@example.org")));
	}

	@Test
	void deletePoiRisponde404() throws Exception {
		Integer id = permessoDi(anna);

		mvc.perform(delete("/permesso/delete/" + id)).andExpect(content().string("\"OK\""));
		get("/permesso/filterbyidutente/" + anna).andExpect(content().json("[]"));
		// After the permission is deleted, the same id gives 404.
		mvc.perform(delete("/permesso/delete/" + id)).andExpect(status().isNotFound());
	}

	@Test
	void updateCambiaTipoEUtenteESegnaLaConcessione() throws Exception {
		Integer id = permessoDi(anna);

		// update moves the row to another user and type, and fills in data_concessione.
		send(patch("/permesso/update"), "{\"id\":" + id + ",\"utente\":{\"id\":" + bruno + "},\"permessi\":\"ADMIN\"}").andExpect(status().isOk());

		get("/permesso/" + id)
				.andExpect(jsonPath("$.utente.id").value(bruno))
				.andExpect(jsonPath("$.permessi").value("ADMIN"))
				.andExpect(jsonPath("$.data_concessione", notNullValue()));
		// An unknown id gives 404 even with a complete body.
		send(patch("/permesso/update"), "{\"id\":999,\"utente\":{\"id\":" + bruno + "},\"permessi\":\"ADMIN\"}").andExpect(status().isNotFound());
	}
}

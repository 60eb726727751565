/*
 * Checks that the whole application context starts and lists no users on the freshly emptied
 * database.
 */
package com.seldato.VEBS;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;

class VebsApplicationTests extends ApiTest {

	@Test
	void siAvviaSulDatabaseVuoto() throws Exception {
		get("/utente").andExpect(content().json("[]"));
	}
}

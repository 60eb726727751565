/*
 * Covers the /sezionecensuaria endpoints: saving, reading, updating and deleting census sections,
 * plus the accessibility statistics built on them. SEZIONE is an open JSON body in EPSG:3857 that
 * salva closes, posts and turns into the newest id. The stats test places entrances, buildings and
 * distance rows so that each building's population falls into exactly one distance band.
 */
package com.seldato.VEBS.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldato.VEBS.ApiTest;

import org.junit.jupiter.api.Test;

class PoligonoSezioneCensuariaControllerTest extends ApiTest {

	/** Section 7 of comune 15146, over longitude 9.00-9.02 and latitude 44.99-45.01. */
	private static final String SEZIONE = "{\"geom\":\"POLYGON((1001000 5620000, 1004000 5620000, 1004000 5623000, 1001000 5623000, 1001000 5620000))\","
			+ "\"cod_reg\":3,\"pro_com\":15146,\"sez21\":7,\"pop21\":130";

	/**
	 * Depends on ids growing in a restarted sequence, so max(id) is the section just posted.
	 */
	private Integer salva() throws Exception {
		send(post("/sezionecensuaria/save"), SEZIONE + "}").andExpect(content().string("\"CREATED\""));
		return jdbc.queryForObject("SELECT max(id) FROM sezione_censuaria", Integer.class);
	}

	@Test
	void saveSalvaLaSezioneIn3857() throws Exception {
		salva();

		// The geometry is stored with SRID 3857, and the codes and population come back as plain
		// integers.
		assertThat(jdbc.queryForMap("SELECT ST_SRID(geom) AS srid, sez21, pro_com, pop21 FROM sezione_censuaria"))
				.containsEntry("srid", 3857).containsEntry("sez21", 7).containsEntry("pro_com", 15146).containsEntry("pop21", 130);
	}

	@Test
	void getAllEGetById() throws Exception {
		Integer id = salva();
		// A second, identical section, so that getAll returns two.
		salva();

		get("/sezionecensuaria").andExpect(jsonPath("$", hasSize(2)));
		get("/sezionecensuaria/" + id)
				.andExpect(jsonPath("$.sez21").value(7))
				.andExpect(jsonPath("$.geom").value("POLYGON ((1001000 5620000, 1004000 5620000, 1004000 5623000, 1001000 5623000, 1001000 5620000))"));
		get("/sezionecensuaria/999").andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	void deletePoiRisponde404() throws Exception {
		Integer id = salva();

		mvc.perform(delete("/sezionecensuaria/delete/" + id)).andExpect(content().string("\"OK\""));
		mvc.perform(delete("/sezionecensuaria/delete/" + id)).andExpect(status().isNotFound());
	}

	@Test
	void updateSovrascriveLaSezioneEUnIdIgnotoRisponde404() throws Exception {
		Integer id = salva();

		// The new polygon is a triangle; it comes back written with a space after POLYGON, the
		// same as other reads.
		send(patch("/sezionecensuaria/update"), "{\"id\":" + id + ",\"geom\":\"POLYGON((0 0, 10 0, 10 10, 0 0))\",\"sez21\":8,\"pop21\":90}")
				.andExpect(status().isOk());
		get("/sezionecensuaria/" + id)
				.andExpect(jsonPath("$.sez21").value(8))
				.andExpect(jsonPath("$.pop21").value(90))
				.andExpect(jsonPath("$.geom").value("POLYGON ((0 0, 10 0, 10 10, 0 0))"));
		// An unknown id gives 404 even with a valid geometry.
		send(patch("/sezionecensuaria/update"), "{\"id\":999,\"geom\":\"POLYGON((0 0, 10 0, 10 10, 0 0))\"}").andExpect(status().isNotFound());
	}

	/**
	 * Buildings of 1, 2, 4 and 8 people at shortest distances on the band edges: each one's
	 * population lands in one band alone, and only its shortest distance of that day counts.
	 */
	@Test
	void statsSommaLaPopolazioneDiOgniEdificioNellaFasciaDellaSuaDistanzaPiuBreve() throws Exception {
		// The section spans longitude 9.00 to 9.02, so every point below except fuori lies inside
		// it.
		salva();
		Integer verde = ingresso(9.001, 45.001, area("area_verde"), null);
		Integer altroVerde = ingresso(9.002, 45.001, area("area_verde"), null);
		Integer blu = ingresso(9.003, 45.001, null, area("area_blu"));
		Integer uno = edificio(9.001, 45.002, 1);
		Integer due = edificio(9.002, 45.002, 2);
		Integer quattro = edificio(9.003, 45.002, 4);
		Integer otto = edificio(9.004, 45.002, 8);
		// At 9.100 this building lies outside the section, so its population of 16 appears in no
		// band, despite its 10 m row.
		Integer fuori = edificio(9.100, 45.100, 16);

		// The band edges the test expects are 320, 620 and 1020. So 319.9 falls in the first band,
		// and the 900 m row to the other green entrance is ignored because only the shortest
		// distance counts.
		riga(uno, verde, 319.9, OGGI);
		riga(uno, altroVerde, 900, OGGI);
		// Exactly 320 goes into the second band, and 620 and 1020 likewise open the third and
		// fourth.
		riga(due, verde, 320, OGGI);
		riga(quattro, verde, 620, OGGI);
		riga(otto, verde, 1020, OGGI);
		// This row is on an older day and is ignored even though it is shorter, so otto stays in
		// the fourth band with its 1020.
		riga(otto, altroVerde, 10, "2020-01-01");
		riga(fuori, verde, 10, OGGI);
		// The blue rows give the second series: 100 m puts 2 in the first band and 1500 m puts 1
		// in the last, hence 2, 0, 0, 1. The third series is green: 1, 2, 4, 8. The first series
		// repeats the section's pop21 of 130 in every band.
		riga(uno, blu, 1500, OGGI);
		riga(due, blu, 100, OGGI);

		get("/sezionecensuaria/stats/7/15146/accessibility/" + OGGI)
				.andExpect(jsonPath("$[*].id").value(contains("Accessibilità entro i 300 metri", "Accessibilità tra 300 e 600 metri",
						"Accessibilità tra 600 e 1000 metri", "Accessibilità sopra i 1000 metri")))
				.andExpect(jsonPath("$[*].data[0].y").value(contains(130, 130, 130, 130)))
				.andExpect(jsonPath("$[*].data[1].y").value(contains(2, 0, 0, 1)))
				.andExpect(jsonPath("$[*].data[2].y").value(contains(1, 2, 4, 8)));
		get("/sezionecensuaria/stats/7/15146/accessibility/2020-01-02")
				.andExpect(jsonPath("$[*].data[1].y").value(contains(0, 0, 0, 0)))
				.andExpect(jsonPath("$[*].data[2].y").value(contains(0, 0, 0, 0)));
	}

	@Test
	void statsDiUnAltroTipoODiUnaSezioneIgnota() throws Exception {
		// An unknown statistic type gives an empty list. An unknown section still gives the bands,
		// but with a null population.
		salva();

		get("/sezionecensuaria/stats/7/15146/altro/" + OGGI).andExpect(content().json("[]"));
		get("/sezionecensuaria/stats/9/15146/accessibility/" + OGGI).andExpect(jsonPath("$[0].data[0].y").value(nullValue()));
	}
}

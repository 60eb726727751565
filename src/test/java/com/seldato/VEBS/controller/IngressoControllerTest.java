/*
 * Runs the /ingresso endpoints end to end through MockMvc against the emptied test database.
 * Entrances are created in two ways: as JSON through the API, with geometria as WKT in EPSG:3857,
 * or directly from WGS84 points through the inherited ingresso helper. They are then read back
 * over HTTP or with JDBC. Most tests check the normal path first and then one edge case: an
 * unknown id, a zero area id, or unparseable WKT that must leave every row unchanged.
 */
package com.seldato.VEBS.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.closeTo;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldato.VEBS.ApiTest;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class IngressoControllerTest extends ApiTest {

	/**
	 * The JSON is left open so that each test can append more fields and the closing brace; the
	 * point is in EPSG:3857 metres.
	 */
	private static final String PUNTO = "{\"nome\":\"Porta\",\"geometria\":\"POINT(1002000 5621600)\"";

	/** A WKT text that can't be parsed: it is refused, and no row changes. */
	private static final String ROTTO = "\"nome\":\"Rotto\",\"geometria\":\"POINT(1002000 5621600\"}";

	/**
	 * Gives the newest entrance id. This works because ids come from a sequence that is restarted
	 * before each test and grows with each insert.
	 */
	private Integer ultimo() {
		return jdbc.queryForObject("SELECT max(id) FROM ingresso", Integer.class);
	}

	@Test
	void saveEGetByIdRestituisconoLaStessaGeometriaIn3857() throws Exception {
		// save answers with the quoted status name CREATED, not with the saved entity.
		send(post("/ingresso/save"), PUNTO + ",\"tipo1\":\"pedonale\"}").andExpect(content().string("\"CREATED\""));

		get("/ingresso/" + ultimo())
				.andExpect(jsonPath("$.nome").value("Porta"))
				.andExpect(jsonPath("$.geometria").value("POINT (1002000 5621600)"))
				.andExpect(jsonPath("$.tipo1").value("pedonale"));
		// The coordinates come back exactly as sent and the column's SRID is 3857, so the WKT is
		// stored in the system it was given in.
		assertThat(jdbc.queryForObject("SELECT ST_SRID(geom) FROM ingresso", Integer.class)).isEqualTo(3857);
		get("/ingresso/999").andExpect(status().isOk()).andExpect(content().string(""));

		// ROTTO has no opening brace, so one is prepended. The WKT is missing its closing
		// parenthesis, which gives 400, and the single row saved above stays the only one.
		send(post("/ingresso/save"), "{" + ROTTO).andExpect(status().isBadRequest());
		assertThat(jdbc.queryForObject("SELECT count(*) FROM ingresso", Integer.class)).isEqualTo(1);
	}

	@Test
	void getAll() throws Exception {
		// Rows are inserted straight from WGS84 points with no area links; getAll must still
		// return both.
		ingresso(9.001, 45.001, null, null);
		ingresso(9.002, 45.002, null, null);

		get("/ingresso").andExpect(jsonPath("$", hasSize(2)));
	}

	@Test
	void savewithoutidCollegaLeAreeDateENessunaSeMancano() throws Exception {
		Integer verde = area("area_verde");

		// Areas are linked through the nested id in the body. area_blu is left out, so it comes
		// back null.
		send(post("/ingresso/savewithoutid"), PUNTO + ",\"area_verde\":{\"id\":" + verde + "},\"tipo2\":\"carrabile\"}").andExpect(status().isOk());
		get("/ingresso/" + ultimo())
				.andExpect(jsonPath("$.area_verde.id").value(verde))
				.andExpect(jsonPath("$.area_blu").value(nullValue()))
				.andExpect(jsonPath("$.geometria").value("POINT (1002000 5621600)"))
				.andExpect(jsonPath("$.tipo2").value("carrabile"));

		// A body with no area fields saves the entrance with no links.
		send(post("/ingresso/savewithoutid"), PUNTO + "}").andExpect(status().isOk());
		get("/ingresso/" + ultimo()).andExpect(jsonPath("$.area_verde").value(nullValue()));

		// A body without a geometry is also accepted with 200, which makes the third row counted
		// below.
		send(post("/ingresso/savewithoutid"), "{\"nome\":\"Senza\"}").andExpect(status().isOk());
		get("/ingresso").andExpect(status().isOk()).andExpect(jsonPath("$", hasSize(3)));
	}

	@Test
	void saveConLeAreeCollegaQuelleDateEZeroNessuna() throws Exception {
		Integer verde = area("area_verde");
		Integer blu = area("area_blu");

		// The path carries the green area id and then the blue one, and 0 stands for no area. Here
		// only the green area is linked, and data_modifica is set to today.
		send(post("/ingresso/save/" + verde + "/0"), PUNTO + "}").andExpect(content().string("\"CREATED\""));
		get("/ingresso/" + ultimo())
				.andExpect(jsonPath("$.area_verde.id").value(verde))
				.andExpect(jsonPath("$.area_blu").value(nullValue()))
				.andExpect(jsonPath("$.data_modifica").value(LocalDate.now().toString()));

		// The ids are swapped: 0 for green and the real id for blue.
		send(post("/ingresso/save/0/" + blu), PUNTO + "}");
		get("/ingresso/" + ultimo()).andExpect(jsonPath("$.area_verde").value(nullValue())).andExpect(jsonPath("$.area_blu.id").value(blu));

		// Parsing the WKT fails before anything is saved, so only the two rows above remain.
		send(post("/ingresso/save/0/0"), "{" + ROTTO).andExpect(status().isBadRequest());
		assertThat(jdbc.queryForObject("SELECT count(*) FROM ingresso", Integer.class)).isEqualTo(2);
	}

	@Test
	void updateSovrascriveIlRecordEUnIdIgnotoRisponde404() throws Exception {
		Integer id = ingresso(9.001, 45.001, null, null);

		// update rewrites the name and geometry of the row whose id is in the body, and stamps
		// today as data_modifica.
		send(patch("/ingresso/update"), "{\"id\":" + id + ",\"nome\":\"Nuovo\",\"geometria\":\"POINT(1002100 5621700)\"}").andExpect(status().isOk());
		get("/ingresso/" + id)
				.andExpect(jsonPath("$.nome").value("Nuovo"))
				.andExpect(jsonPath("$.geometria").value("POINT (1002100 5621700)"))
				.andExpect(jsonPath("$.data_modifica").value(LocalDate.now().toString()));
		// An id with no matching row gives 404; no new row is created.
		send(patch("/ingresso/update"), "{\"id\":999,\"nome\":\"x\",\"geometria\":\"POINT(0 0)\"}").andExpect(status().isNotFound());

		// A failed parse leaves the previous update in place, as the read that follows checks.
		send(patch("/ingresso/update"), "{\"id\":" + id + "," + ROTTO).andExpect(status().isBadRequest());
		get("/ingresso/" + id).andExpect(jsonPath("$.nome").value("Nuovo")).andExpect(jsonPath("$.geometria").value("POINT (1002100 5621700)"));
	}

	@Test
	void updateConLeAreeEZeroLeToglie() throws Exception {
		Integer verde = area("area_verde");
		Integer blu = area("area_blu");
		// The entrance starts linked to the green area only.
		Integer id = ingresso(9.001, 45.001, verde, null);

		// Passing 0 for green removes the existing link, and the blue id adds the blue one.
		send(patch("/ingresso/update/0/" + blu), "{\"id\":" + id + ",\"nome\":\"Porta\",\"geometria\":\"POINT(1002000 5621600)\"}").andExpect(status().isOk());

		get("/ingresso/" + id).andExpect(jsonPath("$.area_verde").value(nullValue())).andExpect(jsonPath("$.area_blu.id").value(blu));

		// Broken WKT gives 400 here too, and the name and geometry written just before are kept.
		send(patch("/ingresso/update/0/0"), "{\"id\":" + id + "," + ROTTO).andExpect(status().isBadRequest());
		get("/ingresso/" + id).andExpect(jsonPath("$.nome").value("Porta")).andExpect(jsonPath("$.geometria").value("POINT (1002000 5621600)"));
	}

	@Test
	void deletePoiRisponde404() throws Exception {
		Integer id = ingresso(9.001, 45.001, null, null);

		mvc.perform(delete("/ingresso/delete/" + id)).andExpect(content().string("\"OK\""));
		// The row is already gone, so the second delete gives 404 instead of OK.
		mvc.perform(delete("/ingresso/delete/" + id)).andExpect(status().isNotFound());
	}

	/**
	 * fields returns every entity property with a null value. The strict flag fails the test on
	 * any extra or missing key, so adding a field to the entity means updating this list.
	 */
	@Test
	void fieldsElencaICampiDellEntita() throws Exception {
		get("/ingresso/fields").andExpect(content().json("{\"id\":null,\"nome\":null,\"geometria\":null,\"area_verde\":null,\"area_blu\":null,"
				+ "\"data\":null,\"data_modifica\":null,\"tipo1\":null,\"tipo2\":null,\"tipo3\":null}", true));
	}

	@Test
	void withinradiusDaSoloGliIngressiNelRaggioInWgs84() throws Exception {
		// The near point is about 79 m east and 111 m north of the centre, about 136 m on the
		// ground or 193 EPSG:3857 units. Either way it is inside 300 and outside 100.
		Integer vicino = ingresso(9.0010, 45.0010, null, null);
		// At 0.01 degrees this point is about 1362 m on the ground or 1926 units away, so only the
		// 2000 radius reaches it.
		ingresso(9.0100, 45.0100, null, null);
		// PostGIS projects the centre to EPSG:3857 WKT for the path, while the results come back
		// as WGS84 latitudine and longitudine.
		String centro = jdbc.queryForObject("SELECT ST_AsText(ST_Transform(ST_SetSRID(ST_MakePoint(9.0, 45.0), 4326), 3857))", String.class);

		get("/ingresso/withinradius/" + centro + "/300")
				.andExpect(jsonPath("$", hasSize(1)))
				.andExpect(jsonPath("$[0].id").value(vicino))
				.andExpect(jsonPath("$[0].latitudine").value(closeTo(45.001, 1e-9)))
				.andExpect(jsonPath("$[0].longitudine").value(closeTo(9.001, 1e-9)));
		get("/ingresso/withinradius/" + centro + "/2000").andExpect(jsonPath("$[*].id", hasSize(2)));
		get("/ingresso/withinradius/" + centro + "/100").andExpect(content().json("[]"));
	}

	@Test
	void searchDaNomeLonELat() throws Exception {
		// search gives name, lon and lat in WGS84; the name is the fixed 'ingresso' written by the
		// helper. An unknown id answers with an empty object, not 404.
		Integer id = ingresso(9.0020, 45.0030, null, null);

		get("/ingresso/search/" + id)
				.andExpect(jsonPath("$.name").value("ingresso"))
				.andExpect(jsonPath("$.lon").value(closeTo(9.002, 1e-9)))
				.andExpect(jsonPath("$.lat").value(closeTo(45.003, 1e-9)));
		get("/ingresso/search/999").andExpect(content().json("{}"));
	}
}

package com.seldato.VEBS;

import static org.springframework.http.MediaType.APPLICATION_JSON;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The whole service against the vebs_test database and a GreenMail SMTP server, both emptied
 * before each test, and GraphHopper on the OSM file in stubs/. The SMTP port is the tests' own,
 * so that a GreenMail started for the service doesn't hold it.
 */
@SpringBootTest(properties = {
		"spring.datasource.url=jdbc:postgresql://localhost:5432/vebs_test",
		"spring.mail.port=" + ApiTest.PORTA_SMTP,
		"graphhopper.osm-file=stubs/vebs-grid.osm",
		"graphhopper.location=target/test-graph" })
@AutoConfigureMockMvc
public abstract class ApiTest {

	protected static final int PORTA_SMTP = 3925;

	protected static final String OGGI = LocalDate.now().toString();

	/** Started once for each test class: restarting it for each test outran its start-up timeout. */
	@RegisterExtension
	protected static final GreenMailExtension greenMail = new GreenMailExtension(smtp()).withPerMethodLifecycle(false);

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected JdbcTemplate jdbc;

	private static ServerSetup smtp() {
		ServerSetup smtp = new ServerSetup(PORTA_SMTP, null, ServerSetup.PROTOCOL_SMTP);
		smtp.setServerStartupTimeout(10000);
		return smtp;
	}

	@BeforeEach
	void svuota() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
		jdbc.execute("TRUNCATE utente, permesso, area_verde, area_blu, ingresso, poligono_comune, poligono_popolazione, "
				+ "sezione_censuaria, matrice_distanze RESTART IDENTITY CASCADE");
	}

	protected ResultActions get(String path) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.get(path));
	}

	protected ResultActions send(MockHttpServletRequestBuilder request, String json) throws Exception {
		return mvc.perform(request.contentType(APPLICATION_JSON).content(json));
	}

	/** Saves a user through its own endpoint, as a client does, and gives back the new id. */
	protected Integer salvaUtente(String email, String password) throws Exception {
		send(post("/utente/saveutente"), "{\"nome\":\"Anna\",\"cognome\":\"Rossi\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
				.andExpect(content().string("\"CREATED\""));
		return jdbc.queryForObject("SELECT id FROM utente WHERE email = ?", Integer.class, email);
	}

	/** A building of 10 m around a WGS84 point, stored in EPSG:3857 like the imported ones. */
	protected Integer edificio(double lon, double lat, int pop) {
		return jdbc.queryForObject("INSERT INTO poligono_popolazione(geom, pop) VALUES "
				+ "(ST_Transform(ST_Buffer(ST_SetSRID(ST_MakePoint(?, ?), 4326)::geography, 5)::geometry, 3857), ?) RETURNING id",
				Integer.class, lon, lat, pop);
	}

	protected Integer ingresso(double lon, double lat, Integer id_area_verde, Integer id_area_blu) {
		return jdbc.queryForObject("INSERT INTO ingresso(nome, geom, area_verde_id, area_blu_id) VALUES "
				+ "('ingresso', ST_Transform(ST_SetSRID(ST_MakePoint(?, ?), 4326), 3857), ?, ?) RETURNING id",
				Integer.class, lon, lat, id_area_verde, id_area_blu);
	}

	/** A distance-matrix row of the day data (yyyy-MM-dd) with only its foot distance. */
	protected Integer riga(Integer id_edificio, Integer id_ingresso, double distanza, String data) {
		return jdbc.queryForObject("INSERT INTO matrice_distanze(id_edificio, id_ingresso, distanza_foot, data) VALUES (?, ?, ?, CAST(? AS date)) RETURNING id",
				Integer.class, id_edificio, id_ingresso, distanza, data);
	}

	protected Integer area(String tabella) {
		return jdbc.queryForObject("INSERT INTO " + tabella + "(nome) VALUES ('area') RETURNING id", Integer.class);
	}
}

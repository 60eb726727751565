package com.seldato.VEBS;

import static org.springframework.http.MediaType.APPLICATION_JSON;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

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
		"graphhopper.osm-file=../stubs/vebs-grid.osm",
		"graphhopper.location=target/test-graph" })
@AutoConfigureMockMvc
public abstract class ApiTest {

	protected static final int PORTA_SMTP = 3925;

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

	protected Integer area(String tabella) {
		return jdbc.queryForObject("INSERT INTO " + tabella + "(nome) VALUES ('area') RETURNING id", Integer.class);
	}
}

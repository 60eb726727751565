/*
 * Runs the /distmatrix endpoints, which keep one foot distance per building and entrance on a
 * given day. Before each test a comune envelope is laid over the street grid, together with two
 * buildings and two entrances, one for each area kind. The CRUD tests insert rows directly with
 * riga. The generate tests build the graph from the OSM grid and let the service route every
 * building-entrance pair; in the email variant the result mail is caught by GreenMail.
 */
package com.seldato.VEBS.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.seldato.VEBS.ApiTest;

import jakarta.mail.internet.MimeMessage;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

/**
 * Two buildings and two entrances on the streets of the grid in stubs/, whose blocks are
 * 0.0025 degrees apart: about 197 m east-west and 278 m north-south.
 */
class MatriceDistanzeControllerTest extends ApiTest {

	/**
	 * Set again before each test, because the tables are truncated and their sequences restarted.
	 */
	private Integer edificioOvest;
	private Integer edificioCentro;
	private Integer ingressoVerde;
	private Integer ingressoBlu;

	@BeforeEach
	void comuneSullaGriglia() {
		// The envelope covers all four points, so any building placed outside it is one that
		// filterbycomune must leave out.
		jdbc.update("INSERT INTO poligono_comune(comune, geom) VALUES ('Griglia', ST_Transform(ST_MakeEnvelope(8.999, 44.999, 9.011, 45.011, 4326), 3857))");
		edificioOvest = edificio(9.0010, 45.0025, 40);
		edificioCentro = edificio(9.0050, 45.0050, 60);
		// The green entrance has the same latitude as the west building and is 0.0065 degrees
		// further east.
		ingressoVerde = ingresso(9.0075, 45.0025, area("area_verde"), null);
		ingressoBlu = ingresso(9.0075, 45.0075, null, area("area_blu"));
	}

	/**
	 * Reads the single row for a pair. queryForObject throws when there are zero rows or several,
	 * so this also checks that each pair has exactly one row.
	 */
	private double distanza(Integer id_edificio, Integer id_ingresso) {
		return jdbc.queryForObject("SELECT distanza_foot FROM matrice_distanze WHERE id_edificio = ? AND id_ingresso = ?",
				Double.class, id_edificio, id_ingresso);
	}

	/** One row a pair, with the foot distances along the streets. */
	private void verificaPercorsi() {
		// 2 buildings times 2 entrances gives 4 rows, each with a positive walking time and
		// today's date.
		assertThat(jdbc.queryForList("SELECT * FROM matrice_distanze")).hasSize(4).allSatisfy(riga -> {
			assertThat((Double) riga.get("tempo_foot")).isPositive();
			assertThat(riga.get("data").toString()).isEqualTo(OGGI);
		});
		// The longitude gap of 0.0065 is 2.6 blocks of about 197 m, so about 511 m along the
		// street.
		assertThat(distanza(edificioOvest, ingressoVerde)).isCloseTo(511, within(5.0));
		// The blue entrance is 0.005 degrees further north, two blocks of 278 m, which adds 556 m.
		assertThat(distanza(edificioOvest, ingressoBlu)).isCloseTo(511 + 556, within(5.0));
		// The centre building is one block west and one block north of the green entrance, so the
		// walk is 197 + 278 m.
		assertThat(distanza(edificioCentro, ingressoVerde)).isCloseTo(197 + 278, within(5.0));
	}

	@Test
	void getAll() throws Exception {
		// contains also checks order, so this expects rows to come back in insertion order.
		riga(edificioOvest, ingressoVerde, 500, OGGI);
		riga(edificioCentro, ingressoVerde, 400, OGGI);

		get("/distmatrix").andExpect(jsonPath("$[*].distanza_foot").value(contains(500.0, 400.0)));
	}

	@Test
	void filterbycomuneDaSoloGliEdificiDelComune() throws Exception {
		// This building lies outside the envelope and has a row of its own, which the filter must
		// drop.
		Integer fuori = edificio(9.0200, 45.0200, 10);
		riga(edificioOvest, ingressoVerde, 500, OGGI);
		riga(fuori, ingressoVerde, 900, OGGI);

		get("/distmatrix/filterbycomune/Griglia").andExpect(jsonPath("$[*].id_edificio").value(contains(edificioOvest)));
		get("/distmatrix/filterbycomune/Altrove").andExpect(content().json("[]"));
	}

	@Test
	void getByIdDaIlRecordDellaMatrice() throws Exception {
		Integer id = riga(edificioOvest, ingressoVerde, 500, OGGI);

		get("/distmatrix/" + id)
				.andExpect(jsonPath("$.id_edificio").value(edificioOvest))
				.andExpect(jsonPath("$.id_ingresso").value(ingressoVerde))
				.andExpect(jsonPath("$.distanza_foot").value(500.0));
		get("/distmatrix/999").andExpect(status().isOk()).andExpect(content().string(""));
	}

	@Test
	void save() throws Exception {
		// save stores the row as given, date included, without any routing.
		send(post("/distmatrix/save"), "{\"id_edificio\":" + edificioOvest + ",\"id_ingresso\":" + ingressoBlu + ",\"distanza_foot\":12.5,\"data\":\"2026-01-02\"}")
				.andExpect(content().string("\"CREATED\""));

		assertThat(distanza(edificioOvest, ingressoBlu)).isEqualTo(12.5);
	}

	@Test
	void deletePoiRisponde404() throws Exception {
		Integer id = riga(edificioOvest, ingressoVerde, 500, OGGI);

		mvc.perform(delete("/distmatrix/delete/" + id)).andExpect(content().string("\"OK\""));
		get("/distmatrix").andExpect(content().json("[]"));
		// The row is already deleted, so this gives 404.
		mvc.perform(delete("/distmatrix/delete/" + id)).andExpect(status().isNotFound());
	}

	@Test
	void updateSovrascriveIlRecordEUnIdIgnotoRisponde404() throws Exception {
		Integer id = riga(edificioOvest, ingressoVerde, 500, OGGI);

		send(patch("/distmatrix/update"), "{\"id\":" + id + ",\"id_edificio\":" + edificioOvest + ",\"id_ingresso\":" + ingressoBlu + ",\"distanza_foot\":15.0}")
				.andExpect(status().isOk());
		get("/distmatrix/" + id).andExpect(jsonPath("$.id_ingresso").value(ingressoBlu)).andExpect(jsonPath("$.distanza_foot").value(15.0));
		// An unknown id gives 404 even when most fields are left out.
		send(patch("/distmatrix/update"), "{\"id\":999,\"distanza_foot\":15.0}").andExpect(status().isNotFound());
	}

	@Test
	void generategraphImportaIlFileOsm() throws Exception {
		File grafo = new File("target/test-graph");
		// Removing the graph folder forces the endpoint to import the OSM file again; the
		// properties file it writes shows that the import ran.
		FileSystemUtils.deleteRecursively(grafo);

		get("/distmatrix/generategraph").andExpect(content().string("\"OK\""));

		assertThat(new File(grafo, "properties")).exists();
	}

	@Test
	void generaterecordsSalvaUnPercorsoAPiediPerOgniCoppia() throws Exception {
		get("/distmatrix/generaterecords/Griglia").andExpect(content().string(startsWith("Tempo per generare tutti i percorsi: ")));

		// The service answers with its elapsed-time text, and the rows it wrote are then checked
		// one by one.
		verificaPercorsi();
	}

	@Test
	void generaterecordsDiUnComuneSenzaEdificiNonSalvaNulla() throws Exception {
		get("/distmatrix/generaterecords/Altrove").andExpect(status().isOk());

		get("/distmatrix").andExpect(content().json("[]"));
	}

	/**
	 * The email variant answers "Mail inviata"; the same elapsed-time text goes in the mail body,
	 * and status reads false once the run is over.
	 */
	@Test
	void generaterecordsConEmailCalcolaInParalleloEPoiManda() throws Exception {
		get("/distmatrix/generaterecords/Griglia/anna@example.org").andExpect(content().string("Mail inviata"));

		verificaPercorsi();
		// The inbox is purged before each test, so the single message must be this run's mail.
		MimeMessage[] mail = greenMail.getReceivedMessages();
		assertThat(mail).hasSize(1);
		assertThat(mail[0].getAllRecipients()[0].toString()).isEqualTo("anna@example.org");
		assertThat(GreenMailUtil.getBody(mail[0])).contains("Tempo per generare tutti i percorsi: ");
		get("/distmatrix/status").andExpect(content().string("false"));
	}

	/**
	 * Without any generation having run, status is false.
	 */
	@Test
	void statusEFalsoSenzaElaborazioni() throws Exception {
		get("/distmatrix/status").andExpect(content().string("false"));
	}
}

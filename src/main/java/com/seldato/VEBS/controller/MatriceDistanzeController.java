/*
 * Serves distance-matrix records over HTTP under /distmatrix, and every handler hands its path
 * variables or JSON body straight to MatriceDistanzeService, so the rules live in the service.
 * Reads return DTOs and writes return an HttpStatus constant. Three GET paths start work in the
 * service instead of reading data: generategraph, generaterecords with a comune, and
 * generaterecords with a comune and an email. /status returns the service's Boolean.
 */
package com.seldato.VEBS.controller;

import com.seldato.VEBS.model.dto.MatriceDistanzeDTO;
import com.seldato.VEBS.service.MatriceDistanzeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin(origins={"http://localhost:5173"})
@RequestMapping("/distmatrix")
public class MatriceDistanzeController {
    @Autowired
    private final MatriceDistanzeService matriceDistanzeService;

    // Spring injects the service through this constructor, and the final field is set once and
    // then shared by every request this singleton controller serves.
    public MatriceDistanzeController(MatriceDistanzeService matriceDistanzeService) {
        this.matriceDistanzeService = matriceDistanzeService;
    }

    @GetMapping
    List<MatriceDistanzeDTO> getAll() { return matriceDistanzeService.getAllRecords(); }

    @GetMapping("/filterbycomune/{comune}")
    List<MatriceDistanzeDTO> getAllFromComune(@PathVariable String comune) { return matriceDistanzeService.getAllRecordsFromComune(comune); }

    // @PathVariable has no explicit name here, so binding relies on the parameter name matching
    // {id_record_matrice}. A non-numeric segment fails Integer conversion, and Spring answers 400
    // before the service runs.
    @GetMapping("/{id_record_matrice}")
    MatriceDistanzeDTO getById(@PathVariable Integer id_record_matrice) { return matriceDistanzeService.getMatriceDistanzeById(id_record_matrice); }

    @PostMapping("/save")
    HttpStatus saveRecord(@RequestBody MatriceDistanzeDTO recordMatrice) {
        matriceDistanzeService.saveMatriceDistanze(recordMatrice);
        return HttpStatus.CREATED;
    }

    @DeleteMapping("/delete/{id_record_matrice}")
    HttpStatus deleteRecord(@PathVariable Integer id_record_matrice) {
        matriceDistanzeService.deleteMatriceDistanzeById(id_record_matrice);
        return HttpStatus.OK;
    }

    @PatchMapping("/update")
    HttpStatus updateRecord(@RequestBody MatriceDistanzeDTO recordMatrice) {
        matriceDistanzeService.updateMatriceDistanze(recordMatrice);
        return HttpStatus.OK;
    }

    @GetMapping("/generategraph")
    HttpStatus generateRoutingGraph() {
        // The service returns something closeable, and it is closed at once, so nothing from it
        // outlives this request.
        matriceDistanzeService.generateRoutingGraph().close();
        return HttpStatus.OK;
    }

    // This overloads the method below, and Spring tells the two apart by path depth: one segment
    // after generaterecords here, two there.
    @GetMapping("/generaterecords/{comune}")
    String generateRecordsComune(@PathVariable String comune) {
        return matriceDistanzeService.generateRecordsComune(comune);
    }

    @GetMapping("/generaterecords/{comune}/{email}")
    ResponseEntity<String> generateRecordsComune(@PathVariable String comune, @PathVariable String email) throws InterruptedException {
        // The service builds the full ResponseEntity, so its status and body reach the client
        // unchanged. InterruptedException is not caught and propagates to Spring.
        return matriceDistanzeService.generateRecordsComuneAndSendMail(comune,email);
    }

    @GetMapping("/status")
    Boolean getStatus() {
        return matriceDistanzeService.getStatus();
    }

}

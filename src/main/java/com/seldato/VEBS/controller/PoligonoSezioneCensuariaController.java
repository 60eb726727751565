/*
 * Exposes REST endpoints under /sezionecensuaria for PoligonoSezioneCensuaria polygons: list,
 * fetch by id, save, update, delete and a statistics query. Each handler passes its arguments
 * straight to PoligonoSezioneCensuariaService. Bodies are PoligonoSezioneCensuariaDTO JSON, whose
 * geometry travels as WKT text. Write handlers return an HttpStatus value after the service call
 * returns.
 */
package com.seldato.VEBS.controller;

import com.seldato.VEBS.model.dto.PoligonoSezioneCensuariaDTO;
import com.seldato.VEBS.service.PoligonoSezioneCensuariaService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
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
@RequestMapping("/sezionecensuaria")
public class PoligonoSezioneCensuariaController {
    @Autowired
    private final PoligonoSezioneCensuariaService poligonoSezioneCensuariaService;

    // Constructor injection fills the final service field.
    public PoligonoSezioneCensuariaController(PoligonoSezioneCensuariaService poligonoSezioneCensuariaService) {
        this.poligonoSezioneCensuariaService = poligonoSezioneCensuariaService;
    }

    @GetMapping
    List<PoligonoSezioneCensuariaDTO> getAll() { return poligonoSezioneCensuariaService.getAllPoligoniSezioniCensuarie(); }

    @GetMapping("/{id}")
    PoligonoSezioneCensuariaDTO getById(@PathVariable Integer id) { return poligonoSezioneCensuariaService.getPoligonoSezioneCensuariaById(id); }

    @PostMapping("/save")
    HttpStatus saveRecord(@RequestBody PoligonoSezioneCensuariaDTO poligono) {
        poligonoSezioneCensuariaService.savePoligono(poligono);
        return HttpStatus.CREATED;
    }

    // Returns OK after the service call; the id must parse as an Integer.
    @DeleteMapping("/delete/{id}")
    HttpStatus deleteRecord(@PathVariable Integer id) {
        poligonoSezioneCensuariaService.deletePoligonoSezioneCensuariaById(id);
        return HttpStatus.OK;
    }

    // PATCH takes a full DTO, and the id for the update must ride inside the body because the path
    // carries none.
    @PatchMapping("/update")
    HttpStatus updateRecord(@RequestBody PoligonoSezioneCensuariaDTO poligono) {
        poligonoSezioneCensuariaService.updatePoligonoSezioneCensuaria(poligono);
        return HttpStatus.OK;
    }

    // All four values come from the path. sez and pro_com must parse as Integers or binding fails
    // with 400. type and date stay raw strings that this method neither parses nor checks.
    @GetMapping("/stats/{sez}/{pro_com}/{type}/{date}")
    List<Map<String, Object>> getStats(@PathVariable Integer sez, @PathVariable Integer pro_com, @PathVariable String type, @PathVariable String date) {
        return poligonoSezioneCensuariaService.getStats(sez, pro_com, type, date);
    }
}

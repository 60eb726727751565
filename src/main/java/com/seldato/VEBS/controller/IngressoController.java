/*
 * Exposes REST endpoints under /ingresso that read, create, update and delete Ingresso records and
 * run lookups. Each handler hands its arguments unchanged to IngressoService. Bodies are
 * IngressoDTO JSON or maps built by the service. Write handlers return an HttpStatus value once
 * the service call finishes, and an exception from the service skips that return. Cross-origin
 * calls are accepted from one configured browser origin.
 */
package com.seldato.VEBS.controller;

import com.seldato.VEBS.model.dto.IngressoDTO;
import com.seldato.VEBS.service.IngressoService;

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
@RequestMapping("/ingresso")
public class IngressoController {
    @Autowired
    private final IngressoService ingressoService;

    // Constructor injection fills the final field, with Spring supplying the IngressoService bean.
    public IngressoController(IngressoService ingressoService) {
        this.ingressoService = ingressoService;
    }

    @GetMapping
    List<IngressoDTO> getAll() { return ingressoService.getAllIngressi(); }

    @GetMapping("/{id}")
    IngressoDTO getById(@PathVariable Integer id) { return ingressoService.getIngressoById(id); }

    // Hands the DTO, id included, to saveIngresso; the id-less variant at /savewithoutid goes to a
    // separate service method.
    @PostMapping("/save")
    HttpStatus saveRecord(@RequestBody IngressoDTO ingresso) {
        ingressoService.saveIngresso(ingresso);
        return HttpStatus.CREATED;
    }

    @PostMapping("/savewithoutid")
    HttpStatus saveRecordWithoutId(@RequestBody IngressoDTO ingresso) {
        ingressoService.saveIngressoWithoutId(ingresso);
        return HttpStatus.CREATED;
    }

    @DeleteMapping("/delete/{id}")
    HttpStatus deleteRecord(@PathVariable Integer id) {
        ingressoService.deleteIngressoById(id);
        return HttpStatus.OK;
    }

    @PatchMapping("/update")
    HttpStatus updateRecord(@RequestBody IngressoDTO ingresso) {
        ingressoService.update(ingresso);
        return HttpStatus.OK;
    }

    @GetMapping("/fields")
    Map<String, Object> getFields() { return ingressoService.getFieldsIngressi(); }

    // Both area ids arrive as path segments alongside the body; a segment that is not an integer
    // fails binding before the service runs.
    @PatchMapping("/update/{id_area_verde}/{id_area_blu}")
    HttpStatus updateRecordAree(@RequestBody IngressoDTO ingresso, @PathVariable Integer id_area_verde, @PathVariable Integer id_area_blu) {
        ingressoService.updateIngressoPolAreaVerdeAreaBlu(ingresso, id_area_verde, id_area_blu);
        return HttpStatus.OK;
    }

    @PostMapping("/save/{id_area_verde}/{id_area_blu}")
    HttpStatus saveRecordAree(@RequestBody IngressoDTO ingresso, @PathVariable Integer id_area_verde, @PathVariable Integer id_area_blu) {
        ingressoService.saveIngressoPolAreaVerdeAreaBlu(ingresso, id_area_verde, id_area_blu);
        return HttpStatus.CREATED;
    }

    // The WKT sits in a path segment, so callers must percent-encode its spaces and parentheses,
    // e.g. POINT%20(1%202); raggio must parse as an Integer or Spring rejects the request.
    @GetMapping("/withinradius/{geomWKT}/{raggio}")
    List<Map<String, Object>> getWithinRadius(@PathVariable String geomWKT, @PathVariable Integer raggio) {
        return ingressoService.getIngressiAreeVerdiRaggio(geomWKT, raggio);
    }

    // The two path segments keep /search/7 apart from the single-segment /{id} mapping.
    @GetMapping("/search/{id}")
    Map<String, Object> getForSearch(@PathVariable Integer id) { return ingressoService.getIngressoByIdForSearch(id); }
}

/*
 * Maps CRUD-style HTTP calls under /permesso onto PermessoService with one service call per
 * handler. Reads return DTOs and writes return an HttpStatus constant, and no validation or
 * conversion happens here.
 */
package com.seldato.VEBS.controller;

import com.seldato.VEBS.model.dto.PermessoDTO;
import com.seldato.VEBS.service.PermessoService;

import java.util.List;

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
@RequestMapping("/permesso")
public class PermessoController {
    @Autowired
    private final PermessoService permessoService;

    public PermessoController(PermessoService permessoService) {
        this.permessoService = permessoService;
    }

    @GetMapping
    List<PermessoDTO> getAll() { return permessoService.getAllPermessi(); }

    // id_utente must parse as an Integer: /permesso/filterbyidutente/7 passes 7 to the service,
    // while a segment like x is rejected with 400 before the service is called.
    @GetMapping("/filterbyidutente/{id_utente}")
    List<PermessoDTO> getAllFromIdUtente(@PathVariable Integer id_utente) { return permessoService.getAllPermessiFromIdUtente(id_utente); }

    @GetMapping("/{id}")
    PermessoDTO getById(@PathVariable Integer id) { return permessoService.getPermessoById(id); }

    // Save uses POST /save and update uses PATCH /update with the same PermessoDTO body, and this
    // controller does nothing to tell a new record from an existing one.
    @PostMapping("/save")
    HttpStatus saveRecord(@RequestBody PermessoDTO permesso) {
        permessoService.savePermesso(permesso);
        return HttpStatus.CREATED;
    }

    @DeleteMapping("/delete/{id}")
    HttpStatus deleteRecord(@PathVariable Integer id) {
        permessoService.deletePermessoById(id);
        return HttpStatus.OK;
    }

    @PatchMapping("/update")
    HttpStatus updateRecord(@RequestBody PermessoDTO permesso) {
        permessoService.updatePermesso(permesso);
        return HttpStatus.OK;
    }
}

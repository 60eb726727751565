/*
 * Exposes user operations under /utente and forwards each request to UtenteService. These cover
 * record reads and writes, existence checks that answer a Boolean, token endpoints, and a role
 * lookup that returns a Permessi value. Email, password and token travel as path segments and
 * reach the service unchanged. No handler adds logic beyond picking the service method and the
 * HttpStatus it returns.
 */
package com.seldato.VEBS.controller;

import com.seldato.VEBS.model.dto.UtenteDTO;
import com.seldato.VEBS.service.UtenteService;
import com.seldato.VEBS.utility.Permessi;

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
@RequestMapping("/utente")
public class UtenteController {
    @Autowired
    private final UtenteService utenteService;

    public UtenteController(UtenteService utenteService) {
        this.utenteService = utenteService;
    }

    @GetMapping
    List<UtenteDTO> getAll() { return utenteService.getAllUtenti(); }

    @GetMapping("/filterbypermessi/{permesso}")
    List<UtenteDTO> getAllFromPermesso(@PathVariable String permesso) { return utenteService.getAllUtentiFromPermesso(permesso); }

    @GetMapping("/{id}")
    UtenteDTO getById(@PathVariable Integer id) { return utenteService.getUtenteById(id); }

    // Save is mapped to /saveutente rather than /save as in the other controllers, so clients must
    // use this path.
    @PostMapping("/saveutente")
    HttpStatus saveRecord(@RequestBody UtenteDTO utente) {
        utenteService.saveUtente(utente);
        return HttpStatus.CREATED;
    }

    @DeleteMapping("/delete/{id}")
    HttpStatus deleteRecord(@PathVariable Integer id) {
        utenteService.deleteUtenteById(id);
        return HttpStatus.OK;
    }

    @PatchMapping("/update")
    HttpStatus updateRecord(@RequestBody UtenteDTO utente) {
        utenteService.updateUtente(utente);
        return HttpStatus.OK;
    }

    // The check endpoints return the service's Boolean directly as the response body.
    @GetMapping("/checkemail/{email}")
    Boolean getIfExistsEmail(@PathVariable String email) { return utenteService.checkEmailExists(email); }

    @GetMapping("/checkpassword/{email}/{password}")
    Boolean getIfExistsPassword(@PathVariable String email, @PathVariable String password) { return utenteService.checkPasswordExists(email, password); }

    @GetMapping("/checktoken/{token}")
    Boolean getIfExistsToken(@PathVariable String token) { return utenteService.checkTokenExists(token); }

    // This GET passes email and password to updateAccess and answers OK whenever the service does
    // not throw.
    @GetMapping("/writeaccess/{email}/{password}")
    HttpStatus updateUtenteAccess(@PathVariable String email, @PathVariable String password) {
        utenteService.updateAccess(email,password);
        return HttpStatus.OK;
    }

    @GetMapping("/generateToken/{email}")
    HttpStatus getTokenPassword(@PathVariable String email) {
        utenteService.generateTokenForUtente(email);
        return HttpStatus.OK;
    }

    // This is the second updateRecord overload. It shares its Java name with the PATCH /update
    // handler, is told apart by path, and takes token and password from the URL instead of a body.
    @PatchMapping("/updatepassword/{token}/{password}")
    HttpStatus updateRecord(@PathVariable String token, @PathVariable String password) {
        utenteService.updateUtentePostResetPassword(token, password);
        return HttpStatus.OK;
    }

    @GetMapping("/sendmail/{email}")
    HttpStatus sendMailResetPassword(@PathVariable String email) {
        // Only the status code of the service's response is returned; its body is dropped.
        return utenteService.resetPasswordSendMail(email).getStatusCode();
    }

    @GetMapping("/role/{email}")
    Permessi getPermessoUtente(@PathVariable String email) {
        return utenteService.getPermessoByEmail(email);
    }
    // This calls checkTokenIsValid, not checkTokenExists as /checktoken does.
    @GetMapping("/checktokenisvalid/{token}")
    Boolean getIfIsValidToken(@PathVariable String token) { return utenteService.checkTokenIsValid(token); }

}

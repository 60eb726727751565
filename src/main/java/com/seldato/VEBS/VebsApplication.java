/*
 * Boots the Spring application; component scanning starts from com.seldato.VEBS and covers its
 * subpackages.
 */
package com.seldato.VEBS;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class VebsApplication {

    public static void main(String[] args) {
        SpringApplication.run(VebsApplication.class, args);
    }
}

/*
 * Permission levels that a user's permission record holds, stored and returned by name.
 */
package com.seldato.VEBS.utility;

public enum Permessi {
    ADMIN,
    USER
}

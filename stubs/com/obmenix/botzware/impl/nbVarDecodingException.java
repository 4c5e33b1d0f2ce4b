/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.exceptions.nbVarException;

public class nbVarDecodingException extends nbVarException {
    public nbVarDecodingException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

import java.util.Map;

public interface nbVarStruct extends nbVarValue, Map<String, nbVarValue> {
    /**
     * Puts a value given as an Object; it must be an nbVarValue.
     */
    nbVarValue put(String key, Object value);
}

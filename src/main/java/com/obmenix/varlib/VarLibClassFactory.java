package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

/**
 * The factory interface for creating variables. Used for deserialization.
 *
 */
public interface VarLibClassFactory {

    /**
     * PersistentContentHandler calls this with the XML classpath attribute and uses the result
     * without a null check.
     */
    public Persistent<nbVarValue> instantiate(String classPath);
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

/**
 * A typed value with a null flag. toString gives the plain value, and equals compares type, null
 * flag and value.
 */
public interface nbVarValue {
    boolean isVarNull();

    void setToNull();

    nbVarValueType getVarType();

    /**
     * The value as one element of the "-val" vocabulary that PersistentContentHandler reads.
     */
    String toXML();
}

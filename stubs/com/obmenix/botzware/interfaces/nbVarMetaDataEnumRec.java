/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

public interface nbVarMetaDataEnumRec {
    String getSlotID();

    nbVarValueType getSlotType();

    /**
     * The slot's value, or null when it is var-null.
     */
    nbVarValue getSlotValue();

    boolean isClassDefault();

    boolean isTransient();
}

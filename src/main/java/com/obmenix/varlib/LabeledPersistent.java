/*
 * Extends Persistent over plain values with a label getter and its slot key.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

public interface LabeledPersistent extends Persistent<nbVarValue> {
    
    static final String SLOT_LABEL = "nbLabel";
    
    public String getLabel();
}

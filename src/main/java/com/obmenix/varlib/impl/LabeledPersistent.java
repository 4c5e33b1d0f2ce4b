/*
 * PersistentImpl with a label stored in the nbLabel slot as an NLS string and read back through
 * getString.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class LabeledPersistent extends PersistentImpl<nbVarValue> {

    public static final String SLOT_LABEL = "nbLabel";

    public String getLabel() {
        return getString(SLOT_LABEL);
    }

    public void setLabel(String label) {
        put(SLOT_LABEL, VarUtils.makeNLSString(label));
    }
}

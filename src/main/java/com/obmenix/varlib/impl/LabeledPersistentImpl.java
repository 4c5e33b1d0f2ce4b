/*
 * Implements the labeled persistent contract over PersistentImpl and stores the label as an NLS
 * string in the interface's label slot.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class LabeledPersistentImpl extends PersistentImpl<nbVarValue> implements com.obmenix.varlib.LabeledPersistent {

    public LabeledPersistentImpl() {
        super();
    }

    /**
     * Copies only the id, label and type flags from the source; the class path, value and other
     * slots stay unset.
     */
    public LabeledPersistentImpl(com.obmenix.varlib.LabeledPersistent src) {
        super();
        setId(src.getId());
        setLabel(src.getLabel());
        setTypeFlags(src.getTypeFlags());
    }


    public String getLabel() {
        return getString(SLOT_LABEL);
    }

    public void setLabel(String label) {
        put(SLOT_LABEL, VarUtils.makeNLSString(label));
    }

}

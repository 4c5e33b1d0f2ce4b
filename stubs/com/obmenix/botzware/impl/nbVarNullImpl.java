/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarNull;
import com.obmenix.botzware.interfaces.nbVarValueType;

/**
 * Always var-null; it writes no XML.
 */
public class nbVarNullImpl extends nbVarScalarImpl implements nbVarNull {
    public nbVarNullImpl() {
        _null = true;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_NULL;
    }

    public String toXML() {
        return "";
    }

    protected Object raw() {
        return null;
    }

    protected void setRaw(Object value) {
    }
}

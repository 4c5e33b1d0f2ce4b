/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarFloatImpl extends nbVarScalarImpl implements nbVarFloat {
    private float _value = 0;

    public float getValue() {
        return _value;
    }

    public void setValue(float value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_FLOAT;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Float) value);
    }
}

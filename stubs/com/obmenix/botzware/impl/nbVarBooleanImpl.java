/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarBooleanImpl extends nbVarScalarImpl implements nbVarBoolean {
    private boolean _value = false;

    public boolean getValue() {
        return _value;
    }

    public void setValue(boolean value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_BOOLEAN;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Boolean) value);
    }
}

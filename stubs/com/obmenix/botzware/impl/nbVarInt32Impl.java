/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarInt32Impl extends nbVarScalarImpl implements nbVarInt32 {
    private int _value = 0;

    public int getValue() {
        return _value;
    }

    public void setValue(int value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_INT32;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Integer) value);
    }
}

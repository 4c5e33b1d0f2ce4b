/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarInt64Impl extends nbVarScalarImpl implements nbVarInt64 {
    private long _value = 0;

    public long getValue() {
        return _value;
    }

    public void setValue(long value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_INT64;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Long) value);
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUInt64;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUInt64Impl extends nbVarScalarImpl implements nbVarUInt64 {
    private java.math.BigInteger _value = null;

    public java.math.BigInteger getValue() {
        return _value;
    }

    public void setValue(java.math.BigInteger value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UINT64;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((java.math.BigInteger) value);
    }
}

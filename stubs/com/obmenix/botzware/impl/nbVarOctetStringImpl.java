/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarOctetString;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarOctetStringImpl extends nbVarScalarImpl implements nbVarOctetString {
    private short[] _value = null;

    public short[] getValue() {
        return _value;
    }

    public void setValue(short[] value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_OCTETSTRING;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((short[]) value);
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUTCTimeImpl extends nbVarScalarImpl implements nbVarUTCTime {
    private int _value = 0;

    public int getValue() {
        return _value;
    }

    public void setValue(int value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UTCTIME;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Integer) value);
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUTCMsecTimeImpl extends nbVarScalarImpl implements nbVarUTCMsecTime {
    private long _value = 0;

    public long getValue() {
        return _value;
    }

    public void setValue(long value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UTCMSECTIME;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Long) value);
    }
}

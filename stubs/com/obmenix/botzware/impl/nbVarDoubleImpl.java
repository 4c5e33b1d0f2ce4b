/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarDoubleImpl extends nbVarScalarImpl implements nbVarDouble {
    private double _value = 0;

    public double getValue() {
        return _value;
    }

    public void setValue(double value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_DOUBLE;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((Double) value);
    }
}

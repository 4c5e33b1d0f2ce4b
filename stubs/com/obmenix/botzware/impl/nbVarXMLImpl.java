/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarXML;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarXMLImpl extends nbVarScalarImpl implements nbVarXML {
    private String _value = null;

    public void setValue(String value) {
        _value = value;
        _null = false;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_XML;
    }

    protected Object raw() {
        return _value;
    }

    protected void setRaw(Object value) {
        setValue((String) value);
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarNLSStringListImpl extends nbVarListImpl<nbVarNLSString> implements nbVarNLSStringList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_NLSSTRING_LIST;
    }
}

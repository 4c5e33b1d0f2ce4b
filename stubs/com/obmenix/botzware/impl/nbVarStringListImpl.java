/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarStringListImpl extends nbVarListImpl<nbVarString> implements nbVarStringList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_STRING_LIST;
    }
}

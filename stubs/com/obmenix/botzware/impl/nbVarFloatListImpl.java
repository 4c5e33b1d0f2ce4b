/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarFloatList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarFloatListImpl extends nbVarListImpl<nbVarFloat> implements nbVarFloatList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_FLOAT_LIST;
    }
}

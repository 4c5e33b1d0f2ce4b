/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarStructListImpl extends nbVarListImpl<nbVarStruct> implements nbVarStructList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_STRUCT_LIST;
    }
}

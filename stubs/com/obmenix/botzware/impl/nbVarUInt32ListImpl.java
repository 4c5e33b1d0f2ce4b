/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarUInt32List;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUInt32ListImpl extends nbVarListImpl<nbVarUInt32> implements nbVarUInt32List {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UINT32_LIST;
    }
}

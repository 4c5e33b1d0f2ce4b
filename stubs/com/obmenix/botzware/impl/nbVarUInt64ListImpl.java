/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUInt64;
import com.obmenix.botzware.interfaces.nbVarUInt64List;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUInt64ListImpl extends nbVarListImpl<nbVarUInt64> implements nbVarUInt64List {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UINT64_LIST;
    }
}

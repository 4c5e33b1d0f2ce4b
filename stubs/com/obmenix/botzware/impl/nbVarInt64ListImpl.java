/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarInt64List;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarInt64ListImpl extends nbVarListImpl<nbVarInt64> implements nbVarInt64List {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_INT64_LIST;
    }
}

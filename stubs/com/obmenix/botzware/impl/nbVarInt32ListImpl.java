/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt32List;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarInt32ListImpl extends nbVarListImpl<nbVarInt32> implements nbVarInt32List {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_INT32_LIST;
    }
}

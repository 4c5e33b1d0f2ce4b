/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.botzware.interfaces.nbVarVarIDList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarVarIDListImpl extends nbVarListImpl<nbVarVarID> implements nbVarVarIDList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_VARID_LIST;
    }
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarBooleanList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarBooleanListImpl extends nbVarListImpl<nbVarBoolean> implements nbVarBooleanList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_BOOLEAN_LIST;
    }
}

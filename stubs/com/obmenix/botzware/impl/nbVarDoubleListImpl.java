/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarDoubleList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarDoubleListImpl extends nbVarListImpl<nbVarDouble> implements nbVarDoubleList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_DOUBLE_LIST;
    }
}

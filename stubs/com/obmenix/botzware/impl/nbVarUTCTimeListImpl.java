/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarUTCTimeList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUTCTimeListImpl extends nbVarListImpl<nbVarUTCTime> implements nbVarUTCTimeList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UTCTIME_LIST;
    }
}

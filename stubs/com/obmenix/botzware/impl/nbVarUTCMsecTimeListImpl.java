/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTimeList;
import com.obmenix.botzware.interfaces.nbVarValueType;

public class nbVarUTCMsecTimeListImpl extends nbVarListImpl<nbVarUTCMsecTime> implements nbVarUTCMsecTimeList {
    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_UTCMSECTIME_LIST;
    }
}

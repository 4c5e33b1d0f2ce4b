/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

/**
 * One committed change, with the variable as it stood after it (before it, for a delete).
 */
public interface nbVarUpdateRec extends nbVarGetRec {
    enum UpdateType {
        NBVARNEXTUPDATE_NOUPDATE, NBVARNEXTUPDATE_CREATE, NBVARNEXTUPDATE_UPDATE,
        NBVARNEXTUPDATE_METAUPDATE, NBVARNEXTUPDATE_DELETE
    }

    UpdateType getUpdateType();

    String getVarID();

    long getCurrentTicks();

    int getCurrentMTicks();
}

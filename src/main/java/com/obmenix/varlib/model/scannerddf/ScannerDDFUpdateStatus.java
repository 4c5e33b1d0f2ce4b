/*
 * A non-persistent boolean variable that reports whether a scanner DDF update is available.
 */
package com.obmenix.varlib.model.scannerddf;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class ScannerDDFUpdateStatus extends PersistentImpl<nbVarValue> {
    public static final String CLASS_PATH = "/nbCrawlerConfig/nbScannerDDFUpdateStatus";

    public ScannerDDFUpdateStatus() { }

    /**
     * Only this constructor sets the id, class path and value; the no-argument constructor sets
     * none of them here.
     */
    public ScannerDDFUpdateStatus(boolean updateAvailable) {
        this.setId("nbScannerDDFUpdateStatus_*");
        this.setClassPath(CLASS_PATH);
        this.setPersistent(false);
        this.setValue(VarUtils.makeBoolean(updateAvailable));
    }
}

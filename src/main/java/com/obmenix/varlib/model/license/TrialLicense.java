package com.obmenix.varlib.model.license;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.impl.PersistentImpl;

/**
 * Variable representing a trial license.
 */
public class TrialLicense extends PersistentImpl<nbVarValue> {

	private static final long serialVersionUID = 6535674009926064186L;
    
	/** Class path */
	public static final String CLASS_PATH = "/TrialLicense";
	/** Fixed Variable ID for all TrialLicense variables */
	public static final String VAR_ID = "TrialLicense_*";
	
    /** Create new instance with the fixed class path and ID */
    public TrialLicense() {
        super();
        // Every instance gets the same class path and the fixed ID, so instances are not told
        // apart by ID.
        setClassPath(CLASS_PATH);
        setId(VAR_ID);
    }


}

/*
 * Persistent record whose value is one boolean saying whether a service is enabled. Every instance
 * gets the same fixed id and class path and has the global flag set.
 */
package com.obmenix.varlib.model.ivan;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class IvanRegistrationData extends PersistentImpl<nbVarValue>
{

	private static final long serialVersionUID = 1013674955378498940L;
	public static final String CLASS_PATH = "/dceIvanRegistrationData";
	public static final String VAR_ID = "dceIvanRegistrationData";

	public IvanRegistrationData()
	{
		super();
		setClassPath(CLASS_PATH);
		setId(VAR_ID);
		setGlobalId(true);
	}


	/**
	 * Any value that is not an nbVarBoolean, including an unset null value, reads as false.
	 */
	public Boolean isServiceEnabled() {
		nbVarValue nbVar = getValue();
		if(nbVar instanceof nbVarBoolean) {
			return ((nbVarBoolean) nbVar).getValue();
		}
		return false;
	}
	
	public void setServiceEnabled(Boolean isEnabled) {
		setValue(VarUtils.makeBoolean(isEnabled));
	}


}

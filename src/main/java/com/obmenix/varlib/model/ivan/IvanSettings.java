/*
 * Global persistent settings record with a fixed id and one slot, key, which holds the string
 * passed in and returns it unchanged.
 */
package com.obmenix.varlib.model.ivan;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class IvanSettings extends PersistentImpl<nbVarValue>
{
	private static final long serialVersionUID = 1013674955378498940L;
	public static final String CLASS_PATH = "/dceIvanSettings";
	public static final String VAR_ID = "dceIvanSettings";
	
	private static final String SLOT_KEY = "key";
	
	
	public IvanSettings()
	{
		super();
		setClassPath(CLASS_PATH);
		setId(VAR_ID);
		setGlobalId(true);
		// The record's main value is set to an int32 zero; the setting itself is kept in the key
		// slot.
		setValue(VarUtils.makeInt32(0));
	}

	public String getEncryptedKey() {
		return getString(SLOT_KEY);
	}
	
	public void setEncryptedKey(String key) {
		putString(SLOT_KEY, key);
	}
	
}

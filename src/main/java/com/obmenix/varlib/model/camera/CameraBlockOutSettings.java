/*
 * Reads and writes the enabled flag and the blockmask octet string of a blockout settings struct.
 * isMaskSet is built on getMask. clearMask replaces the mask with an octet string whose value is
 * set to null rather than removing the entry.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.impl.nbVarOctetStringImpl;
import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarOctetString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

/**
 * 
 * Encapsulates the management of the settings of the blockout 
 * configuration.
 *
 */

public class CameraBlockOutSettings
{
	private static final String FIELD_ENABLED = "enabled";
	private static final String FIELD_BLOCKMASK = "blockmask";
	
	private final nbVarStruct _struct;
	
	public CameraBlockOutSettings(nbVarStruct struct) {
		_struct = struct;
	}
	
	public nbVarStruct getStruct() {
		return _struct;
	}
	
	public void setEnabled(boolean b) {
		_struct.put(FIELD_ENABLED, VarUtils.makeBoolean(b));
	}
	
	public boolean isEnabled() {
		// Defaults to true, so a struct with no enabled boolean reports blockout as on.
		boolean rv = true;
		
		nbVarValue val = _struct.get(FIELD_ENABLED);
		
		if (val instanceof nbVarBoolean)
			rv = ((nbVarBoolean)val).getValue();
		
		return rv;
	}
	
	public short[] getMask() {
		short[] rv = null;
		
		nbVarValue val = _struct.get(FIELD_BLOCKMASK);
		
		if (val instanceof nbVarOctetString)
			rv = ((nbVarOctetString)val).getValue();
		
		return rv;
	}
	
	public void setMask(short[] v) {
		_struct.put(FIELD_BLOCKMASK, VarUtils.makeOctetString(v));
	}
	
	/**
	 * Becomes true at the first entry above zero, so a null, empty or all-zero mask gives false.
	 * Example: {0, 0, 3} returns true at index 2.
	 */
	public boolean isMaskSet() {
		boolean rv = false;
		
		short[] mask = getMask();
		
		if (mask != null) {
			for (int i = 0; i < mask.length; i++)
				if (mask[i] > 0) {
					rv = true;
					break;
				}
		}
		
		return rv;
	}
	
	public void clearMask() {
		// After this, getMask returns whatever getValue gives for an octet string set to null, and
		// isMaskSet gives false only if that is null or holds no entry above zero.
		nbVarOctetString val = new nbVarOctetStringImpl();
		val.setValue(null);
		_struct.put(FIELD_BLOCKMASK, val);
	}
}

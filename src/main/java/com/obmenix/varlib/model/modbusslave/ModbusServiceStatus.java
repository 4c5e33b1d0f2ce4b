package com.obmenix.varlib.model.modbusslave;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class ModbusServiceStatus extends PersistentImpl<nbVarValue> {

	private static final long serialVersionUID = 4265741193405032715L;
    
	public static final String CLASS_PATH = "/modbusServiceState" ;
	public static final String VAR_ID = "modbusServiceState";

	/**
	 * Creates a new instance with an explicit var id and class path, marked as a global ID.
	 */
	public ModbusServiceStatus() {
		super();
		setClassPath(CLASS_PATH);
		setId(VAR_ID);
		// Marked as a global ID in addition to the fixed ID and class path.
		setGlobalId(true);
	}
	
	/**
	 * Returns true if the modbus slave service is currently enabled.
	 */
	public boolean isServiceEnabled() {
		nbVarValue val = this.getValue();
		// Any value that is not an nbVarBoolean, including null, reads as disabled.
		if(val instanceof nbVarBoolean) {
			return ((nbVarBoolean)val).getValue();
		} 
		return false;
	}
	
	/**
	 * Sets the enabled status of the modbus slave service.
	 */
	public void setServiceEnabled(boolean enabled) {
		setValue(VarUtils.makeBoolean(enabled));
	}
	
}

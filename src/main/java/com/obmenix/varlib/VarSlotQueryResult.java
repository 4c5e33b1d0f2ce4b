/*
 * Result of reading one slot: its value, a success flag, and string or boolean views of the value.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

public interface VarSlotQueryResult extends VarSlotRequest {
	public nbVarValue getSlotValue();
	public boolean isSuccess();
	@SuppressWarnings("unused")
	public String getSlotValueString();
	@SuppressWarnings("unused")
	public boolean getSlotValueBool();
}

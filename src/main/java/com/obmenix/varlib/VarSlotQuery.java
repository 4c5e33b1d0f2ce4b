/*
 * Slot request that also gives the value type to read the slot as.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValueType;

public interface VarSlotQuery extends VarSlotRequest {
	public nbVarValueType getSlotValueType();
}

/*
 * Identifies one metadata slot by its variable id and slot key.
 */
package com.obmenix.varlib;

public interface VarSlotRequest {
	public String getVarId();
	public String getSlotKey();
}

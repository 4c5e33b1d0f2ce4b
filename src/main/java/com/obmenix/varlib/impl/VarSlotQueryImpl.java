/*
 * Describes a request for one slot of a variable, pairing the variable id and slot key kept by the
 * superclass with a slot value type fixed at construction.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarValueType;
import com.obmenix.varlib.AbstractVarSlotRequest;
import com.obmenix.varlib.VarSlotQuery;

public class VarSlotQueryImpl
		extends AbstractVarSlotRequest
		implements VarSlotQuery
{
	private final nbVarValueType slotValueType;

	public VarSlotQueryImpl( String varId, String slotKey, nbVarValueType slotValueType )
	{
		super( varId, slotKey );
		this.slotValueType = slotValueType;
	}

	@Override
	public nbVarValueType getSlotValueType()
	{
		return slotValueType;
	}
}

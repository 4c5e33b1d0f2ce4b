/*
 * Holds the outcome of a slot lookup for a variable id and slot key: a settable slot value and
 * success flag, plus accessors that turn a missing or variable-null value into null or false.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.AbstractVarSlotRequest;
import com.obmenix.varlib.VarSlotQueryResult;

public class VarSlotQueryResultImpl
		extends AbstractVarSlotRequest
		implements VarSlotQueryResult
{
	private nbVarValue slotValue;
	/**
	 * Starts true, so a result counts as successful unless setSuccess(false) is called.
	 */
	private boolean isSuccess = true;

	public VarSlotQueryResultImpl( String varId, String slotKey )
	{
		super( varId, slotKey );
	}

	@Override
	public nbVarValue getSlotValue()
	{
		return slotValue;
	}

	public void setSlotValue( nbVarValue slotValue )
	{
		this.slotValue = slotValue;
	}

	@Override
	public boolean isSuccess()
	{
		return isSuccess;
	}

	public void setSuccess( boolean success )
	{
		isSuccess = success;
	}

	@Override
	public String getSlotValueString()
	{
		String value = null;
		if ( slotValue != null && !slotValue.isVarNull() )
		{
			value = slotValue.toString();
		}
		return value;
	}

	@Override
	public boolean getSlotValueBool()
	{

		boolean value = false;
		// A slot value that is not a boolean also yields false, the same as a missing or null one.
		if ( slotValue instanceof nbVarBoolean && !slotValue.isVarNull() )
		{
			value = ( ( nbVarBoolean ) slotValue ).getValue(); 
		}
		return value;

	}
}

/*
 * Holds an immutable variable id and slot key pair for slot requests; both are set once in the
 * constructor and returned unchanged by the two getters.
 */
package com.obmenix.varlib;

public abstract class AbstractVarSlotRequest implements VarSlotRequest {
	private final String varId;
	private final String slotKey;

	/**
	 * @param varId
	 *                {@inheritDoc}
	 * @param slotKey
	 *                {@inheritDoc}
	 */
	public AbstractVarSlotRequest(final String varId, final String slotKey) {
		this.varId = varId;
		this.slotKey = slotKey;
	}

	@Override
	public String getVarId() {
		return this.varId;
	}

	@Override
	public String getSlotKey() {
		return this.slotKey;
	}
}

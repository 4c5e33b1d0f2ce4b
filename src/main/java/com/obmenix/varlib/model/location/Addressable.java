package com.obmenix.varlib.model.location;

/**
 * Represents an entity that has an "address".
 * Provides standard interface to extract "address" related properties from the Variable Model.
 */
public interface Addressable {
	/**
	 * Slot name associated with the address data exposed by getAddress.
	 */
	public static final String SLOT_ADDRESS = "nbAddress";
	
	/** Get Address details. */
	public Address getAddress();
}

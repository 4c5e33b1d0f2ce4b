package com.obmenix.varlib;

/**
 * Thrown when there is an problem accessing a variable to the VarLib
 *
 */
public class VarLibDataAccessException extends RuntimeException {
	/**
	 * This is unchecked, so callers do not have to declare or catch it.
	 */
	public VarLibDataAccessException(final String msg) {
		super(msg);
	}

	public VarLibDataAccessException(final String msg, final Throwable ex) {
		super(msg, ex);
	}
}

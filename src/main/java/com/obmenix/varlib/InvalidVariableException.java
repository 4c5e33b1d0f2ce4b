package com.obmenix.varlib;

/**
 * Thrown when there is an problem with the variable putting a value into the var lib
 *
 */
public class InvalidVariableException extends RuntimeException {

	/**
	 * This is unchecked, so callers do not have to declare or catch it.
	 */
	public InvalidVariableException(final String msg) {
		super(msg);
	}

	public InvalidVariableException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}

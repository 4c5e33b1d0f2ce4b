package com.obmenix.varlib;

/**
 * Thrown when there is an error with the varlib acccess context type associated with a varlib instance.
 *
 */
public class VarLibFixedContextException extends RuntimeException {
    /**
     * This is unchecked; VarLibService query methods declare it for database errors.
     */
    public VarLibFixedContextException(final String msg) {
        super(msg);
    }

    public VarLibFixedContextException(final String msg, final Throwable ex) {
        super(msg, ex);
    }
}

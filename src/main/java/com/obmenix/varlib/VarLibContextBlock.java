package com.obmenix.varlib;

import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;

/**
 * Interface for execution on a block of code with the nbVarLib
 *
 */
public interface VarLibContextBlock {
    /**
     * May throw the checked nbVarException; the result is returned to the caller untouched.
     */
    public Object execute(nbVarAccessContext accessContext) throws nbVarException;
}

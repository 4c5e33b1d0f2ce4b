/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

import com.obmenix.botzware.exceptions.nbVarContextException;

/**
 * A variable store of one namespace, read and written through access contexts.
 */
public interface nbVarLib {
    /**
     * A read-only context fixed at the latest committed time.
     */
    nbVarAccessContext createFixedContext() throws nbVarContextException;

    /**
     * A read/write context on the latest state, with no class check on create.
     */
    nbVarAccessContext createFloatingContext() throws nbVarContextException;

    /**
     * A floating context whose createVariable needs a registered class id.
     */
    nbVarAccessContext createFloatingContextCheckClsDef() throws nbVarContextException;

    /**
     * A new fixed context at the time of the given one.
     */
    nbVarAccessContext createCopyContext(nbVarAccessContext context) throws nbVarContextException;

    String getNamespaceID();

    nbVarValue makeNull(nbVarValueType type);
}

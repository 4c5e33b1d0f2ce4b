package com.obmenix.varlib;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarUpdateRec;

import java.io.IOException;

/**
 *  This is used to register a persister for transaction mode
 */
public interface VarLibPersister {
    /**
     * This method is called before a transaction begins
     * @param accessContext the access context for this transaction
     * @exception InterruptedException transaction is interrupted
     */
    void varLibTransactionStart(nbVarAccessContext accessContext)
            throws InterruptedException;

    /**
     *  This method is called for each update during a transaction
     *  @param accessContext the access context for this update
     *  @param nextUpdateRec the next update record
     *  @return the updated VarLib persister record
     *  @exception nbVarGetException
     *  @exception nbVarAccessDeniedException
     *  @exception InterruptedException transaction is interrupted
     */
    VarLibPersisterRecord varLibTransactionUpdate(nbVarAccessContext accessContext, nbVarUpdateRec nextUpdateRec)
        throws nbVarGetException, nbVarAccessDeniedException, InterruptedException, IOException;

    /**
     * This method is called before a transaction ends
     * @param accessContext the access context for this transaction
     * @param commit true if transaction successful, false otherwise
     * @exception InterruptedException transaction commit is interrupted
     */
    void varLibTransactionComplete(nbVarAccessContext accessContext, boolean commit)
            throws InterruptedException;
}

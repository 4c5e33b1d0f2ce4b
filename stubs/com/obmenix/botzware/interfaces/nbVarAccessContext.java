/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.interfaces;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarContextException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.exceptions.nbVarRegisterException;
import com.obmenix.botzware.exceptions.nbVarTypeMismatchException;
import com.obmenix.botzware.exceptions.nbVarUpdateException;

import java.util.Enumeration;

public interface nbVarAccessContext {
    void startTransactionContext() throws nbVarContextException;

    void commitTransactionContext() throws nbVarContextException;

    void rollbackTransactionContext() throws nbVarContextException;

    /**
     * Releases the context; an uncommitted transaction is discarded.
     */
    void closeContext();

    boolean testExistsVariable(String varId);

    String createVariable(String varId, String classId, int typeFlags, nbVarValue value)
            throws nbVarAccessDeniedException, nbVarRegisterException, nbVarTypeMismatchException, nbVarUpdateException;

    void updateVariable(String varId, nbVarValue value)
            throws nbVarAccessDeniedException, nbVarGetException, nbVarTypeMismatchException, nbVarUpdateException;

    void deleteVariable(String varId) throws nbVarAccessDeniedException, nbVarGetException, nbVarUpdateException;

    nbVarGetRec getFullVariable(String varId) throws nbVarGetException, nbVarAccessDeniedException;

    Enumeration<nbVarMetaDataEnumRec> enumMetaDataSlot(String varId, boolean withClassDefaults)
            throws nbVarGetException, nbVarAccessDeniedException;

    nbVarValue getMetaDataSlot(String varId, String slotId, nbVarValueType type, boolean withClassDefault)
            throws nbVarGetException, nbVarAccessDeniedException;

    void updateMetaDataSlot(String varId, String slotId, nbVarValue value)
            throws nbVarAccessDeniedException, nbVarGetException, nbVarTypeMismatchException, nbVarUpdateException;

    void mergeUpdateMetaDataSlot(String varId, String slotId, nbVarValue value)
            throws nbVarAccessDeniedException, nbVarGetException, nbVarTypeMismatchException, nbVarUpdateException;

    nbVarClassInfo getInfoClass(String classId) throws nbVarRegisterException;

    void registerClass(String classId, String parentClassId, nbVarPriv readPriv, nbVarPriv writePriv, int flags)
            throws nbVarRegisterException, nbVarAccessDeniedException;

    /**
     * Replaces the enumeration filters; the class filter keeps the class and its descendants, and
     * "" keeps every class.
     */
    void setFiltersContext(int typeFlagsMask, int typeFlags, String classId) throws nbVarContextException;

    /**
     * Adds a filter: only variables whose slot equals the value (null: absent or var-null).
     */
    void addMetaDataSlotFilterContext(String slotId, nbVarValue value) throws nbVarContextException;

    Enumeration<nbVarEnumRec> enumVariable() throws nbVarContextException;

    /**
     * Moves a fixed context to the given time and resets its filters.
     */
    void setFiltersAndTimeContext(long ticks, int mticks, int typeFlagsMask, int typeFlags, String classId)
            throws nbVarContextException;

    /**
     * Without prev, the first update after the context's time, waiting up to timeout ms; after
     * prev, the next update of the same commit. A NOUPDATE record when there is none.
     */
    nbVarUpdateRec getNextUpdateContext(nbVarUpdateRec prev, int timeout, int count)
            throws nbVarContextException, InterruptedException;
}

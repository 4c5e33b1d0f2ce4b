package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarMetaDataEnumRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;

import java.util.Iterator;

/**
 * Implementations of this interface are populated with new values when a transaction occurs.
 * The slots added to this object can then be persisted.
 */
public interface VarLibPersisterRecord extends Iterable<String>{
    /**
     * Each call records one slot; its id then appears in iteration and can be used with the
     * getters below.
     */
    void add(nbVarMetaDataEnumRec meta, nbVarValue value);
    
    /**
     * Iterates the slot ids that were added; use them with getSlotType and getSlotValue.
     */
    Iterator<String> iterator();
    
    nbVarValueType getSlotType(String slotid);
    nbVarValue getSlotValue(String slotid);
}

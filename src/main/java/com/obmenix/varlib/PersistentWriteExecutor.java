package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

/**
 * Classes that need to execute a flushed block of transactions with the VarLib must implement this interface.
 */
public interface PersistentWriteExecutor {
    void createOrUpdate(Persistent<?> persistent);
    void delete(String id);
    void setSlotValue(String id, String name, nbVarValue value);
    /**
     * PersistentWrite.execute calls exactly one of commit or rollback after running its commands.
     */
    void commit();
    void rollback();
}

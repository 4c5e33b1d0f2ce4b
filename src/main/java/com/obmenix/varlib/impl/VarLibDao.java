package com.obmenix.varlib.impl;

/**
 * Stores the XML of persistent variables, one row per variable id.
 */
public interface VarLibDao {

    /**
     * Adds the row of a variable, or rewrites its XML when the id already has one.
     */
    void create(String varId, String bwClassPath, String xml);

    /**
     * Rewrites the XML of a variable; returns false when no row has the id.
     */
    boolean update(String varId, String xml);

    void delete(String varId);

    /**
     * True when the store's tables were created at this start.
     */
    boolean isFirstTimeInitialization();
}

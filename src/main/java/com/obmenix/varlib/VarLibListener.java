package com.obmenix.varlib;

/**
 * Interface for listening to DB events. An object implementing this interface
 * and added as a listener to <code>VarLibService</code> will receive a callback when
 * a new variable is created, an existing variable's data is updated, or an
 * existing variable is deleted. To stop listening, remove the
 * object with {@link VarLibService#removeVarLibListener(VarLibListener)}.
 */
public interface VarLibListener extends AbstractVarLibListener {
    /**
     * Called when a variable is created, updated, or deleted.
     *
     * @see VarLibEvent#isCreate()
     * @see VarLibEvent#isUpdate()
     * @see VarLibEvent#isDelete()
     */
    public void varLibUpdate(VarLibEvent event);
}

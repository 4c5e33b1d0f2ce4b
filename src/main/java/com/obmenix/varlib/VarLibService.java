package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.Predicate;

import java.util.Collection;
import java.util.Set;

/**
 * Variable library service for abstracting access to the data layer.
 */
public interface VarLibService extends VarLibClassFactory {
    /**
     * No change occurred.
     */
    public static final int NO_CHANGE = 0;

    /**
     * Variable created.
     */
    public static final int CREATED = 1;

    /**
     * Variable updated.
     */
    public static final int UPDATED = 2;

    /**
     * Returns the native data layer implementation.
     * NOTE: Use of this method should be reserved for use in class base operations.
     *
     * @return the data layer implementation.
     */
    public nbVarLib getVarLib();

    /**
     * Creates or updates the datastore with the objects data.
     * 
     * @param obj the object data.
     * @return {@link VarLibService#CREATED}, {@link VarLibService#UPDATED}, or {@link VarLibService#NO_CHANGE}
     * @exception VarLibDataAccessException access error occurred.
     */
    public int createOrUpdate(Persistent obj) throws VarLibDataAccessException;

    /**
     * Updates the variable with the newly specified values.  The variable must already exist in the VarLib
     * @param obj the object
     * @exception VarLibDataAccessException access error occurred.
     */
    public void update(Persistent obj) throws VarLibDataAccessException;

    /**
     * Updates the variables slot with the specified value.
     *
     * @param varid the variable id.
     * @param slot the slot to update.
     * @param value the value to set.
     * @exception VarLibDataAccessException access error occurred.
     */
    public void setSlotValue(String varid, String slot, nbVarValue value) throws VarLibDataAccessException;

    /**
     * Runs a batch built with PersistentWrite. PersistentWrite.execute applies its commands in
     * queue order and then commits, or rolls back if any command throws. PersistentWrite.isEmpty
     * lets callers skip an empty batch.
     */
    public void write(PersistentWrite persistentWrite);

    /**
     * Does a variable with the specified id exist.
     *
     * @param id the obj id.
     * @return <code>true</code> if it exists, <code>false</code> otherwise.
     * @exception VarLibFixedContextException database error occurred.
     */
    public boolean exists(String id) throws VarLibFixedContextException;

    /**
     * Deletes the object with the specified id.
     *
     * @param varid
     *            the object id.
     * @exception VarLibDataAccessException
     *                access error occurred.
     */
    public void delete(String varid) throws VarLibDataAccessException;

    /**
     * Deletes all the objects with the given IDs.
     *
     * @param ids
     *            the collection of object IDs to be deleted.
     * @exception VarLibDataAccessException access error occurred.
     */
    public void delete(Collection<String> ids) throws VarLibDataAccessException;
    
    /**
     * Gets the object with the specified id.
     *
     * @param id the object id.
     * @return the object with the specified id.
     * @exception VarLibFixedContextException database error occurred.
     */
    public Persistent<nbVarValue> getById(String id) throws VarLibFixedContextException;

    /**
     * Finds all the objects of the specified type that have the specified class path and the specified slot with the specified slot value.
     *
     * @param clazz the class type of the object; must not be <code>null</code>.
     * @param slot a slot id whose value must match the specified slot value argument.
     * @param slotValue a slot value argument to match with the variables value for the specified slot id.
     * @return the set of objects with the specified classpath.  The set may be empty if no objects were found for the class path, slot id and slot
     * value combination.
     * @exception VarLibFixedContextException database error occurred.
     */
    public <T extends Persistent> PersistentSet<T> getByClassAndSlot(Class<T> clazz, String slot, nbVarValue slotValue) throws VarLibFixedContextException;

    /**
     * Finds all the objects of the specified type.
     *
     * @param clazz the class type of the object; must not be <code>null</code>.
     * @return the set of objects with the specified classpath.  The set may be empty if no objects were found for the class path.
     * @exception VarLibFixedContextException database error occurred.
     */
    public <T extends Persistent> PersistentSet<T> getByClass(Class<T> clazz) throws VarLibFixedContextException;

    /**
     * Finds all the objects of the specified type and the match the filter.
     *
     * @param clazz the class type of the object; must not be <code>null</code>.
     * @param filter an optional filter to post process the set of variables; may be <code>null</code>.
     * @return the set of objects with the specified classpath and passed the filter.  The set may be empty if no objects were found matching the
     * criteria.
     * @exception VarLibFixedContextException database error occurred.
     */
    public <T extends Persistent> PersistentSet<T> getByClass(Class<T> clazz, Predicate<T> filter) throws VarLibFixedContextException;

    /**
     * Finds all the objects with the specified classpath.
     *
     * @param classpath the classpath to match.
     * @return the set of objects with the specified classpath.  The set may be empty if no objects were found for the class path.
     * @exception VarLibFixedContextException database error occurred.
     */
    public <T extends Persistent> PersistentSet<T> getByClassPath(String classpath) throws VarLibFixedContextException;

    /**
     * Finds all the objects with the specified classpath and the specified slot with the specified slot value.
     *
     * @param classPath the classpath to match.
     * @param slot a slot id whose value must match the specified slot value argument.
     * @param slotValue a slot value argument to match with the variables value for the specified slot id.
     * @return the set of objects with the specified classpath.  The set may be empty if no objects were found for the class path, slot id and slot
     * value combination.
     * @exception VarLibFixedContextException database error occurred.
     */
    public <T extends Persistent> PersistentSet<T> getByClassPathAndSlot(String classPath, String slot, nbVarValue slotValue) throws VarLibFixedContextException;

    /**
     * Creates a new instance of the specified classpath.
     *
     * @param classPath the classpath of the object.
     * @return the persistent obj, or <code>null</code> if no obj has been registered with the specified classpath.
     */
    public Persistent instantiate(String classPath);

    /**
     * Resolves the raw string contents of a NLS string key.  If the specifier key cannot be found, returns the specified key.
     *
     * @param specifier the specifier key.
     * @return the raw NLS contents of the specifier key.
     */
    public String resolveRawNLSString(String specifier);

    /**
     * Gets the raw string contents of a NLS string key.  If the system does not contain the key, use the given default value.
     *
     * @param specifier the specifier key.
     * @param defaultValue the default value.
     * @return the raw NLS contents of the specifier key.
     */
    public String resolveRawNLSString(String specifier, String defaultValue);

    /**
     * Determines if this is the first time the library is being initialized.
     * @return <code>true</code> if the library is being initialized for the first time, <code>false</code>
     *                           if it has been previously initialized.
     */
    public boolean isFirstTimeInitialization();

    /**
     * Defines the possible concerns the observer has with respect to event listening; e.g.
     * realtime events as driven by the VarLib (in non-transaction mode), VarLib events
     * as dispatched by transactions, or both?
     */
    public enum VarLibEventListenerConcern {
        /**
         * Events the VarLib sends directly, outside any transaction.
         */
        REALTIME,
        /**
         * Only events dispatched when a transaction finishes, which is the concern suited to
         * transaction persisters.
         */
        TRANSACTIONS,
        /**
         * Both realtime events and transaction events.
         */
        REALTIME_AND_TRANSACTIONS
    }

    /**
     * Adds a VarLib listener with what type of events to be notified.
     * After this method is called, the listener will be notified 
     * when a variable is created, updated, or deleted and the listener's class path
     * is &quot;prefixed&quot; with the class path of the variable that is created, updated,
     * or deleted. For example, the listener's class path segments could be 
     * <code>["foo", "bar", "xyz"]</code>. Then if the variable that has been created, 
     * updated, or deleted has classpath <code>["foo", "bar", "xyz", "foo", "bar", "abc"]</code>, 
     * the listener will be notified. 
     * @param listener The listener to notify when a VarLib event occurs. This
     * will not be notified of any VarLibEvents that occurred previous to it being added.
     * @param eventConcern where the listener sits with respect to types of events.
     */
    public void addVarLibListener(final AbstractVarLibListener listener, final VarLibEventListenerConcern eventConcern);
    
    /**
     * Adds a VarLib listener. Listener will be notified of updates to the VarLib.
     * 
     * @param listener
     */
    public void addVarLibListener(final VarLibListener listener);

    /**
     * Removes a VarLib listener.
     * @param listener
     * @see #addVarLibListener(VarLibListener)
     */
    public void removeVarLibListener(final VarLibListener listener);
    
    /**
     * Adds a VarLib listener for concern with transaction events. This means the listener will be 
     * notified only on transaction updates, and will never get notified in non-transaction mode. 
     * As such, transaction persisters should consider using this listener interface, rather than
     * the one that addresses both realtime and transactions. 
     * 
     * @param listener The listener to add.
     */
    public void addVarLibListener(final VarLibTransactionListener listener);
    
    /**
     * Removes a VarLibTransactionListener.
     * @param listener the listener to remove.
     * @see #addVarLibListener(VarLibTransactionListener)
     */
    public void removeVarLibListener(final VarLibTransactionListener listener);
    
    /**
     * Retrieves ids of objects with a specific classpath. Attempts to retrieve by obj id first, and then
     * falls back to retrieving by class path segement and parsing the corresponding id from querying for 
     * corresponding slot value.
     * 
     * @param classPathHolderType the object type for which to find the corresponding class path.
     * @return the collection of id strings or empty collection if none found.
     */
    public <T extends Persistent<nbVarValue>> Set<String> getIdsByClassPath(Class<T> classPathHolderType);
    
    /**
     * Retrieves ids of objects with a specific classpath and with a specific value. Attempts to retrieve by obj id first, and then
     * falls back to retrieving by class path segement and parsing the corresponding id from querying for 
     * corresponding slot value.
     * 
     * @param classPathHolderType the object type for which to find the corresponding class path.
     * @param slot a slot id whose value must match the specified slot value argument.
     * @param value a slot value argument to match with the variables value for the specified slot id.
     * @return the collection of id strings or empty collection if none found.
     */
    public <T extends Persistent<nbVarValue>> Set<String> getIdsByClassAndSlot(Class<T> classPathHolderType, String slot, nbVarValue value);
    
    /**
     * Retrieves ids of objects with a specific class path and with a specific value. This does pretty much the same
     * thing as {@link #getIdsByClassAndSlot(Class, String, nbVarValue)} but is a bit more general.
     * 
     * @param classPath the classpath to find.
     * @param slot a slot id whose value must match the specified slot value argument.
     * @param value a slot value argument to match with the variables value for the specified slot id.
     * @return the collection of id strings or empty collection if none found.
     */
    public Set<String> getIdsByClassPathAndSlot(String classPath, String slot, nbVarValue value);
    
    /**
     * Looks up the variable slot described by the query.
     * 
     * @param query
     *                the query containing the variable id and the slot key to look up
     * @return the result of the query
     */
    public VarSlotQueryResult getVarSlot(VarSlotQuery query);
    
    /**
     * Batch form of getVarSlot; each query holds a variable id and a slot key, as described there.
     */
    public Collection<VarSlotQueryResult> getVarSlots(Collection<VarSlotQuery> queries);

    /**
     * Finds the value of a variable in the VarLib based on its ID.
     * 
     * @param id The ID of the variable to be returned.
     * @return The value contained in the variable.
     */
    public nbVarValue getVarValue(String id);
}

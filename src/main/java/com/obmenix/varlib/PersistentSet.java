/*
 * A collection of persistents that can also be looked up by id.
 */
package com.obmenix.varlib;

import java.util.Collection;

public interface PersistentSet<T extends Persistent> extends Collection<T> {
    
    public T getById(String varId);
}

package com.obmenix.varlib;

import java.util.EventListener;

/**
 * Abstract base interface of {@link VarLib} observer pattern/listeners.
 */
public interface AbstractVarLibListener extends EventListener {
    /**
     * Delimiter used in the classpath
     */
    String CLASSPATH_DELIMITER = "/";


    /**
     * Get the classpath filter.
     * @return class path filter.
     */
    String getVarLibClassPath();
}

package com.obmenix.varlib;

import java.util.EventObject;

/**
 * Abstract base class of {@link VarLib} observer pattern/events.
 */
public class AbstractVarLibEvent extends EventObject {
    /**
     * Create a new VarLib event.
     * @param source the source of the event.
     */
    public AbstractVarLibEvent(final Object source) {
        // EventObject rejects a null source with IllegalArgumentException, so every VarLib event
        // needs a source.
        super(source);
    }
}

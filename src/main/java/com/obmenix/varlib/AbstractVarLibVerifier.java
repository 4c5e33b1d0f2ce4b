package com.obmenix.varlib;

/**
 * Base verifier whose two hooks do nothing. Subclasses override only the hooks they need.
 */
public abstract class AbstractVarLibVerifier<T extends Persistent> implements VarLibVerifier<T> {

    @Override
    public void initialize(T persistent) {
        // No-op, override as necessary 
    }


    @Override
    public void verify(T persistent) {
        // No-op, override as necessary
    }
}

/*
 * Always reports that this is not a first-time initialization.
 */
package com.obmenix.varlib.impl;

public class DefaultVarLibServiceImpl extends AbstractVarLibServiceImpl {

    @Override
    public boolean isFirstTimeInitialization() {
        return false;
    }

}

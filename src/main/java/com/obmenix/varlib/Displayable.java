/*
 * Declares one String accessor, getDisplayName, for implementers to supply.
 */
package com.obmenix.varlib;

public interface Displayable {
    
    public String getDisplayName();
}

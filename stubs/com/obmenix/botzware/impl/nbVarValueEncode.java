/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

/**
 * A value's binary form: setUsingEncodedValue(getEncodedValue(b), b) on a new instance of the same
 * class gives an equal value.
 */
public interface nbVarValueEncode {
    byte[] getEncodedValue(boolean withType);

    void setUsingEncodedValue(byte[] encoded, boolean withType) throws nbVarDecodingException;
}

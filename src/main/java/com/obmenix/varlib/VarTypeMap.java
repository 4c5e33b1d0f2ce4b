/*
 * A map from slot id to value, with typed getters that read a slot back as a Java value, putters
 * that wrap a Java value before storing it, and XML rendering.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarValue;

import java.util.Map;

public interface VarTypeMap extends Map<String, nbVarValue> {

    public String toXml();
    
    public int getInt(String slotid);
    public long getUInt32(String slotid);
    public void putInt32(String slotid, int value);
    public void putUInt32(String slotid, long value);

    public boolean getBool(String slotid);
    public void putBool(String slotid, boolean value);

    public String getString(String slotid);
    public void putString(String slotid, String value);

    public void putVarId(String slotid, String value);    
}

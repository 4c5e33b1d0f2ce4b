/*
 * Contract for an object that is a slot map (through VarTypeMap) plus an id, a class path, an int
 * of type flags and a main value of type T. Persistence and global-id state are set through
 * flag-style setters. The value can be viewed as a struct, and the whole object renders to XML and
 * clones.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;

import java.util.Collection;

public interface Persistent<T extends nbVarValue> extends Cloneable, VarTypeMap {


    static final String CLASS_PATH = "/";
    static final int NBVAR_TYPEFLAGS_LOAD = 0x00010000;

    public String getId();
    public void setId(String id);

    public String getClassPath();
    public void setClassPath(String classPath);

    public void setPersistent(boolean persistent);
    
    public boolean isGlobalId();
    public void setGlobalId(boolean isglobal);

    public int getTypeFlags();
    public void setTypeFlags(int typeFlags);
    
    public T getValue();
    public void setValue(T val);
    
    public nbVarStruct getStruct();
    
    public String toXml();

    public Persistent<T> clone();

    /**
     * Hash variants that leave the named slots out of the result.
     */
    public int hashCodeIgnoreSlot(String slotId);
    public int hashCodeIgnoreSlots(Collection<String> slotIds);
}

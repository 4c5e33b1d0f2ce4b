/*
 * Implements the slot map over a private HashMap and adds typed accessors for each value kind on
 * top of the plain Map methods. Each typed putter builds a value through VarUtils and stores it
 * through put. put routes the key through a static interner shared by all instances. Typed getters
 * read through get and fall back to a default when the slot is missing or var-null. Subclasses
 * supply toXml, and clone gives the copy its own map holding the same value objects.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.isxc.util.Interner;
import com.obmenix.varlib.VarTypeMap;
import com.obmenix.varlib.VarUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractVarTypeMap implements VarTypeMap, Cloneable {

    /**
     * Backing store for every Map method here; clone replaces it in the copy so two maps never
     * share one HashMap.
     */
    private Map<String,nbVarValue> _map = new HashMap<String,nbVarValue>();

    // ----------------------------------------------------------
    // nbVarInt32
    // ----------------------------------------------------------
    public int getInt(String slotid) {
        return getInt(slotid, 0);
    }

    /**
     * Reads an Int32 or a UInt32 slot. A missing or var-null slot, or a slot of any other type,
     * gives the default. A UInt32 above Integer.MAX_VALUE wraps negative, for example 4294967295
     * becomes -1.
     */
    public int getInt(String slotid, int defaultVal) {
        int val = defaultVal;
        nbVarValue slot = get(slotid);
        if (slot instanceof nbVarInt32 && !slot.isVarNull()) {
            val = ((nbVarInt32)slot).getValue();
        } else if (slot instanceof nbVarUInt32 && !slot.isVarNull()) {
            val = (int) ((nbVarUInt32)slot).getValue();
        }
        return val;
    }

    public long getUInt32(String slotid) {
        // The cast throws ClassCastException when the slot holds any other type, and only a
        // missing or var-null slot yields 0. Unlike getInt, an Int32 slot is not accepted here.
        nbVarUInt32 slot = (nbVarUInt32) get(slotid);
        long val = 0;
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    public void putInt32(String slotid, int value) {
        put(slotid, VarUtils.makeInt32(value));
    }

    public void putUInt32(String slotid, long value) {
        put(slotid, VarUtils.makeUInt32(value));
    }

    // ----------------------------------------------------------
    // nbVarInt64
    // ----------------------------------------------------------
    public void putInt64(String slotid, long value) {
        put(slotid, VarUtils.makeInt64(value));
    }

    public long getInt64(String slotid) {
        // Same pattern as getUInt32: a slot of another type fails the cast, and a missing or
        // var-null slot yields 0.
        nbVarInt64 slot = (nbVarInt64) get(slotid);
        long val = 0;
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    // ----------------------------------------------------------
    // nbVarFloat
    // ----------------------------------------------------------

    public float getFloat(String slotid) {
        // Casts like the other getters, so a non-Float slot throws; a missing or var-null slot
        // gives 0.0f.
        nbVarFloat slot = (nbVarFloat) get(slotid);
        float val = 0.0f;
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    public void putFloat(String slotid, float value) {
        put(slotid, VarUtils.makeFloat(value));
    }

    // ----------------------------------------------------------
    // nbVarDouble
    // ----------------------------------------------------------

    public double getDouble(String slotid) {
        return getDouble(slotid, 0.0d);
    }
    
    public double getDouble(String slotid, double defaultVal) {
        // The default applies only to a missing or var-null slot; a slot of another type still
        // fails the cast.
        nbVarDouble slot = (nbVarDouble) get(slotid);
        double val = defaultVal;
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    public void putDouble(String slotid, double value) {
        put(slotid, VarUtils.makeDouble(value));
    }

    // ----------------------------------------------------------
    // nbVarBoolean
    // ----------------------------------------------------------
    public boolean getBool(String slotid) {
        return getBool(slotid, false);
    }
    
    public boolean getBool(String slotid, boolean defaultVal) {
        // As with getDouble, the default covers only missing or var-null slots, and another type
        // throws on the cast.
        nbVarBoolean slot = (nbVarBoolean) get(slotid);
        boolean val = defaultVal;
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    public void putBool(String slotid, boolean value) {
        put(slotid, VarUtils.makeBoolean(value));
    }

    // ----------------------------------------------------------
    // nbVarString
    // ----------------------------------------------------------

    public String getString(String slotid) {
        // Passes null as the default, so a missing or var-null slot gives null.
        return getString(slotid, null);
    }

    public String getString(String slotid, String defaultVal) {
        // No cast here: a slot of any type is returned through its toString, so this getter does
        // not fail on a type mismatch.
        nbVarValue slot = get(slotid);
        String val = defaultVal;
        if (slot != null && !slot.isVarNull())
            val = slot.toString();
        return val;
    }

    public void putString(String slotid, String value) {
        put(slotid, VarUtils.makeString(value));
    }

    // ----------------------------------------------------------
    // nbVarStringList
    // ----------------------------------------------------------
    public void putStringList(String slotid, List<String> values) {
        put(slotid, VarUtils.makeStringList(values));
    }

    // ----------------------------------------------------------
    // nbVarVarID
    // ----------------------------------------------------------
    public void putVarId(String slotid, String value) {
        put(slotid, VarUtils.makeVarID(value));
    }

    public String getVarId(String slotid) {
        String val = null;
        // Throws ClassCastException for a non-VarID slot; a missing or var-null slot yields null.
        nbVarVarID slot = (nbVarVarID) get(slotid);
        if (slot != null && !slot.isVarNull())
            val = slot.getValue();
        return val;
    }

    public void putVarIdList(String slotid, String[] values) {
        put(slotid, VarUtils.makeVarIDList(values));
    }


    // ----------------------------------------------------------
    // java.util.Map
    // ----------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public int size() {
        return _map.size();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isEmpty() {
        return _map.isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsKey(Object key) {
        return _map.containsKey(key);
    }

    /**
     * {@inheritDoc}
     */
    public boolean containsValue(Object value) {
        return _map.containsValue(value);
    }

    /**
     * {@inheritDoc}
     */
    public nbVarValue get(Object key) {
        return _map.get(key);
    }

    /**
     * {@inheritDoc}
     */
    public nbVarValue put(String key, nbVarValue value) {
        // share slot id strings across all maps while the interner has room
        if (!INTERNER.isAtCapacity())
            INTERNER.mark(key);
        // get is called whether or not the key was marked, so the stored key is whatever the
        // interner returns for it. The interner is static, so this state spans every map instance.
        key = INTERNER.get(key);
        // Returns the previous value under the key, or null if there was none, as Map.put does.
        return _map.put(key, value);
    }

    /**
     * {@inheritDoc}
     */
    public nbVarValue remove(Object key) {
        return _map.remove(key);
    }

    /**
     * {@inheritDoc}
     */
    public void putAll(Map<? extends String, ? extends nbVarValue> map) {
        // Copies entries straight into the backing map, so these keys do not pass through the
        // interner as keys given to put do.
        _map.putAll(map);
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        _map.clear();
    }

    /**
     * {@inheritDoc}
     */
    public Set<String> keySet() {
        // Like values and entrySet below, returns a live view of the backing map, so changes made
        // through it change this map.
        return _map.keySet();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<nbVarValue> values() {
        return _map.values();
    }

    /**
     * {@inheritDoc}
     */
    public Set<Map.Entry<String, nbVarValue>> entrySet() {
        return _map.entrySet();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        // Equality rests only on the slot contents, not on fields a subclass adds; PersistentImpl
        // overrides this with id-based equality.
        if (obj instanceof AbstractVarTypeMap) {
            AbstractVarTypeMap ovtm = (AbstractVarTypeMap)obj;
            return _map.equals(ovtm._map);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Matches equals, since both use only the backing map.
        return _map.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        try {
            // super.clone copies the field reference, so the map must be replaced before the copy
            // is used; otherwise both objects would write to one HashMap.
            AbstractVarTypeMap result = (AbstractVarTypeMap) super.clone();
            result._map = new HashMap<String,nbVarValue>(size());
            if (!isEmpty()) {
                for (Map.Entry<String,nbVarValue> entry : entrySet()) {
                    // Values go in as the same objects, not copies, so a value changed in place
                    // through one map is seen through the other. Keys are copied as they are,
                    // without the interner.
                    result._map.put(entry.getKey(), entry.getValue());
                }
            }
            return result;
        } catch (CloneNotSupportedException e) {
            // Cannot happen while this class implements Cloneable; the Error turns the checked
            // exception into an unchecked one.
            throw new Error();
        }
    }

    /**
     * One interner for all maps of every subclass; as a static field, its state lasts as long as
     * the class is loaded.
     */
    private static final Interner INTERNER = new Interner();
}

/*
 * Adds an id, a class path, an int flag word and a main value to the slot map. Two objects are
 * equal when they share a plain id, whatever their slots and value, and hashCode follows the id
 * alone. hashCodeIgnoreSlots instead hashes the value and slot contents. toXml writes the id and
 * class path as attributes, then the value, then one metadata element per slot.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.Persistent;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PersistentImpl<T extends nbVarValue> extends AbstractVarTypeMap implements Persistent<T>, Serializable {

    public static final String CLASS_PATH = "/";

    private String _id;
    private String _classPath;
    // 0x08 = persistent flag, 0x40 = global id flag
    private int _flags = 8;
    private T _value;

    public String getId() {
        return _id;
    }

    public void setId(String varId) {
        _id = varId;
    }

    public String getClassPath() {
        return _classPath;
    }

    public void setClassPath(String classPath) {
        this._classPath = classPath;
    }

    public void setPersistent(boolean isPersistent) {
        // Sets or clears only bit 0x08 and leaves the other bits as they were; setGlobalId does
        // the same for 0x40.
        _flags = (isPersistent) ? _flags | 8 : _flags & ~8;
    }

    public boolean isGlobalId() {
        return ((_flags & 0x40)  == 0x40);
    }

    public void setGlobalId(boolean isglobal) {
        _flags = (isglobal) ? _flags | 0x40 : _flags & ~0x40;
    }

    public int getTypeFlags() {
        return _flags;
    }

    public void setTypeFlags(int flags) {
        // Replaces the whole flag word, including the persistent and global-id bits.
        _flags = flags;
    }

    public T getValue() {
        return _value;
    }

    public void setValue(T value) {
        this._value = value;
    }

    public nbVarStruct getStruct() {
        // Lazily creates an empty struct and keeps it as the value, so later getValue calls return
        // it. A non-null value that is not a struct fails the cast.
        if (_value == null)
            _value = (T) new nbVarStructImpl();

        return (nbVarStruct) _value;
    }

    public String toXml() {
        StringBuilder buf = new StringBuilder();
        // For id "v1" and class path "/", the output opens with <variable varid="v1"
        // classpath="/">. A null id or class path is appended as the text null.
        buf.append("<variable varid=\"");
        buf.append(getId());
        buf.append("\" classpath=\"");
        buf.append(getClassPath());
        buf.append("\">");

        // A null value writes no value element, only the metadata.
        if (_value != null)
            buf.append(_value.toXML());

        // Slots are written in the backing HashMap's iteration order.
        for (Map.Entry<String, nbVarValue> entry : entrySet()) {
            buf.append("<metadata slotid=\"");
            buf.append(entry.getKey());
            buf.append("\">");
            buf.append(entry.getValue().toXML());
            buf.append("</metadata>");
        }

        buf.append("</variable>");
        return buf.toString();
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof Persistent) {
            Persistent<?> p = (Persistent<?>)obj;
            // A null id, or one ending in "*", is equal only to this same instance.
            if (getId() != null && !getId().endsWith("*"))
                return getId().equals(p.getId());
        }
        return false;
    }

    public int hashCode() {
        int result = 0;
        String id = getId();
        // A null id hashes to 0. Because equals uses only the id, equal objects get equal hashes.
        if (id != null)
            result = id.hashCode();
        return result;
    }


    public int hashCodeIgnoreSlot(String slotIdToIgnore) {
        // A null slot id means nothing is skipped, so the result equals hashCodeIgnoreSlots with
        // an empty set.
        Collection<String> slotsToIgnore = new HashSet<String>();
        if (slotIdToIgnore != null)
            slotsToIgnore.add(slotIdToIgnore);
        return hashCodeIgnoreSlots(slotsToIgnore);
    }

    private final static Collection<String> EMPTY_SLOTIDS = new HashSet<String>();
    public int hashCodeIgnoreSlots(Collection<String> slotsToIgnore) {
        if (slotsToIgnore == null)
            slotsToIgnore = EMPTY_SLOTIDS;

        int primeBase = 13;
        int primeMulti = 11;
        int result = primeMulti;

        // Requires a non-null value. The result starts as 13 * 11 + h = 143 + h, where h is the
        // hash of the value's text.
        result = primeBase * result + getValue().toString().hashCode();

        Set<String> slotIds = keySet();
        // Each kept slot is folded in as 13 * result plus the hash of its text, so the result
        // depends on the order the key set yields keys. Slots with null values are skipped.
        for (String slotId : slotIds) {
          if (slotsToIgnore.contains(slotId)) {
            continue;
          }

          nbVarValue slotValue = get(slotId);
          if (slotValue != null)
            result = primeBase * result + slotValue.toString().hashCode();
        }
        return result;
    }

    public Persistent<T> clone() {
        // super.clone already gave the copy its own slot map. The setters then copy the fields,
        // and the value is the same object, not a copy.
        Persistent<T> ret = (Persistent<T>)super.clone();
        ret.setId(this._id);
        ret.setClassPath(this._classPath);
        ret.setTypeFlags(this._flags);
        ret.setValue(this._value);
        return ret;
    }
}

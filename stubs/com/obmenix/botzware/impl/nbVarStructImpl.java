/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A struct value: named fields in insertion order, with a null flag.
 */
public class nbVarStructImpl extends AbstractMap<String, nbVarValue> implements nbVarStruct, nbVarValueEncode {

    /**
     * Keeps fields in a LinkedHashMap, so XML and the encoding follow insertion order, with a
     * separate var-null flag. toXML skips fields that are null or of the NULL type.
     * getEncodedValue writes a count and then every field, and setUsingEncodedValue clears the map
     * before reading.
     */
    private final LinkedHashMap<String, nbVarValue> _fields = new LinkedHashMap<>();
    private boolean _null;

    @Override
    public Set<Map.Entry<String, nbVarValue>> entrySet() {
        return _fields.entrySet();
    }

    @Override
    public nbVarValue get(Object key) {
        return _fields.get(key);
    }

    @Override
    public nbVarValue put(String key, nbVarValue value) {
        return _fields.put(key, value);
    }

    public nbVarValue put(String key, Object value) {
        return put(key, (nbVarValue) value);
    }

    public boolean isVarNull() {
        return _null;
    }

    public void setToNull() {
        clear();
        _null = true;
    }

    public nbVarValueType getVarType() {
        return nbVarValueType.NBVAR_TYPE_STRUCT;
    }

    public String toXML() {
        if (_null) {
            return "<struct-val isnull=\"yes\"/>";
        }
        StringBuilder buf = new StringBuilder("<struct-val>");
        for (Map.Entry<String, nbVarValue> field : entrySet()) {
            if (field.getValue() != null && field.getValue().getVarType() != nbVarValueType.NBVAR_TYPE_NULL) {
                buf.append("<struct-element fieldid=\"").append(nbVarCodec.escape(field.getKey())).append("\">");
                buf.append(field.getValue().toXML()).append("</struct-element>");
            }
        }
        return buf.append("</struct-val>").toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof nbVarStructImpl && ((nbVarStructImpl) obj)._null == _null && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + (_null ? 1 : 0);
    }

    public byte[] getEncodedValue(boolean withType) {
        return nbVarCodec.encode(_null, out -> {
            out.writeInt(size());
            for (Map.Entry<String, nbVarValue> field : entrySet()) {
                nbVarCodec.writeString(out, field.getKey());
                nbVarCodec.writeValue(out, field.getValue());
            }
        });
    }

    public void setUsingEncodedValue(byte[] encoded, boolean withType) throws nbVarDecodingException {
        clear();
        _null = nbVarCodec.decode(encoded, in -> {
            for (int count = in.readInt(); count > 0; count--) {
                String key = nbVarCodec.readString(in);
                put(key, nbVarCodec.readValue(in));
            }
        });
    }
}

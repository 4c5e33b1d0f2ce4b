/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarOctetString;
import com.obmenix.botzware.interfaces.nbVarValue;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Base of the single values. A value is var-null when its flag is set or when it holds no object
 * (a string, octet string or unsigned 64-bit value never set); setting a value clears the flag.
 */
public abstract class nbVarScalarImpl implements nbVarValue, nbVarValueEncode, Serializable {

    protected boolean _null;

    protected abstract Object raw();

    protected abstract void setRaw(Object value);

    public boolean isVarNull() {
        return _null || raw() == null;
    }

    public void setToNull() {
        _null = true;
    }

    public String toXML() {
        String name = nbVarCodec.xmlName(getVarType());
        StringBuilder buf = new StringBuilder("<").append(name);
        if (isVarNull()) {
            return buf.append(" isnull=\"yes\"/>").toString();
        }
        if (this instanceof nbVarBoolean) {
            return buf.append(" val=\"").append(((nbVarBoolean) this).getValue()).append("\"/>").toString();
        }
        if (this instanceof nbVarNLSString) {
            return buf.append(" raw=\"").append(nbVarCodec.escape(toString())).append("\"/>").toString();
        }
        return buf.append('>').append(nbVarCodec.escape(toString())).append("</").append(name).append('>').toString();
    }

    /**
     * The plain value; "" when there is none. Octets are written as hex.
     */
    @Override
    public String toString() {
        Object raw = raw();
        if (raw == null) {
            return "";
        }
        if (this instanceof nbVarOctetString) {
            StringBuilder buf = new StringBuilder();
            for (short octet : (short[]) raw) {
                buf.append(String.format("%02X", octet & 0xFF));
            }
            return buf.toString();
        }
        return String.valueOf(raw);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        nbVarScalarImpl other = (nbVarScalarImpl) obj;
        return isVarNull() == other.isVarNull() && Objects.deepEquals(raw(), other.raw());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[] {getClass().getName(), isVarNull(), raw()});
    }

    public byte[] getEncodedValue(boolean withType) {
        return nbVarCodec.encode(_null, out -> nbVarCodec.writeRaw(out, raw()));
    }

    public void setUsingEncodedValue(byte[] encoded, boolean withType) throws nbVarDecodingException {
        Object[] raw = new Object[1];
        boolean isNull = nbVarCodec.decode(encoded, in -> raw[0] = nbVarCodec.readRaw(in));
        try {
            setRaw(raw[0]);
        } catch (ClassCastException | NullPointerException e) {
            throw new nbVarDecodingException("Encoded value is not a " + getVarType());
        }
        _null = isNull;
    }
}

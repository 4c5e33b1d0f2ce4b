/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shared helpers of the value classes: a new value of a type, the XML element names, escaping, and
 * the binary form (a null flag, then the payload; nested values carry their type code).
 */
public final class nbVarCodec {

    private static final Map<nbVarValueType, Class<? extends nbVarValue>> CLASSES = new EnumMap<>(nbVarValueType.class);
    private static final Map<nbVarValueType, String> XML_NAMES = new EnumMap<>(nbVarValueType.class);

    private static void type(nbVarValueType type, Class<? extends nbVarValue> cls, String xmlName) {
        CLASSES.put(type, cls);
        XML_NAMES.put(type, xmlName);
    }

    static {
        type(nbVarValueType.NBVAR_TYPE_NULL, nbVarNullImpl.class, null);
        type(nbVarValueType.NBVAR_TYPE_INT32, nbVarInt32Impl.class, "i32-val");
        type(nbVarValueType.NBVAR_TYPE_UINT32, nbVarUInt32Impl.class, "u32-val");
        type(nbVarValueType.NBVAR_TYPE_INT64, nbVarInt64Impl.class, "i64-val");
        type(nbVarValueType.NBVAR_TYPE_UINT64, nbVarUInt64Impl.class, "u64-val");
        type(nbVarValueType.NBVAR_TYPE_FLOAT, nbVarFloatImpl.class, "float-val");
        type(nbVarValueType.NBVAR_TYPE_DOUBLE, nbVarDoubleImpl.class, "double-val");
        type(nbVarValueType.NBVAR_TYPE_BOOLEAN, nbVarBooleanImpl.class, "bool-val");
        type(nbVarValueType.NBVAR_TYPE_UTCTIME, nbVarUTCTimeImpl.class, "utc-val");
        type(nbVarValueType.NBVAR_TYPE_UTCMSECTIME, nbVarUTCMsecTimeImpl.class, "utc-msec-val");
        type(nbVarValueType.NBVAR_TYPE_STRING, nbVarStringImpl.class, "string-val");
        type(nbVarValueType.NBVAR_TYPE_NLSSTRING, nbVarNLSStringImpl.class, "nls-string-val");
        type(nbVarValueType.NBVAR_TYPE_PASSWORD, nbVarPasswordImpl.class, "password-val");
        type(nbVarValueType.NBVAR_TYPE_OCTETSTRING, nbVarOctetStringImpl.class, "octet-val");
        type(nbVarValueType.NBVAR_TYPE_VARID, nbVarVarIDImpl.class, "varid-val");
        type(nbVarValueType.NBVAR_TYPE_XML, nbVarXMLImpl.class, "xml-val");
        type(nbVarValueType.NBVAR_TYPE_STRUCT, nbVarStructImpl.class, "struct-val");
        type(nbVarValueType.NBVAR_TYPE_INT32_LIST, nbVarInt32ListImpl.class, "i32-list-val");
        type(nbVarValueType.NBVAR_TYPE_UINT32_LIST, nbVarUInt32ListImpl.class, "u32-list-val");
        type(nbVarValueType.NBVAR_TYPE_INT64_LIST, nbVarInt64ListImpl.class, "i64-list-val");
        type(nbVarValueType.NBVAR_TYPE_UINT64_LIST, nbVarUInt64ListImpl.class, "u64-list-val");
        type(nbVarValueType.NBVAR_TYPE_FLOAT_LIST, nbVarFloatListImpl.class, "float-list-val");
        type(nbVarValueType.NBVAR_TYPE_DOUBLE_LIST, nbVarDoubleListImpl.class, "double-list-val");
        type(nbVarValueType.NBVAR_TYPE_BOOLEAN_LIST, nbVarBooleanListImpl.class, "bool-list-val");
        type(nbVarValueType.NBVAR_TYPE_UTCTIME_LIST, nbVarUTCTimeListImpl.class, "utc-list-val");
        type(nbVarValueType.NBVAR_TYPE_UTCMSECTIME_LIST, nbVarUTCMsecTimeListImpl.class, "utc-msec-list-val");
        type(nbVarValueType.NBVAR_TYPE_STRING_LIST, nbVarStringListImpl.class, "string-list-val");
        type(nbVarValueType.NBVAR_TYPE_NLSSTRING_LIST, nbVarNLSStringListImpl.class, "nls-string-list-val");
        type(nbVarValueType.NBVAR_TYPE_VARID_LIST, nbVarVarIDListImpl.class, "varid-list-val");
        type(nbVarValueType.NBVAR_TYPE_STRUCT_LIST, nbVarStructListImpl.class, "struct-list-val");
    }

    private nbVarCodec() {
    }

    /**
     * A new value of the given type, holding its default.
     */
    public static nbVarValue create(nbVarValueType type) {
        try {
            return CLASSES.get(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a value of type " + type, e);
        }
    }

    /**
     * A deep copy, through the binary form.
     */
    @SuppressWarnings("unchecked")
    public static <V extends nbVarValue> V copy(V value) {
        if (value == null) {
            return null;
        }
        V result = (V) create(value.getVarType());
        try {
            ((nbVarValueEncode) result).setUsingEncodedValue(((nbVarValueEncode) value).getEncodedValue(true), true);
        } catch (nbVarDecodingException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static String xmlName(nbVarValueType type) {
        return XML_NAMES.get(type);
    }

    public static String escape(String text) {
        StringBuilder buf = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    interface Payload {
        void write(DataOutputStream out) throws IOException;
    }

    interface PayloadReader {
        void read(DataInputStream in) throws IOException, nbVarDecodingException;
    }

    static byte[] encode(boolean isNull, Payload payload) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeBoolean(isNull);
            payload.write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reads the null flag and hands the rest to the reader; returns the null flag.
     */
    static boolean decode(byte[] encoded, PayloadReader reader) throws nbVarDecodingException {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded))) {
            boolean isNull = in.readBoolean();
            reader.read(in);
            if (in.available() > 0) {
                throw new nbVarDecodingException("Trailing bytes in encoded value");
            }
            return isNull;
        } catch (IOException | RuntimeException e) {
            throw new nbVarDecodingException("Malformed encoded value: " + e);
        }
    }

    /**
     * A nested value: its type code (-1 for none) and its length-prefixed binary form.
     */
    static void writeValue(DataOutputStream out, nbVarValue value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.getVarType().getCode());
        byte[] bytes = ((nbVarValueEncode) value).getEncodedValue(true);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static nbVarValue readValue(DataInputStream in) throws IOException, nbVarDecodingException {
        int code = in.readInt();
        if (code == -1) {
            return null;
        }
        nbVarValue value = create(nbVarValueType.values()[code]);
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        ((nbVarValueEncode) value).setUsingEncodedValue(bytes, true);
        return value;
    }

    static void writeString(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * A scalar's raw value with a tag for its Java type.
     */
    static void writeRaw(DataOutputStream out, Object raw) throws IOException {
        if (raw == null) {
            out.writeByte('N');
        } else if (raw instanceof Integer) {
            out.writeByte('I');
            out.writeInt((Integer) raw);
        } else if (raw instanceof Long) {
            out.writeByte('J');
            out.writeLong((Long) raw);
        } else if (raw instanceof Float) {
            out.writeByte('F');
            out.writeFloat((Float) raw);
        } else if (raw instanceof Double) {
            out.writeByte('D');
            out.writeDouble((Double) raw);
        } else if (raw instanceof Boolean) {
            out.writeByte('Z');
            out.writeBoolean((Boolean) raw);
        } else if (raw instanceof String) {
            out.writeByte('S');
            writeString(out, (String) raw);
        } else if (raw instanceof BigInteger) {
            out.writeByte('B');
            writeString(out, raw.toString());
        } else {
            short[] octets = (short[]) raw;
            out.writeByte('O');
            out.writeInt(octets.length);
            for (short octet : octets) {
                out.writeByte(octet);
            }
        }
    }

    static Object readRaw(DataInputStream in) throws IOException, nbVarDecodingException {
        int tag = in.readByte();
        switch (tag) {
            case 'N': return null;
            case 'I': return in.readInt();
            case 'J': return in.readLong();
            case 'F': return in.readFloat();
            case 'D': return in.readDouble();
            case 'Z': return in.readBoolean();
            case 'S': return readString(in);
            case 'B': return new BigInteger(readString(in));
            case 'O':
                short[] octets = new short[in.readInt()];
                for (int i = 0; i < octets.length; i++) {
                    octets[i] = (short) in.readUnsignedByte();
                }
                return octets;
            default: throw new nbVarDecodingException("Unknown value tag: " + tag);
        }
    }
}

/*
 * An XStream converter that writes nb values as XML elements and reads them back. Marshalling
 * marks var-null values with an isnull attribute and writes string, NLS string and var-id values
 * as plain text. It writes a struct as one child element per member, named by the member's mapped
 * class and tagged with the member name. Every other value is written as uppercase hex of its
 * encoded bytes. Unmarshalling finds the class from the class attribute or the element name,
 * creates an instance, and reverses the same cases, recursing for struct members.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.impl.nbVarDecodingException;
import com.obmenix.botzware.impl.nbVarNLSStringImpl;
import com.obmenix.botzware.impl.nbVarStringImpl;
import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.impl.nbVarValueEncode;
import com.obmenix.botzware.impl.nbVarVarIDImpl;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.AbstractCollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class nbVarValueXStreamConverter extends AbstractCollectionConverter {

    public nbVarValueXStreamConverter(Mapper mapper) {
        super(mapper);
    }

    /**
     * Indexed by a 4-bit value to give its uppercase hex digit.
     */
    protected final static char[] HEX_TO_CHAR = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /**
     * Indexed by character code: hex digits of either case map to their 4-bit value, and every
     * other entry of the 128 stays 0. Characters at or above 128 fall outside the array.
     */
    protected final static byte[] CHAR_TO_HEX = new byte[128];
    static {
        CHAR_TO_HEX['0'] = (byte) 0x00;
        CHAR_TO_HEX['1'] = (byte) 0x01;
        CHAR_TO_HEX['2'] = (byte) 0x02;
        CHAR_TO_HEX['3'] = (byte) 0x03;
        CHAR_TO_HEX['4'] = (byte) 0x04;
        CHAR_TO_HEX['5'] = (byte) 0x05;
        CHAR_TO_HEX['6'] = (byte) 0x06;
        CHAR_TO_HEX['7'] = (byte) 0x07;
        CHAR_TO_HEX['8'] = (byte) 0x08;
        CHAR_TO_HEX['9'] = (byte) 0x09;
        CHAR_TO_HEX['A'] = (byte) 0x0A;
        CHAR_TO_HEX['B'] = (byte) 0x0B;
        CHAR_TO_HEX['C'] = (byte) 0x0C;
        CHAR_TO_HEX['D'] = (byte) 0x0D;
        CHAR_TO_HEX['E'] = (byte) 0x0E;
        CHAR_TO_HEX['F'] = (byte) 0x0F;
        CHAR_TO_HEX['a'] = (byte) 0x0A;
        CHAR_TO_HEX['b'] = (byte) 0x0B;
        CHAR_TO_HEX['c'] = (byte) 0x0C;
        CHAR_TO_HEX['d'] = (byte) 0x0D;
        CHAR_TO_HEX['e'] = (byte) 0x0E;
        CHAR_TO_HEX['f'] = (byte) 0x0F;
    }

    /**
     * Attribute that carries each struct member's key on its child element.
     */
    protected final static String STRUCT_ELEMENT_NAME = "name";

    /** {@inheritDoc} */
    public boolean canConvert(Class type) {
        // Both interfaces are needed, because marshal casts to the encoding interface and calls
        // isVarNull on the value interface.
        return nbVarValue.class.isAssignableFrom(type) && nbVarValueEncode.class.isAssignableFrom(type);
    }

    /** {@inheritDoc} */
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        nbVarValueEncode value = (nbVarValueEncode) source;

        // Added first, before the node's text or children are written. The value body is still
        // written for a var-null value.
        if (((nbVarValue) value).isVarNull())
            writer.addAttribute("isnull", "true");

        String encodedString = null;
        if (value instanceof nbVarString) {
            encodedString = ((nbVarString) value).getValue();
        } else if (value instanceof nbVarNLSString) {
            encodedString = ((nbVarNLSString) value).getValue();
        } else if (value instanceof nbVarVarID) {
            encodedString = ((nbVarVarID) value).getValue();
        } else if (value instanceof nbVarStructImpl) {
            nbVarStructImpl nbStruct = (nbVarStructImpl) value;
            for (Map.Entry<String, nbVarValue> entry : nbStruct.entrySet()) {
                nbVarValue val = entry.getValue();
                // Each member becomes a child element named by the mapper's serialized name for
                // the member's class, which unmarshal maps back to a class.
                writer.startNode(mapper().serializedClass(val.getClass()));
                writer.addAttribute(STRUCT_ELEMENT_NAME, entry.getKey());
                // The recursive call writes the member's own isnull attribute and body, so nested
                // structs nest in the XML.
                marshal(val, writer, context);
                writer.endNode();
            }
        } else {
            // Each encoded byte becomes two hex digits. For byte 0xA5 (-91), (b >>> 4) & 0x0F =
            // 0xA and b & 0x0F = 5, giving "A5". The mask is needed because b is sign-extended to
            // int before the shift.
            byte[] bytes = value.getEncodedValue(true);
            StringBuilder buf = new StringBuilder(bytes.length * 2);
            for (int idx = 0; idx < bytes.length; idx++) {
                byte b = bytes[idx];
                buf.append(HEX_TO_CHAR[(b >>> 4) & 0x0F]);
                buf.append(HEX_TO_CHAR[b & 0x0F]);
            }
            encodedString = buf.toString();
        }

        // Structs leave this null, so they get no text, only child elements.
        if (encodedString != null)
            writer.setValue(encodedString);
    }

    /** {@inheritDoc} */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Must run before the value is read, since the type decides which branch applies.
        Class<?> type = getClass(reader);
        // Created even for var-null input, where it is set to null and returned as is; the three
        // string-like branches below replace it with a fresh instance.
        nbVarValue value = createValue(type);

        String attrIsNull = reader.getAttribute("isnull");
        if ("true".equals(attrIsNull)) {               // default is FALSE, as final result
            value.setToNull();
        } else {
            // Any isnull value other than exactly true counts as not null.
            String encodedString = reader.getValue();
            if (nbVarString.class.isAssignableFrom(type)) {
                // For the three string-like kinds, the result is a new Impl instance holding the
                // text, not the instance created from the type.
                value = new nbVarStringImpl();
                ((nbVarStringImpl)value).setValue(encodedString);
            } else if (nbVarVarID.class.isAssignableFrom(type)) {
                value = new nbVarVarIDImpl();
                ((nbVarVarIDImpl)value).setValue(encodedString);
            } else if (nbVarNLSString.class.isAssignableFrom(type)) {
                value = new nbVarNLSStringImpl();
                ((nbVarNLSStringImpl)value).setValue(encodedString);
            } else if (nbVarStructImpl.class.isAssignableFrom(type)) {
                nbVarStructImpl nbStruct = (nbVarStructImpl) value;
                // Each child is entered with moveDown, decoded recursively and stored under its
                // name attribute. moveUp must follow each moveDown to keep the reader on this
                // struct.
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    nbStruct.put(reader.getAttribute(STRUCT_ELEMENT_NAME), (nbVarValue) unmarshal(reader, context));
                    reader.moveUp();
                }
            } else {
                int length = encodedString.length();
                // Two hex digits per byte. An odd length makes charAt(idx + 1) throw, and a
                // character that is not a hex digit decodes as 0.
                byte[] bytes = new byte[length / 2];
                for (int idx = 0; idx < length; idx += 2) {
                    byte high = CHAR_TO_HEX[encodedString.charAt(idx)];
                    byte low = CHAR_TO_HEX[encodedString.charAt(idx + 1)];
                    // For "A5": high = 0x0A and low = 0x05, so (0x0A << 4) | 0x05 = 165, stored as
                    // byte -91, which reverses marshal.
                    bytes[idx / 2] = (byte) ((high << 4) | low);
                }

                try {
                    ((nbVarValueEncode)value).setUsingEncodedValue(bytes, true);
                } catch (nbVarDecodingException e) {
                    // Wraps the decoding failure in XStream's ConversionException, with the hex
                    // text in the message.
                    throw new ConversionException("Error decoding value: " + encodedString, e);
                }
            }
        }

        return value;
    }

    private Class<?> getClass(HierarchicalStreamReader reader) {
        // The attribute name goes through the mapper's alias for class. Without that attribute,
        // the element name itself is mapped back to a class, as happens for struct members.
        String classAttribute = reader.getAttribute(mapper().attributeForAlias("class"));
        if (classAttribute == null) {
            return mapper().realClass(reader.getNodeName());
        } else
            return mapper().realClass(classAttribute);
    }

    protected nbVarValue createValue(Class<?> type) {
        try {
            // Needs a no-argument constructor. Each reflective failure is rethrown as a
            // ConversionException naming the type.
            return (nbVarValue) type.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throw new ConversionException("Cannot instantiate " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new ConversionException("Cannot instantiate " + type.getName(), e);
        } catch (InvocationTargetException e) {
            throw new ConversionException("Cannot instantiate " + type.getName(), e);
        } catch (NoSuchMethodException e) {
            throw new ConversionException("Cannot instantiate " + type.getName(), e);
        }
    }


}

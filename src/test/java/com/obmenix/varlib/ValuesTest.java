/*
 * Checks that variable values survive their two serial forms: the XML read by
 * PersistentContentHandler, and the XStream form under both the client and the server tuning.
 * stateSensor builds one sensor holding the hard cases, and parse runs XML through a SAX parser
 * into the handler, whose registry picks the class. A third test pins the typed slot getters and
 * putters and the VarTypeFactory and VarUtils makers, including unsigned, null, missing and
 * malformed input.
 */
package com.obmenix.varlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.impl.PersistentImpl;
import com.obmenix.varlib.impl.VarLibRegistryImpl;
import com.obmenix.varlib.model.sensors.StateSensor;
import com.thoughtworks.xstream.XStream;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

class ValuesTest {

    /**
     * A state sensor with an NLS value, a struct slot with a nested struct and a list slot.
     */
    static StateSensor stateSensor() {
        StateSensor sensor = new StateSensor();
        sensor.setId("door1");
        sensor.setClassPath(StateSensor.CLASS_PATH);
        // The value holds XML special characters, so escaping in the written XML is covered by the
        // read-back.
        sensor.setValue(VarUtils.makeNLSString("open & <ajar>"));
        nbVarStruct inner = VarUtils.makeStruct(null);
        inner.put("depth", VarUtils.makeInt32(-3));
        nbVarStruct struct = VarUtils.makeStruct(null);
        struct.put("name", VarUtils.makeString("front"));
        struct.put("on", VarUtils.makeBoolean(true));
        struct.put("inner", inner);
        sensor.put("nbDoorInfo", struct);
        sensor.putStringList("nbTags", Arrays.asList("a", "b"));
        // 4000000000 is above Integer.MAX_VALUE, so the unsigned slot is tested beyond the signed
        // range.
        sensor.putUInt32("nbCount", 4000000000L);
        sensor.putVarId(StateSensor.SLOT_POD_ID, "pod1");
        return sensor;
    }

    static Persistent<nbVarValue> parse(String xml, VarLibClassFactory factory) throws Exception {
        PersistentContentHandler handler = new PersistentContentHandler(factory);
        // SAX calls the handler while it parses, and afterwards the handler holds the variable it
        // built.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), (DefaultHandler) handler);
        return handler.getVariable();
    }

    static void assertSameVariable(Persistent<?> expected, Persistent<?> actual) {
        assertEquals(expected.getClass(), actual.getClass());
        assertEquals(expected.getClassPath(), actual.getClassPath());
        assertEquals(expected.getTypeFlags(), actual.getTypeFlags());
        assertEquals(expected.getValue(), actual.getValue());
        // Copying both into HashMaps compares the slot entries alone, whatever equals the variable
        // classes define.
        assertEquals(new HashMap<String, nbVarValue>(expected), new HashMap<String, nbVarValue>(actual));
    }

    /**
     * The class path, the value and the slots survive the XML, a struct slot and a null among them.
     */
    @Test
    void variableXmlReadsBack() throws Exception {
        VarLibRegistryImpl registry = new VarLibRegistryImpl();
        registry.afterPropertiesSet();
        StateSensor sensor = stateSensor();
        nbVarValue nullInt = VarUtils.makeInt32(5);
        // A slot set to null reads back as a present slot holding a null value; it is removed from
        // both sides before the remaining slots are compared.
        nullInt.setToNull();
        sensor.put("nullInt", nullInt);
        Persistent<nbVarValue> read = parse(sensor.toXml(), registry);
        assertEquals(StateSensor.class, read.getClass());
        assertEquals(StateSensor.CLASS_PATH, read.getClassPath());
        assertEquals("open & <ajar>", read.getValue().toString());
        assertTrue(read.remove("nullInt").isVarNull());
        sensor.remove("nullInt");
        assertEquals(new HashMap<String, nbVarValue>(sensor), new HashMap<String, nbVarValue>(read));

        // Minimal hand-written XML with only an id, a class path and a bool-val element also
        // parses, taking the value from that element.
        Persistent<nbVarValue> flag = parse("<variable varid=\"f\" classpath=\"/nbFlag\"><bool-val>true</bool-val></variable>", registry);
        assertTrue(((nbVarBoolean) flag.getValue()).getValue());
    }

    @Test
    void xstreamWritesAndReadsModelObjects() {
        StateSensor sensor = stateSensor();
        // Runs once with the client tuning and once with the server tuning; both must write the
        // root element as state-sensor.
        for (boolean server : new boolean[] {false, true}) {
            XStream xstream = new XStream();
            // XStream's allow list must admit the model classes before fromXML will create them.
            xstream.allowTypesByWildcard(new String[] {"com.obmenix.**"});
            if (server) {
                VarUtils.optimizeServer(xstream);
            } else {
                VarUtils.optimize(xstream);
            }
            String xml = xstream.toXML(sensor);
            assertTrue(xml.startsWith("<state-sensor>"), xml);
            assertSameVariable(sensor, (Persistent<?>) xstream.fromXML(xml));
        }
    }

    @Test
    void typedSlotsAndMakers() {
        PersistentImpl<nbVarValue> map = new PersistentImpl<nbVarValue>();
        map.putInt32("i", -7);
        map.putUInt32("u", 4294967295L);
        map.putBool("b", true);
        map.putDouble("d", 2.5);
        map.putString("s", null);
        map.putVarId("v", "var1");
        assertEquals(-7, map.getInt("i"));
        // 4294967295 is 2^32 - 1: read as a signed int it wraps to -1, while getUInt32 gives back
        // the full value.
        assertEquals(-1, map.getInt("u"));
        assertEquals(4294967295L, map.getUInt32("u"));
        // The default is returned both for a missing slot and, two lines down, for a slot whose
        // value was set to null.
        assertEquals(9, map.getInt("missing", 9));
        map.get("i").setToNull();
        assertEquals(9, map.getInt("i", 9));
        assertTrue(map.getBool("b"));
        assertEquals(2.5, map.getDouble("d"));
        // getString renders the double slot as its text, 2.5.
        assertEquals("2.5", map.getString("d"));
        assertNull(map.getString("s"));
        assertEquals("var1", map.getVarId("v"));
        // Typed getters cast instead of converting, so reading the int slot as a boolean throws.
        assertThrows(ClassCastException.class, () -> map.getBool("i"));

        assertEquals(42, ((nbVarInt32) VarTypeFactory.createFromTypeId("i32", "42")).getValue());
        assertEquals(4294967295L, ((nbVarUInt32) VarTypeFactory.createFromTypeId("u32", "4294967295")).getValue());
        assertEquals("raw", ((nbVarNLSString) VarTypeFactory.createFromTypeId("nls-string", "raw")).getValue());
        assertNull(VarTypeFactory.createFromTypeId("no-such-type"));
        // 2147483648 is one past Integer.MAX_VALUE, so parsing it as i32 overflows and throws.
        assertThrows(NumberFormatException.class, () -> VarTypeFactory.createFromTypeId("i32", "2147483648"));
        // A value made from the element name alone holds its default, false for a boolean.
        assertFalse(((nbVarBoolean) VarUtils.makeNewFromXmlElement("bool-val")).getValue());

        nbVarStruct struct = VarUtils.makeStruct(null);
        // The list getters skip null entries: the struct list of two yields one, and the string
        // list of x and null yields x alone.
        struct.put("list", VarUtils.makeStructList(new nbVarStruct[] {VarUtils.makeStruct(null), null}));
        struct.put("ints", VarUtils.makeInt32List(new int[] {3, 1}));
        struct.put("strings", VarUtils.makeStringList(Arrays.asList("x", null)));
        assertEquals(1, VarUtils.getStructStructList(struct, "list").size());
        assertEquals(Arrays.asList(3, 1), VarUtils.getStructInt32List(struct, "ints"));
        assertEquals(Arrays.asList("x"), VarUtils.getStructStringList(struct, "strings"));
        assertNull(VarUtils.getStructStringList(struct, "absent"));
        assertEquals("c", VarUtils.convertClassPathToClassId("/a/b/c"));
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(VarUtils.toClassPathArray("/a/b/c")));
        // convertGuidToVarId drops everything up to the first underscore, so a_b_c becomes b_c,
        // and a string with no underscore is rejected.
        assertEquals("b_c", VarUtils.convertGuidToVarId("a_b_c"));
        assertThrows(IllegalArgumentException.class, () -> VarUtils.convertGuidToVarId("abc"));
    }
}

/*
 * Static helpers for a typed variable model: splitting slash-separated class paths and ids,
 * wrapping Java values into nbVar value objects, reading typed slots back out of an nbVarStruct,
 * and configuring XStream. Each make method builds a fresh implementation object and sets its
 * value, and the list builders call the single-value builders once per element. The getStruct
 * readers go the other way: they look a slot up, cast it to the expected interface, and fall back
 * to false, zero or null when the struct, slot name or entry is absent or flagged by isVarNull. A
 * static name-to-class map creates empty values by reflection, while optimize and optimizeServer
 * add tag aliases, and in the first case a custom converter, to an XStream the caller supplies.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.impl.nbVarBooleanImpl;
import com.obmenix.botzware.impl.nbVarBooleanListImpl;
import com.obmenix.botzware.impl.nbVarDoubleImpl;
import com.obmenix.botzware.impl.nbVarDoubleListImpl;
import com.obmenix.botzware.impl.nbVarFloatImpl;
import com.obmenix.botzware.impl.nbVarFloatListImpl;
import com.obmenix.botzware.impl.nbVarInt32Impl;
import com.obmenix.botzware.impl.nbVarInt32ListImpl;
import com.obmenix.botzware.impl.nbVarInt64Impl;
import com.obmenix.botzware.impl.nbVarInt64ListImpl;
import com.obmenix.botzware.impl.nbVarNLSStringImpl;
import com.obmenix.botzware.impl.nbVarNLSStringListImpl;
import com.obmenix.botzware.impl.nbVarNullImpl;
import com.obmenix.botzware.impl.nbVarOctetStringImpl;
import com.obmenix.botzware.impl.nbVarPasswordImpl;
import com.obmenix.botzware.impl.nbVarStringImpl;
import com.obmenix.botzware.impl.nbVarStringListImpl;
import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.impl.nbVarStructListImpl;
import com.obmenix.botzware.impl.nbVarUInt32Impl;
import com.obmenix.botzware.impl.nbVarUInt32ListImpl;
import com.obmenix.botzware.impl.nbVarUInt64Impl;
import com.obmenix.botzware.impl.nbVarUInt64ListImpl;
import com.obmenix.botzware.impl.nbVarUTCMsecTimeImpl;
import com.obmenix.botzware.impl.nbVarUTCMsecTimeListImpl;
import com.obmenix.botzware.impl.nbVarUTCTimeImpl;
import com.obmenix.botzware.impl.nbVarUTCTimeListImpl;
import com.obmenix.botzware.impl.nbVarVarIDImpl;
import com.obmenix.botzware.impl.nbVarVarIDListImpl;
import com.obmenix.botzware.impl.nbVarXMLImpl;
import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarBooleanList;
import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarDoubleList;
import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarFloatList;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt32List;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarInt64List;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarNull;
import com.obmenix.botzware.interfaces.nbVarOctetString;
import com.obmenix.botzware.interfaces.nbVarPassword;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarUInt32List;
import com.obmenix.botzware.interfaces.nbVarUInt64;
import com.obmenix.botzware.interfaces.nbVarUInt64List;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTimeList;
import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarUTCTimeList;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.botzware.interfaces.nbVarVarIDList;
import com.obmenix.botzware.interfaces.nbVarXML;
import com.obmenix.varlib.impl.nbVarValueXStreamConverter;
import com.obmenix.varlib.model.devices.impl.BotImpl;
import com.obmenix.varlib.model.devices.impl.PodImpl;
import com.obmenix.varlib.model.sensors.ApparentPowerSensor;
import com.obmenix.varlib.model.sensors.ButtonSensor;
import com.obmenix.varlib.model.sensors.NumberSensor;
import com.obmenix.varlib.model.sensors.PowerSensor;
import com.obmenix.varlib.model.sensors.StateSensor;
import com.obmenix.varlib.model.sensors.StringSensor;
import com.obmenix.varlib.model.sensors.SwitchSensor;
import com.obmenix.varlib.model.sensors.TimeInMinuteSensor;
import com.thoughtworks.xstream.XStream;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds only static members; being abstract with a private constructor keeps it from being
 * instantiated.
 */
public abstract class VarUtils {

    private VarUtils() {
    }

    /**
     * Returns the first path segment and always skips the first character, whatever it is.
     * Example: "/a/b/c" finds the slash at index 2 and returns substring(1, 2) = "a"; "/a" has no
     * second slash, so end becomes the length and the result is still "a". An empty string throws
     * StringIndexOutOfBoundsException, because substring(1, 0) is invalid.
     */
    public static String getBaseClass(String bwClassPath) {
        int end = bwClassPath.indexOf('/', 1);
        if (end == -1) {
            end = bwClassPath.length();
        }
        return bwClassPath.substring(1, end);
    }

    /**
     * Splits a path on '/' after dropping its first character, and keeps empty segments between or
     * after slashes. Example: "/a/b/c" yields "a" and "b" inside the loop, then the tail "c" after
     * it, giving [a, b, c].
     */
    public static String[] toClassPathArray(String bwClassPath) {
        List<String> result = new ArrayList<String>();
        int beg = 1;
        int end;
        while ((end = bwClassPath.indexOf('/', beg)) != -1) {
            result.add(bwClassPath.substring(beg, end));
            beg = end + 1;
        }
        // The tail check settles the edge cases: an empty string yields an empty array, "/" yields
        // one empty string, and "/a/" yields [a, ""], because beg equals the length and substring
        // returns "".
        if (!"".equals(bwClassPath) && beg <= bwClassPath.length())
        {
            result.add(bwClassPath.substring(beg));
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Gives the same segments as toClassPathArray in reverse order, so "/a/b/c" gives [c, b, a]
     * and the base segment ends up last.
     */
    public static String[] toClassPathArrayReversed(String bwClassPath) {
        String[] path = toClassPathArray(bwClassPath);

        // Reverses the array.
        for (int i = 0, mid = path.length / 2, j = path.length - 1; i < mid; i++, j--) {
            // Swapping only up to length / 2 leaves the middle element of an odd-length array in
            // place; with length 3, mid is 1 and only indices 0 and 2 are exchanged.
            String tmp = path[i];
            path[i] = path[j];
            path[j] = tmp;
        }

        return path;
    }

    /**
     * Returns what follows the last slash, so "/a/b/c" gives "c" and "/a/b/" gives an empty
     * string; a value with no slash comes back unchanged.
     */
    public static String convertClassPathToClassId(String cp) {
        int index = cp.lastIndexOf('/');
        if (index != -1) {
            return cp.substring(index + 1);
        } else {
            return cp;
        }
    }

    /**
     * Matches whole segments only: "b" is found in "/a/b/c" but not in "/ab/c". StringTokenizer
     * skips empty tokens and, unlike the methods above, does not drop a first character, so "a/b"
     * and "/a/b" give the same answer here.
     */
    public static boolean existsInClassPath(String bwClass, String bwClassPath) {
        StringTokenizer st = new StringTokenizer(bwClassPath, "/");
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.equals(bwClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips everything up to and including the first underscore, so "x_y_z" gives "y_z". A string
     * with no underscore is rejected with IllegalArgumentException rather than returned as it is.
     */
    public static String convertGuidToVarId(String guid) {
        int index = guid.indexOf('_');
        if (index != -1) {
            return guid.substring(index + 1);
        } else {
            throw new IllegalArgumentException("Invalid guid value: " + guid);
        }
    }

    public static nbVarInt32 makeInt32(int val) {
        nbVarInt32 v = new nbVarInt32Impl();
        v.setValue(val);
        return v;
    }

    /**
     * Takes a long so that the unsigned 32-bit range fits; the value goes to setValue with no
     * range check in this method.
     */
    public static nbVarUInt32 makeUInt32(long val) {
        nbVarUInt32 v = new nbVarUInt32Impl();
        v.setValue(val);
        return v;
    }

    public static nbVarInt64 makeInt64(long val) {
        nbVarInt64 v = new nbVarInt64Impl();
        v.setValue(val);
        return v;
    }

    /**
     * BigInteger carries the unsigned 64-bit range that a long cannot hold.
     */
    public static nbVarUInt64 makeUInt64(BigInteger val) {
        nbVarUInt64 v = new nbVarUInt64Impl();
        v.setValue(val);
        return v;
    }

    public static nbVarFloat makeFloat(float val) {
        nbVarFloat v = new nbVarFloatImpl();
        v.setValue(val);
        return v;
    }

    public static nbVarDouble makeDouble(double val) {
        nbVarDouble v = new nbVarDoubleImpl();
        v.setValue(val);
        return v;
    }

    public static nbVarBoolean makeBoolean(boolean val) {
        nbVarBoolean v = new nbVarBooleanImpl();
        v.setValue(val);
        return v;
    }

    /**
     * The seconds-based time is set from an int, while makeUTCMsecTime below takes a long for
     * milliseconds.
     */
    public static nbVarUTCTime makeUTCTime(int val) {
        nbVarUTCTime v = new nbVarUTCTimeImpl();
        v.setValue(val);
        return v;
    }

    public static nbVarUTCMsecTime makeUTCMsecTime(long val) {
        nbVarUTCMsecTime v = new nbVarUTCMsecTimeImpl();
        v.setValue(val);
        return v;
    }

    /**
     * A null argument skips setValue, so the caller gets a new value object in whatever state its
     * constructor leaves it. The other object-typed makers (octet string, NLS string, VarID,
     * struct, password, XML) follow the same rule.
     */
    public static nbVarString makeString(String val) {
        nbVarString v = new nbVarStringImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    public static nbVarOctetString makeOctetString(short[] val) {
        nbVarOctetString v = new nbVarOctetStringImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    /**
     * A null list yields an empty list value. Each element goes through makeString, so a null
     * element still adds an entry, one whose value was never set.
     */
    public static nbVarStringList makeStringList(List<String> list) {
        nbVarStringListImpl impl = new nbVarStringListImpl();
        if (list != null) {
            for (final String val : list) {
                impl.add(makeString(val));
            }
        }
        return impl;
    }

    public static nbVarNLSString makeNLSString(String val) {
        nbVarNLSString v = new nbVarNLSStringImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    public static nbVarNLSStringList makeNLSStringList(List<String> list) {
        nbVarNLSStringListImpl impl = new nbVarNLSStringListImpl();
        if (list != null) {
            for (final String val : list) {
                impl.add(makeNLSString(val));
            }
        }
        return impl;
    }

    public static nbVarVarID makeVarID(String val) {
        nbVarVarID v = new nbVarVarIDImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    /**
     * The null test sits in the loop condition, so a null array simply produces an empty list; the
     * numeric, boolean and time list builders further down use the same pattern.
     */
    public static nbVarVarIDList makeVarIDList(String[] val) {
        nbVarVarIDListImpl impl = new nbVarVarIDListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeVarID(val[i]));
        }
        return impl;
    }

    /**
     * Copies the map's entries into a new struct with putAll; the nbVarValue objects themselves
     * are inserted as given, not rebuilt.
     */
    public static nbVarStruct makeStruct(Map<String, nbVarValue> val) {
        nbVarStruct v = new nbVarStructImpl();
        if (val != null) {
            v.putAll(val);
        }
        return v;
    }

    /**
     * The given struct objects are added directly, so later changes to them show through the list.
     */
    public static nbVarStructList makeStructList(nbVarStruct[] val) {
        nbVarStructListImpl impl = new nbVarStructListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(val[i]);
        }
        return impl;
    }

    /**
     * Returns false when the struct, slot name or slot entry is null, or when the entry is flagged
     * by isVarNull. The cast throws ClassCastException if the slot holds a value of another type.
     * The single-value readers below share both rules and default to null or 0 instead.
     */
    public static boolean getStructBoolean(nbVarStruct struct, String slot) {
        boolean v = false;
        if (struct != null && slot != null) {
            nbVarBoolean bool = (nbVarBoolean) struct.get(slot);
            if (bool != null && !bool.isVarNull()) {
                v = bool.getValue();
            }
        }
        return v;
    }

    /**
     * Accepts only nbVarString; a slot holding an NLS string fails the cast, and
     * getStructNLSString reads those.
     */
    public static String getStructString(nbVarStruct struct, String slot) {
        String v = null;
        if (struct != null && slot != null) {
            nbVarString string = (nbVarString) struct.get(slot);
            if (string != null && !string.isVarNull()) {
                v = string.getValue();
            }
        }
        return v;
    }

    /**
     * Returns null, not an empty list, when the slot is missing or flagged. Otherwise it returns a
     * new list that leaves out null or flagged elements, so it can be shorter than the stored
     * list. The NLS string, Int32 and struct list readers below work the same way.
     */
    public static List<String> getStructStringList(nbVarStruct struct, String slot) {
        List<String> v = null;
        if (struct != null && slot != null) {
            nbVarStringList stringlist = (nbVarStringList) struct.get(slot);
            if (stringlist != null && !stringlist.isVarNull()) {
                v = new ArrayList<>();
                for (nbVarString string : stringlist) {
                    if (string != null && !string.isVarNull()) {
                        v.add(string.getValue());
                    }
                }
            }
        }
        return v;
    }

    public static List<String> getStructNLSStringList(nbVarStruct struct, String slot) {
        List<String> v = null;
        if (struct != null && slot != null) {
            nbVarNLSStringList stringlist = (nbVarNLSStringList) struct.get(slot);
            if (stringlist != null && !stringlist.isVarNull()) {
                v = new ArrayList<>();
                for (nbVarNLSString string : stringlist) {
                    if (string != null && !string.isVarNull()) {
                        v.add(string.getValue());
                    }
                }
            }
        }
        return v;
    }

    public static List<Integer> getStructInt32List(nbVarStruct struct, String slot) {
        List<Integer> v = null;
        if (struct != null && slot != null) {
            nbVarInt32List intlist = (nbVarInt32List) struct.get(slot);
            if (intlist != null && !intlist.isVarNull()) {
                v = new ArrayList<>();
                for (nbVarInt32 le : intlist) {
                    if (le != null && !le.isVarNull()) {
                        v.add(le.getValue());
                    }
                }
            }
        }
        return v;
    }

    /**
     * The returned list holds the stored struct objects themselves, so changing them changes the
     * contents of the source struct.
     */
    public static List<nbVarStruct> getStructStructList(nbVarStruct struct, String slot) {
        List<nbVarStruct> v = null;
        if (struct != null && slot != null) {
            nbVarStructList structlist = (nbVarStructList) struct.get(slot);
            if (structlist != null && !structlist.isVarNull()) {
                v = new ArrayList<>();
                for (nbVarStruct structentry : structlist) {
                    if (structentry != null && !structentry.isVarNull()) {
                        v.add(structentry);
                    }
                }
            }
        }
        return v;
    }

    public static String getStructVarId(nbVarStruct struct, String slot) {
        String v = null;
        if (struct != null && slot != null) {
            nbVarVarID varid = (nbVarVarID) struct.get(slot);
            if (varid != null && !varid.isVarNull()) {
                v = varid.getValue();
            }
        }
        return v;
    }

    public static String getStructNLSString(nbVarStruct struct, String slot) {
        String v = null;
        if (struct != null && slot != null) {
            nbVarNLSString string = (nbVarNLSString) struct.get(slot);
            if (string != null && !string.isVarNull()) {
                v = string.getValue();
            }
        }
        return v;
    }

    /**
     * Unlike the other readers, this one checks the type with instanceof, so a slot of any type
     * other than Int32 or UInt32 yields 0 instead of throwing. An unsigned value above
     * Integer.MAX_VALUE wraps in the int cast: 4294967295 becomes -1.
     */
    public static int getStructInt(nbVarStruct struct, String slot) {
        int val = 0;
        if (struct != null && slot != null) {
            nbVarValue varValue = struct.get(slot);
            if (varValue != null && !varValue.isVarNull()) {
                if (varValue instanceof nbVarInt32) {
                    val = ((nbVarInt32) varValue).getValue();
                } else if (varValue instanceof nbVarUInt32) {
                    val = (int) ((nbVarUInt32) varValue).getValue();
                }
            }
        }
        return val;
    }

    /**
     * The cast fails with ClassCastException on an Int32 slot, which getStructInt would accept;
     * the full unsigned range comes back in the long.
     */
    public static long getStructUInt32(nbVarStruct struct, String slot) {
        long val = 0;
        if (struct != null && slot != null) {
            nbVarUInt32 varLong = (nbVarUInt32) struct.get(slot);
            if (varLong != null && !varLong.isVarNull()) {
                val = varLong.getValue();
            }
        }
        return val;
    }

    public static long getStructInt64(nbVarStruct struct, String slot) {
        long val = 0;
        if (struct != null && slot != null) {
            nbVarInt64 varLong = (nbVarInt64) struct.get(slot);
            if (varLong != null && !varLong.isVarNull()) {
                val = varLong.getValue();
            }
        }
        return val;
    }

    public static double getStructDouble(nbVarStruct struct, String slot) {
        double val = 0;
        if (struct != null && slot != null) {
            nbVarDouble varDouble = (nbVarDouble) struct.get(slot);
            if (varDouble != null && !varDouble.isVarNull()) {
                val = varDouble.getValue();
            }
        }
        return val;
    }

    public static long getStructUTCMsecTime(nbVarStruct struct, String slot) {
        long val = 0;
        if (struct != null && slot != null) {
            nbVarUTCMsecTime v = (nbVarUTCMsecTime) struct.get(slot);
            if (v != null && !v.isVarNull()) {
                val = v.getValue();
            }
        }
        return val;
    }

    public static nbVarPassword makePassword(String val) {
        nbVarPassword v = new nbVarPasswordImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    public static nbVarInt32List makeInt32List(int[] val) {
        nbVarInt32ListImpl impl = new nbVarInt32ListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeInt32(val[i]));
        }
        return impl;
    }

    public static nbVarUInt32List makeUInt32List(long[] val) {
        nbVarUInt32ListImpl impl = new nbVarUInt32ListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeUInt32(val[i]));
        }
        return impl;
    }

    public static nbVarInt64List makeInt64List(long[] val) {
        nbVarInt64ListImpl impl = new nbVarInt64ListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeInt64(val[i]));
        }
        return impl;
    }

    public static nbVarUInt64List makeUInt64List(BigInteger[] val) {
        nbVarUInt64ListImpl impl = new nbVarUInt64ListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeUInt64(val[i]));
        }
        return impl;
    }

    public static nbVarFloatList makeFloatList(float[] val) {
        nbVarFloatListImpl impl = new nbVarFloatListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeFloat(val[i]));
        }
        return impl;
    }

    public static nbVarDoubleList makeDoubleList(double[] val) {
        nbVarDoubleListImpl impl = new nbVarDoubleListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeDouble(val[i]));
        }
        return impl;
    }

    public static nbVarBooleanList makeBooleanList(boolean[] val) {
        nbVarBooleanListImpl impl = new nbVarBooleanListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeBoolean(val[i]));
        }
        return impl;
    }

    public static nbVarUTCTimeList makeUTCTimeList(int[] val) {
        nbVarUTCTimeListImpl impl = new nbVarUTCTimeListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeUTCTime(val[i]));
        }
        return impl;
    }

    public static nbVarUTCMsecTimeList makeUTCMsecTimeList(long[] val) {
        nbVarUTCMsecTimeListImpl impl = new nbVarUTCMsecTimeListImpl();
        for (int i = 0; val != null && i < val.length; i++) {
            impl.add(makeUTCMsecTime(val[i]));
        }
        return impl;
    }

    public static nbVarXML makeXML(String val) {
        nbVarXML v = new nbVarXMLImpl();
        if (val != null) {
            v.setValue(val);
        }
        return v;
    }

    public static nbVarNull makeNull() {
        return new nbVarNullImpl();
    }

    /**
     * Maps element names ending in "-val" to the implementation classes that makeNewFromXmlElement
     * instantiates; it is filled once in the static block and only read afterwards. Its keys are a
     * separate vocabulary from the "-var" aliases registered with XStream, and some differ by more
     * than the suffix ("nls-string-val" against "nlsstring-var"). A new value type therefore needs
     * an entry in both places.
     */
    private static final Map<String, Class<? extends nbVarValue>> TYPE_TO_CLASS_MAP = new HashMap<String, Class<? extends nbVarValue>>();

    static {
        TYPE_TO_CLASS_MAP.put("i32-val", nbVarInt32Impl.class);
        TYPE_TO_CLASS_MAP.put("u32-val", nbVarUInt32Impl.class);
        TYPE_TO_CLASS_MAP.put("i64-val", nbVarInt64Impl.class);
        TYPE_TO_CLASS_MAP.put("u64-val", nbVarUInt64Impl.class);
        TYPE_TO_CLASS_MAP.put("float-val", nbVarFloatImpl.class);
        TYPE_TO_CLASS_MAP.put("double-val", nbVarDoubleImpl.class);
        TYPE_TO_CLASS_MAP.put("bool-val", nbVarBooleanImpl.class);
        TYPE_TO_CLASS_MAP.put("utc-val", nbVarUTCTimeImpl.class);
        TYPE_TO_CLASS_MAP.put("utc-msec-val", nbVarUTCMsecTimeImpl.class);
        TYPE_TO_CLASS_MAP.put("string-val", nbVarStringImpl.class);
        TYPE_TO_CLASS_MAP.put("octet-val", nbVarOctetStringImpl.class);
        TYPE_TO_CLASS_MAP.put("string-list-val", nbVarStringListImpl.class);
        TYPE_TO_CLASS_MAP.put("nls-string-val", nbVarNLSStringImpl.class);
        TYPE_TO_CLASS_MAP.put("nls-string-list-val", nbVarNLSStringListImpl.class);
        TYPE_TO_CLASS_MAP.put("varid-val", nbVarVarIDImpl.class);
        TYPE_TO_CLASS_MAP.put("varid-list-val", nbVarVarIDListImpl.class);
        TYPE_TO_CLASS_MAP.put("struct-val", nbVarStructImpl.class);
        TYPE_TO_CLASS_MAP.put("password-val", nbVarPasswordImpl.class);
        TYPE_TO_CLASS_MAP.put("i32-list-val", nbVarInt32ListImpl.class);
        TYPE_TO_CLASS_MAP.put("u32-list-val", nbVarUInt32ListImpl.class);
        TYPE_TO_CLASS_MAP.put("i64-list-val", nbVarInt64ListImpl.class);
        TYPE_TO_CLASS_MAP.put("u64-list-val", nbVarUInt64ListImpl.class);
        TYPE_TO_CLASS_MAP.put("float-list-val", nbVarFloatListImpl.class);
        TYPE_TO_CLASS_MAP.put("double-list-val", nbVarDoubleListImpl.class);
        TYPE_TO_CLASS_MAP.put("bool-list-val", nbVarBooleanListImpl.class);
        TYPE_TO_CLASS_MAP.put("utc-list-val", nbVarUTCTimeListImpl.class);
        TYPE_TO_CLASS_MAP.put("utc-msec-list-val", nbVarUTCMsecTimeListImpl.class);
        TYPE_TO_CLASS_MAP.put("xml-val", nbVarXMLImpl.class);
        TYPE_TO_CLASS_MAP.put("struct-list-val", nbVarStructListImpl.class);
    }

    /**
     * Looks the name up in TYPE_TO_CLASS_MAP and returns a new empty instance built with the
     * no-argument constructor. It returns null for an unknown name, including the XStream alias
     * form such as "i32-var". Any reflective failure is wrapped in an Error rather than an
     * exception, so a caller that catches Exception will not see it.
     */
    public static nbVarValue makeNewFromXmlElement(String element) {
        Class<? extends nbVarValue> cls = TYPE_TO_CLASS_MAP.get(element);
        if (cls != null) {
            try {
                return cls.getDeclaredConstructor().newInstance();
            } catch (IllegalAccessException e) {
                throw new Error("Unable to instantiate " + cls, e);
            } catch (InstantiationException e) {
                throw new Error("Unable to instantiate " + cls, e);
            } catch (InvocationTargetException e) {
                throw new Error("Unable to instantiate " + cls, e);
            } catch (NoSuchMethodException e) {
                throw new Error("Unable to instantiate " + cls, e);
            }
        } else {
            return null;
        }
    }

    /**
     * Gives each value implementation, the bot and pod device classes and each sensor class a
     * short tag name. XStream uses an alias both when writing XML and when mapping tags back to
     * classes on reading, so renaming one breaks the reading of XML written under the old name.
     */
    private static void setXStreamAlias(XStream xstream) {
        xstream.alias("i32-var", nbVarInt32Impl.class);
        xstream.alias("u32-var", nbVarUInt32Impl.class);
        xstream.alias("i64-var", nbVarInt64Impl.class);
        xstream.alias("u64-var", nbVarUInt64Impl.class);
        xstream.alias("float-var", nbVarFloatImpl.class);
        xstream.alias("double-var", nbVarDoubleImpl.class);
        xstream.alias("bool-var", nbVarBooleanImpl.class);
        xstream.alias("utc-var", nbVarUTCTimeImpl.class);
        xstream.alias("utc-msec-var", nbVarUTCMsecTimeImpl.class);
        xstream.alias("string-var", nbVarStringImpl.class);
        xstream.alias("octet-var", nbVarOctetStringImpl.class);
        xstream.alias("string-list-var", nbVarStringListImpl.class);
        xstream.alias("nlsstring-var", nbVarNLSStringImpl.class);
        xstream.alias("nlsstring-list-var", nbVarNLSStringListImpl.class);
        xstream.alias("varid-var", nbVarVarIDImpl.class);
        xstream.alias("varid-list-var", nbVarVarIDListImpl.class);
        xstream.alias("struct-var", nbVarStructImpl.class);
        xstream.alias("password-var", nbVarPasswordImpl.class);
        xstream.alias("i32-list-var", nbVarInt32ListImpl.class);
        xstream.alias("u32-list-var", nbVarUInt32ListImpl.class);
        xstream.alias("i64-list-var", nbVarInt64ListImpl.class);
        xstream.alias("u64-list-var", nbVarUInt64ListImpl.class);
        xstream.alias("float-list-var", nbVarFloatListImpl.class);
        xstream.alias("double-list-var", nbVarDoubleListImpl.class);
        xstream.alias("bool-list-var", nbVarBooleanListImpl.class);
        xstream.alias("utc-list-var", nbVarUTCTimeListImpl.class);
        xstream.alias("utc-msec-list-var", nbVarUTCMsecTimeListImpl.class);
        xstream.alias("xml-var", nbVarXMLImpl.class);
        xstream.alias("struct-list-var", nbVarStructListImpl.class);

        xstream.alias("bot", BotImpl.class);
        xstream.alias("pod", PodImpl.class);

        xstream.alias("button-sensor", ButtonSensor.class);
        xstream.alias("number-sensor", NumberSensor.class);
        xstream.alias("power-sensor", PowerSensor.class);
        xstream.alias("apparent-power-sensor", ApparentPowerSensor.class);
        xstream.alias("state-sensor", StateSensor.class);
        xstream.alias("string-sensor", StringSensor.class);
        xstream.alias("switch-sensor", SwitchSensor.class);
        xstream.alias("time-in-minute-sensor", TimeInMinuteSensor.class);
    }

    /**
     * Registers nbVarValueXStreamConverter, built with this XStream's own mapper, and then adds
     * the shared aliases. A reader and a writer need the same aliases for the tags to resolve.
     */
    public static void optimize(XStream xstream) {
        xstream.registerConverter(new nbVarValueXStreamConverter(xstream.getMapper()));
        setXStreamAlias(xstream);
    }

    /**
     * Adds the same aliases but registers no converter, so this instance does not get
     * nbVarValueXStreamConverter for the value classes.
     */
    public static void optimizeServer(XStream xstream) {
        setXStreamAlias(xstream);
    }
}

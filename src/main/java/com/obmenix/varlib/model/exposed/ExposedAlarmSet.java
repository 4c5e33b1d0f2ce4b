/*
 * Wraps a persisted var that holds an enclosure id slot and a list of structs, each linking one
 * alarm namespace code to the varID of its definition set and the alarm codes it covers.
 * findAlarmNamespace scans that list for a namespace code, and getAlarmNamespace wraps the match
 * in the nested ExposedAlarmNamespace, whose accessors edit the struct directly. getStructEntries
 * copies the well-formed structs into Entry values, and getAlarmSetHash folds the id, the
 * definition-set ids and the codes into one int.
 */
package com.obmenix.varlib.model.exposed;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for exposed alarm set information
 */
public final class ExposedAlarmSet extends PersistentImpl<nbVarValue> {

    public static final String VARIABLE_CLASS = "nbExposedAlarmSet";
    public static final String CLASS_PATH = "/nbExposedAlarms/" + VARIABLE_CLASS;

    public static final String ID_PREFIX = "nbExpAlarms";

    /**
     * The enclosure id is a slot on the var itself. The three NBVAR_FIELD_ keys name fields inside
     * each struct of the value list: alarm_defset holds a VarID, alarm_namespace a string and
     * alarm_codes a string list.
     */
    public static final String NBVAR_SLOT_ENCLOSURE_ID = "nbEncID";
    public static final String NBVAR_FIELD_ALARM_NS_VARID = "alarm_defset";
    public static final String NBVAR_FIELD_ALARM_NS = "alarm_namespace";
    public static final String NBVAR_FIELD_ALARM_CODES = "alarm_codes";

    /**
     * Creates a new exposed alarm set var for storing exposed alarm information
     */
    public ExposedAlarmSet() {
        setClassPath(CLASS_PATH);
    }

    /**
     * Returns the struct contained within the <code>nbVarStructList</code> for the specified alarm namespace
     *
     * @param ancode alarm namespace code
     * @return struct contained within the list for the specified alarm namespace
     */
    public nbVarStruct getAlarmNamespaceStruct(String ancode) {
        return findAlarmNamespace(ancode);
    }

    /**
     * Returns the <code>ExposedAlarmNamespace</code> container for the alarm namespace corresponding to the specified
     * code
     *
     * @param ancode alarm namespace code
     * @return <code>ExposedAlarmNamespace</code> container for the alarm namespace corresponding to the specified code
     */
    public ExposedAlarmNamespace getAlarmNamespace(String ancode) {
        nbVarStruct ad = findAlarmNamespace(ancode);
        return ad == null ? null : new ExposedAlarmNamespace(ad);
    }

    /**
     * Returns the first struct in list order whose namespace code equals ancode, or null. ancode
     * must be non-null whenever a struct carries that field, and the field is cast without a type
     * check.
     */
    private nbVarStruct findAlarmNamespace(String ancode) {
        nbVarStructList sl = (nbVarStructList) super.getValue();
        for (nbVarStruct s : sl) {
            nbVarString existingAlarmNSCode = (nbVarString) s.get(NBVAR_FIELD_ALARM_NS);
            if (existingAlarmNSCode != null && ancode.equals(existingAlarmNSCode.getValue())) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the varID of the enclosure to which the information in this varlib entry applies.
     *
     * @return the varID of the enclosure to which the information in this varlib entry applies
     */
    public String getEnclosureID() {
        return getString(NBVAR_SLOT_ENCLOSURE_ID);
    }

    public void setEnclosureID(String s) {
        putString(NBVAR_SLOT_ENCLOSURE_ID, s);
    }

    /**
     * A struct is kept only when all three fields are present with the expected var types; any
     * other struct is skipped without error. The result keeps list order and can be shorter than
     * the list; for example, three structs where the middle one lacks alarm_codes give two
     * entries.
     */
    public List<Entry> getStructEntries() {
        nbVarStructList sl = (nbVarStructList) super.getValue();
        List<Entry> entries = new ArrayList<Entry>(sl.size());
        for (nbVarStruct s : sl) {
            nbVarValue val = s.get(NBVAR_FIELD_ALARM_NS_VARID);
            if (!(val instanceof nbVarVarID)) {
                continue;
            }
            final nbVarVarID defset = (nbVarVarID) val;

            val = s.get(NBVAR_FIELD_ALARM_NS);
            if (!(val instanceof nbVarString)) {
                continue;
            }
            final nbVarString ns = (nbVarString) val;

            val = s.get(NBVAR_FIELD_ALARM_CODES);
            if (!(val instanceof nbVarStringList)) {
                continue;
            }
            final nbVarStringList codes = (nbVarStringList) val;
            // The codes are copied into a new list of plain strings, so the Entry does not depend
            // on the var afterwards.
            final List<String> strCodes = new ArrayList<String>(codes.size());
            for (nbVarString vs : codes) {
                strCodes.add(vs.getValue());
            }

            final String strDefSet = defset.getValue();
            final String strNS = ns.getValue();

            entries.add(new Entry(strCodes, strDefSet, strNS));
        }
        return entries;
    }

    /**
     * Adds 31 times the hash code of the id, of each definition-set varID and of each alarm code
     * to a start value of 31, and int overflow wraps around. Because the terms are added, the
     * result ignores the order of structs and codes; an id with hashCode 97 and no structs gives
     * 31 + 31 * 97 = 3038.
     */
    public int getAlarmSetHash() {
        final int prime = 31;
        int result = 31;

        String id = getId();
        if (id != null) {
            result += prime * id.hashCode();
        }

        nbVarStructList sl = (nbVarStructList) super.getValue();
        for (nbVarStruct struct : sl) {
            // A struct without a VarID definition set is skipped whole, including its codes; the
            // namespace code never enters the hash.
            nbVarValue val = struct.get(NBVAR_FIELD_ALARM_NS_VARID);
            if (!(val instanceof nbVarVarID)) {
                continue;
            }
            final nbVarVarID defset = (nbVarVarID) val;
            result += prime * defset.getValue().hashCode();
            // The definition-set term has already been added when this check runs, so a struct
            // with a valid VarID but no code list still changes the hash.
            val = struct.get(NBVAR_FIELD_ALARM_CODES);
            if (!(val instanceof nbVarStringList)) {
                continue;
            }
            final nbVarStringList codes = (nbVarStringList) val;
            for (nbVarString varstr : codes) {
                result += prime * varstr.getValue().hashCode();
            }
        }

        return result;
    }

    /**
     * Prints only the class name and the enclosure id; the namespace structs are not included.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName()).append("\n");
        buf.append("\tenclosure ID: ").append(getEnclosureID()).append("\n");

        return buf.toString();
    }

    /**
     * Plain value holder built only by getStructEntries through its private constructor;
     * getAlarmCodes returns the stored list itself.
     */
    public static final class Entry {
        private final List<String> alarmCodes;
        private final String definitionSetID;
        private final String namespace;

        private Entry(List<String> ac, String defID, String ns) {
            this.alarmCodes = ac;
            this.definitionSetID = defID;
            this.namespace = ns;
        }

        public String getDefinitionSetID() {
            return this.definitionSetID;
        }

        public String getNamespace() {
            return this.namespace;
        }

        public List<String> getAlarmCodes() {
            return this.alarmCodes;
        }
    }

    /**
     * Wraps one namespace struct without copying it, so the setters edit the struct that
     * getAlarmNamespace found in the list.
     */
    public static final class ExposedAlarmNamespace {
        private nbVarStruct alarmNS;

        public ExposedAlarmNamespace() {
        }

        public ExposedAlarmNamespace(nbVarStruct alarm_ns) {
            alarmNS = alarm_ns;
        }

        public void setAlarmNamespace(nbVarStruct alarm_ns) {
            alarmNS = alarm_ns;
        }

        /**
         * Creates an empty struct lazily when none was supplied, so a wrapper made with the
         * no-argument constructor can be filled through the setters.
         */
        public nbVarStruct getAlarmNamspace() {
            if (alarmNS == null) {
                alarmNS = VarUtils.makeStruct(null);
            }
            return alarmNS;
        }

        public List<String> getAlarmCodes() {
            return VarUtils.getStructStringList(getAlarmNamspace(), NBVAR_FIELD_ALARM_CODES);
        }

        /**
         * Each setter here ignores null, which leaves any existing field value in place instead of
         * clearing it.
         */
        public void setAlarmCodes(List<String> s) {
            if (s != null) {
                getAlarmNamspace().put(NBVAR_FIELD_ALARM_CODES, VarUtils.makeStringList(s));
            }
        }

        public String getAlarmNamespaceCode() {
            return VarUtils.getStructString(getAlarmNamspace(), NBVAR_FIELD_ALARM_NS);
        }

        public void setAlarmNamespaceCode(String s) {
            if (s != null) {
                getAlarmNamspace().put(NBVAR_FIELD_ALARM_NS, VarUtils.makeString(s));
            }
        }

        public String getAlarmNamespaceVarID() {
            return VarUtils.getStructVarId(getAlarmNamspace(), NBVAR_FIELD_ALARM_NS_VARID);
        }

        public void setAlarmNamespaceVarID(String s) {
            if (s != null) {
                getAlarmNamspace().put(NBVAR_FIELD_ALARM_NS_VARID, VarUtils.makeVarID(s));
            }
        }

        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder();
            buf.append(getClass().getSimpleName()).append("\n");
            buf.append("\talarm namespace code: ").append(getAlarmNamespaceCode()).append("\n");
            buf.append("\talarm namespace varID: ").append(getAlarmNamespaceVarID()).append("\n");

            List<String> alarms = getAlarmCodes();
            if (alarms != null) {
                for (String s : alarms) {
                    buf.append("\tsupported alarm code: ").append(s);
                }
            }

            return buf.toString();
        }
    }
}

/*
 * Wraps a persisted var whose value is a list of structs, one per alarm definition, plus two
 * namespace slots kept beside that list. Lookups by alarm code go through findAlarmDef, which
 * scans the list in order and returns the first struct whose alarm_code field matches. getAlarmDef
 * wraps that struct in the nested ExposedAlarmDef, whose getters and setters read and write the
 * struct's fields directly. The per-code getters on the outer class return null both when no
 * struct matches and when the field is absent or holds another var type.
 */
package com.obmenix.varlib.model.exposed;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

/**
 * Container for exposed alarm definition set information
 */
public final class ExposedAlarmDefSet extends PersistentImpl<nbVarValue> {
    public static final String CLASS_PATH = "/nbExposedAlarms/nbExposedAlarmDefSet";
    public static final String ID_PREFIX = "nbExpAlarmDefs";

    /**
     * Keys prefixed NBVAR_SLOT_ name slots on the var itself, read and written through getString
     * and putString. Keys prefixed NBVAR_FIELD_ name fields inside each struct of the value list.
     */
    public static final String NBVAR_SLOT_ALARM_NS = "alarm_namespace";
    public static final String NBVAR_SLOT_ALARM_NSFQ = "alarm_namespace_fq";
    public static final String NBVAR_FIELD_ACTIVE_NAME = "active_name";
    public static final String NBVAR_FIELD_INACTIVE_NAME = "inactive_name";
    public static final String NBVAR_FIELD_ACTIVE_DESC = "active_desc";
    public static final String NBVAR_FIELD_INACTIVE_DESC = "inactive_desc";
    /**
     * Severity is stored as a plain string, while names, descriptions, category and recommended
     * action are stored as NLS strings. The getters check for the matching type, so a field
     * written as the other type reads back as null.
     */
    public static final String NBVAR_FIELD_SEVERITY = "severity";
    public static final String NBVAR_FIELD_CATEGORY = "category";
    public static final String NBVAR_FIELD_RECOMMENDED_ACTION = "recommended_action";
    /**
     * The alarm code field is the key findAlarmDef matches on, so a struct without it can never be
     * found by code.
     */
    public static final String NBVAR_FIELD_ALARM_CODE = "alarm_code";
    public static final String NBVAR_FIELD_DEPRECATED = "deprecated";

    /**
     * Creates a new exposed alarm definition set var for storing exposed alarm definitions
     */
    public ExposedAlarmDefSet() {
        setClassPath(CLASS_PATH);
    }

    /**
     * Returns the struct contained within the <code>nbVarStructList</code> for the specified alarm code
     *
     * @param acode alarm code
     * @return struct contained within the list for the specified alarm code
     */
    public nbVarStruct getAlarmDefStruct(String acode) {
        return findAlarmDef(acode);
    }

    /**
     * Returns the <code>ExposedAlarmDef</code> container for the alarm corresponding to the specified alarm code
     *
     * @param acode alarm code
     * @return <code>ExposedAlarmDef</code> container for the alarm corresponding to the specified alarm code
     */
    public ExposedAlarmDef getAlarmDef(String acode) {
        // Returns a new wrapper around the matched struct itself, so setters on the returned
        // ExposedAlarmDef write into that same struct object; returns null when no code matches.
        nbVarStruct ad = findAlarmDef(acode);
        return ad == null ? null : new ExposedAlarmDef(ad);
    }

    public String getCategory(String acode) {
        nbVarStruct ad = findAlarmDef(acode);
        if (ad == null) {
            return null;
        }
        // Category must be an NLS string; a missing field or a value of any other var type yields
        // null rather than an exception.
        nbVarValue val = ad.get(NBVAR_FIELD_CATEGORY);
        if (!(val instanceof nbVarNLSString)) {
            return null;
        }
        nbVarNLSString category = (nbVarNLSString) val;
        return category.getValue();
    }

    /**
     * Returns the localized active name of the alarm corresponding to the specified alarm code
     *
     * @param acode alarm code
     * @return localized active name of the alarm corresponding to the specified alarm code
     */
    public String getActiveName(String acode) {
        nbVarStruct ad = findAlarmDef(acode);
        if (ad == null) {
            return null;
        }
        nbVarValue val = ad.get(NBVAR_FIELD_ACTIVE_NAME);
        if (!(val instanceof nbVarNLSString)) {
            return null;
        }
        nbVarNLSString nlsstr = (nbVarNLSString) val;
        return nlsstr.getValue();
    }

    /**
     * Returns the severity of the alarm corresponding to the specified alarm code
     *
     * @param acode alarm code
     * @return severity of the alarm corresponding to the specified alarm code
     */
    public String getSeverity(String acode) {
        nbVarStruct ad = findAlarmDef(acode);
        if (ad == null) {
            return null;
        }
        // Unlike the name and category lookups, severity is checked against nbVarString, which
        // matches the plain string written by ExposedAlarmDef.setSeverity.
        nbVarValue val = ad.get(NBVAR_FIELD_SEVERITY);
        if (!(val instanceof nbVarString)) {
            return null;
        }
        nbVarString severity = (nbVarString) val;
        return severity.getValue();
    }

    /**
     * Scans in list order, so with duplicate alarm codes the first struct wins; for structs coded
     * A1, B2, A1, a lookup of A1 returns the first. The var's value must be an nbVarStructList or
     * the cast throws ClassCastException, and acode must be non-null whenever a struct carries an
     * alarm code, because acode.equals is called.
     */
    private nbVarStruct findAlarmDef(String acode) {
        nbVarStructList sl = (nbVarStructList) getValue();
        for (nbVarStruct s : sl) {
            // A struct whose alarm_code field is missing is skipped; the field is cast without a
            // type check, so it must hold an nbVarString when present.
            nbVarString existingAlarmCode = (nbVarString) s.get(NBVAR_FIELD_ALARM_CODE);
            if (existingAlarmCode != null && acode.equals(existingAlarmCode.getValue())) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the alarm namespace
     *
     * @return alarm namespace
     */
    public String getAlarmNamespace() {
        return getString(NBVAR_SLOT_ALARM_NS);
    }

    /**
     * Sets the alarm namespace
     *
     * @param s alarm namespace
     */
    public void setAlarmNamespace(String s) {
        putString(NBVAR_SLOT_ALARM_NS, s);
    }

    /**
     * Returns the fully-qualified alarm namespace
     *
     * @return fully-qualified alarm namespace
     */
    public String getFullyQualifiedAlarmNamespace() {
        return getString(NBVAR_SLOT_ALARM_NSFQ);
    }

    /**
     * Sets the fully-qualified alarm namespace
     *
     * @param s fully-qualified alarm namespace
     */
    public void setFullyQualifiedAlarmNamespace(String s) {
        putString(NBVAR_SLOT_ALARM_NSFQ, s);
    }

    /**
     * Prints only the class name and the two namespace slots; the alarm definitions in the value
     * list are not included.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName()).append("\n");
        buf.append("\talarm namespace: ").append(getAlarmNamespace()).append("\n");
        buf.append("\tfq alarm namespace: ").append(getFullyQualifiedAlarmNamespace()).append("\n");

        return buf.toString();
    }

    /**
     * Wraps a single alarm definition struct without copying it, so every getter and setter works
     * on the wrapped struct. ExposedAlarmDefinitions reuses one instance and swaps the struct in
     * with setAlarmDef.
     */
    public static final class ExposedAlarmDef {
        private nbVarStruct alarmDef;

        public ExposedAlarmDef() {
        }

        public ExposedAlarmDef(nbVarStruct alarm_def) {
            alarmDef = alarm_def;
        }

        public void setAlarmDef(nbVarStruct alarm_def) {
            alarmDef = alarm_def;
        }

        /**
         * Creates an empty struct lazily when none was supplied, so a wrapper made with the
         * no-argument constructor can be filled through the setters; after the first call the same
         * struct is returned each time.
         */
        public nbVarStruct getAlarmDef() {
            if (alarmDef == null) {
                alarmDef = VarUtils.makeStruct(null);
            }
            return alarmDef;
        }

        public String getAlarmCode() {
            return VarUtils.getStructString(getAlarmDef(), NBVAR_FIELD_ALARM_CODE);
        }

        public void setAlarmCode(String s) {
            // When this struct sits in a set's list, writing the code here changes the key that
            // findAlarmDef matches on.
            getAlarmDef().put(NBVAR_FIELD_ALARM_CODE, VarUtils.makeString(s));
        }

        public String getActiveName() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_ACTIVE_NAME);
        }

        public void setActiveName(String s) {
            getAlarmDef().put(NBVAR_FIELD_ACTIVE_NAME, VarUtils.makeNLSString(s));
        }

        public String getActiveDescription() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_ACTIVE_DESC);
        }

        public void setActiveDescription(String s) {
            getAlarmDef().put(NBVAR_FIELD_ACTIVE_DESC, VarUtils.makeNLSString(s));
        }

        public String getInactiveName() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_INACTIVE_NAME);
        }

        public void setInactiveName(String s) {
            getAlarmDef().put(NBVAR_FIELD_INACTIVE_NAME, VarUtils.makeNLSString(s));
        }

        public String getInactiveDescription() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_INACTIVE_DESC);
        }

        public void setInactiveDescription(String s) {
            getAlarmDef().put(NBVAR_FIELD_INACTIVE_DESC, VarUtils.makeNLSString(s));
        }

        public String getSeverity() {
            return VarUtils.getStructString(getAlarmDef(), NBVAR_FIELD_SEVERITY);
        }

        public void setSeverity(String s) {
            getAlarmDef().put(NBVAR_FIELD_SEVERITY, VarUtils.makeString(s));
        }

        public String getCategory() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_CATEGORY);
        }

        public void setCategory(String s) {
            getAlarmDef().put(NBVAR_FIELD_CATEGORY, VarUtils.makeNLSString(s));
        }

        public String getRecommendedAction() {
            return VarUtils.getStructNLSString(getAlarmDef(), NBVAR_FIELD_RECOMMENDED_ACTION);
        }

        public void setRecommendedAction(String s) {
            getAlarmDef().put(NBVAR_FIELD_RECOMMENDED_ACTION, VarUtils.makeNLSString(s));
        }

        public boolean isDeprecated() {
            return VarUtils.getStructBoolean(getAlarmDef(), NBVAR_FIELD_DEPRECATED);
        }

        // Stores the deprecated flag
        public void setRecommendedAction(boolean b) {
            getAlarmDef().put(NBVAR_FIELD_DEPRECATED, VarUtils.makeBoolean(b));
        }

        /**
         * Lists every field of the wrapped struct on its own tab-indented line; calling it on an
         * empty wrapper creates the backing struct through getAlarmDef.
         */
        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder();
            buf.append(getClass().getSimpleName()).append("\n");
            buf.append("\talarm code: ").append(getAlarmCode()).append("\n");
            buf.append("\tactive name: ").append(getActiveName()).append("\n");
            buf.append("\tinactive name: ").append(getInactiveName()).append("\n");
            buf.append("\tactive description: ").append(getActiveDescription()).append("\n");
            buf.append("\tinactive description: ").append(getInactiveDescription()).append("\n");
            buf.append("\tseverity: ").append(getSeverity()).append("\n");
            buf.append("\tcategory: ").append(getCategory()).append("\n");
            buf.append("\trecommended action: ").append(getRecommendedAction()).append("\n");
            buf.append("\tdeprecated: ").append(isDeprecated()).append("\n");

            return buf.toString();
        }
    }
}

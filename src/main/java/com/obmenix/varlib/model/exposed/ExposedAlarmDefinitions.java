/*
 * Builds a read-only snapshot of an ExposedAlarmDefSet. The set's id and two namespaces are copied
 * into final fields, and each struct in its value list becomes an ExposedAlarmDefInfo held in a
 * map keyed by alarm code. Later changes to the set are not seen here. A lookup by code is a
 * single hash-map get and returns null for an unknown code.
 */
package com.obmenix.varlib.model.exposed;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.varlib.VarUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for exposed alarm definition information
 */
public final class ExposedAlarmDefinitions {
    private final String varID;
    private final String alarmNamespace;
    private final String alarmNamespaceFQ;

    /**
     * Keyed by alarm code; when two structs share a code the later one overwrites the earlier, the
     * opposite of ExposedAlarmDefSet.findAlarmDef, which returns the first match.
     */
    private final Map<String, ExposedAlarmDefInfo> alInfo;

    /**
     * Creates the alarm definition information from the specified alarm definition set
     */

    public ExposedAlarmDefinitions(ExposedAlarmDefSet alarmDefSet) {
        this.varID = alarmDefSet.getId();
        this.alarmNamespace = alarmDefSet.getAlarmNamespace();
        this.alarmNamespaceFQ = alarmDefSet.getFullyQualifiedAlarmNamespace();

        this.alInfo = new HashMap<String, ExposedAlarmDefInfo>();

        // One wrapper is reused for every struct. This works because the ExposedAlarmDefInfo
        // constructor copies all values out at once, so pointing the wrapper at the next struct
        // does not change entries already stored.
        final ExposedAlarmDefSet.ExposedAlarmDef alarmDef = new ExposedAlarmDefSet.ExposedAlarmDef();
        // The set's value must be an nbVarStructList; an empty list leaves the map empty, so every
        // lookup returns null.
        final nbVarStructList sl = (nbVarStructList) alarmDefSet.getValue();
        for (nbVarStruct s : sl) {
            alarmDef.setAlarmDef(s);
            final ExposedAlarmDefInfo eadi = new ExposedAlarmDefInfo(alarmDef);
            this.alInfo.put(eadi.getAlarmCode(), eadi);
        }
    }

    /**
     * Returns the <code>ExposedAlarmDefInfo</code> corresponding to the specified alarm code
     *
     * @param acode alarm code
     * @return <code>ExposedAlarmDefInfo</code> corresponding to the specified alarm code
     */
    public ExposedAlarmDefInfo getAlarmDefInfo(String acode) {
        return findAlarmDef(acode);
    }

    private ExposedAlarmDefInfo findAlarmDef(String acode) {
        return this.alInfo.get(acode);
    }

    /**
     * Returns the ID of the alarm definition set
     *
     * @return the ID of the alarm definition set
     */
    public String getAlarmDefSetID() {
        return this.varID;
    }

    /**
     * Returns the alarm namespace
     *
     * @return alarm namespace
     */
    public String getAlarmNamespace() {
        return this.alarmNamespace;
    }

    /**
     * Returns the fully-qualified alarm namespace
     *
     * @return fully-qualified alarm namespace
     */
    public String getFullyQualifiedAlarmNamespace() {
        return this.alarmNamespaceFQ;
    }

    /**
     * Shows the id and the namespaces only; the per-code entries are not printed.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName()).append("\n");
        buf.append("\talarm defset ID: ").append(getAlarmDefSetID()).append("\n");
        buf.append("\talarm namespace: ").append(getAlarmNamespace()).append("\n");
        buf.append("\tfq alarm namespace: ").append(getFullyQualifiedAlarmNamespace()).append("\n");

        return buf.toString();
    }

    /**
     * Keeps only the code, active name, active description, recommended action and deprecated
     * flag; the inactive name and description, severity and category are not carried over.
     */
    public static final class ExposedAlarmDefInfo {
        private final String alarmCode;
        private final nbVarNLSString alarmName;
        private final nbVarNLSString alarmDesc;
        private final nbVarNLSString alarmRecAct;
        private final boolean alarmDeprecated;

        /**
         * Reads every value from the wrapper at construction time. The text values are wrapped
         * again with VarUtils.makeNLSString and unwrapped by the getters.
         */
        public ExposedAlarmDefInfo(ExposedAlarmDefSet.ExposedAlarmDef alarm_def) {
            this.alarmCode = alarm_def.getAlarmCode();
            this.alarmName = VarUtils.makeNLSString(alarm_def.getActiveName());
            this.alarmDesc = VarUtils.makeNLSString(alarm_def.getActiveDescription());
            this.alarmRecAct = VarUtils.makeNLSString(alarm_def.getRecommendedAction());
            this.alarmDeprecated = alarm_def.isDeprecated();
        }

        public String getAlarmCode() {
            return this.alarmCode;
        }

        public String getActiveName() {
            return this.alarmName.getValue();
        }

        public String getActiveDescription() {
            return this.alarmDesc.getValue();
        }

        public String getRecommendedAction() {
            return this.alarmRecAct.getValue();
        }

        public boolean isDeprecated() {
            return this.alarmDeprecated;
        }

        @Override
        public String toString() {
            StringBuilder buf = new StringBuilder();
            buf.append(getClass().getSimpleName()).append("\n");
            buf.append("\talarm code: ").append(getAlarmCode()).append("\n");
            buf.append("\tactive name: ").append(getActiveName()).append("\n");
            buf.append("\tactive description: ").append(getActiveDescription()).append("\n");
            buf.append("\trecommended action: ").append(getRecommendedAction()).append("\n");
            buf.append("\tdeprecated: ").append(isDeprecated()).append("\n");

            return buf.toString();
        }
    }
}

/*
 * Holds locale settings in two places. Language and time zone are keys inside the struct from
 * getStruct(), while 12-hour mode and the two selection lists are slots accessed through get, put
 * and getBool on the object itself. The constructor fixes both the class path and the id. The
 * selection lists are only read here; no setter for them exists in this class.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class LocaleSettings extends PersistentImpl<nbVarValue> {

    public static final String CLASS_PATH = "/nbLocaleSettings";

    private static final String FIELD_LANGUAGE = "language";

    private static final String FIELD_TIMEZONE = "timezone";

    private static final String SLOT_LANGUAGE = "nbLanguageSelections";

    private static final String SLOT_TIMEZONE = "nbTimeZoneSelections";

    private static final String SLOT_USE12HOUR = "nbUse12HourMode";

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    public LocaleSettings() {
        setClassPath(CLASS_PATH);
        // Because the id is fixed, every instance addresses the record "nbLocale".
        setId("nbLocale");
    }

    public boolean is12HourMode() {
        // A slot read, not a struct read, so it does not see a "use12hour"-style key inside the
        // struct.
        return getBool(SLOT_USE12HOUR);
    }

    public void set12HourMode(boolean v) {
        // Written with put on the slot that is named SLOT_USE12HOUR, the same slot that is256 read
        // by is12HourMode.
        put(SLOT_USE12HOUR, VarUtils.makeBoolean(v));
    }

    public String getLanguage() {
        return VarUtils.getStructString(getStruct(), FIELD_LANGUAGE);
    }

    public void setLanguage(String value) {
        getStruct().put(FIELD_LANGUAGE, VarUtils.makeString(value));
    }

    public String getTimeZone() {
        return VarUtils.getStructString(getStruct(), FIELD_TIMEZONE);
    }

    public void setTimeZone(String value) {
        getStruct().put(FIELD_TIMEZONE, VarUtils.makeString(value));
    }

    public nbVarStringList getLanguageSelections() {
        // The cast passes a null unchanged, but a slot holding a value of another type throws
        // ClassCastException.
        return (nbVarStringList) get(SLOT_LANGUAGE);
    }

    public nbVarStringList getTimeZoneSelections() {
        return (nbVarStringList) get(SLOT_TIMEZONE);
    }
}

package com.obmenix.varlib.model.error;

import com.obmenix.botzware.impl.nbVarUInt32Impl;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Container for Error Type
 */
public final class ErrorType extends LabeledPersistentImpl {

    /**
     * Classpath
     */
    public static final String CLASS_PATH = "/nbErrorType";

    public static final String FIELD_ABBREV = "abbrev";
    public static final String FIELD_RTN_TXTMSG = "rtn_txtmsg";
    public static final String FIELD_RTN_TXTTITLE = "rtn_txttitle";
    public static final String FIELD_TXTMSG = "txtmsg";
    public static final String FIELD_TXTTITLE = "txttitle";
    public static final String FIELD_SNMP_V1_SPECIFIC_RTN_TYPE = "snmpv1specificrtntype";
    public static final String FIELD_SNMP_V1_SPECIFIC_TYPE = "snmpv1specifictype";

    public static final String SLOT_AUDIO_CLIP_ID = "nbAudioClipID";

    /**
     * Leaves both label and class path unset. Only the String constructor sets them.
     */
    @Deprecated
    public ErrorType() {
    }

    /**
     * Instantiates an error type persistent with the specified label
     *
     * @param errorLabel error type label
     */
    public ErrorType(String errorLabel) {
        // A null label is rejected before anything is stored, so an instance from this constructor
        // always has a label and the class path.
        if (errorLabel == null) {
            throw new IllegalArgumentException("label may not be null");
        }

        setLabel(errorLabel);
        setClassPath(CLASS_PATH);
    }

    /**
     * Returns abbreviated name of the error
     *
     * @return abbreviated name of the error
     */
    public String getAbbrev() {
        // The cast fails with ClassCastException if the field holds another var type. An absent
        // field returns null.
        nbVarString s = (nbVarString) getStruct().get(FIELD_ABBREV);
        if (s == null) {
            return null;
        }

        return s.getValue();
    }

    /**
     * Returns the ID of the audio clip associated with this alarm
     *
     * @return the ID of the audio clip associated with this alarm
     */
    public String getAudioClipID() {
        return getVarId(SLOT_AUDIO_CLIP_ID);
    }

    /**
     * Returns the text of the return to normal message
     *
     * @return the text of the return to normal message
     */
    public List<String> getReturnToNormalTextMessage() {
        // An absent field gives an immutable empty list, never null. Otherwise a new list of the
        // values is built, and changing it does not write back into the struct.
        nbVarNLSStringList val = (nbVarNLSStringList) getStruct().get(FIELD_RTN_TXTMSG);
        if (val == null) {
            return Collections.emptyList();
        }

        List<String> ret = new LinkedList<String>();
        for (int i = 0; i < val.size(); i++) {
            ret.add(val.get(i).getValue());
        }

        return ret;
    }

    /**
     * Returns the title of the return to normal message
     *
     * @return the title of the return to normal message
     */
    public String getReturnToNormalTextTitle() {
        nbVarNLSString val = (nbVarNLSString) getStruct().get(FIELD_RTN_TXTTITLE);
        if (val == null) {
            return null;
        }

        return val.getValue();
    }

    /**
     * Returns the SNMP version 1 specific return to normal type
     *
     * @return the SNMP version 1 specific return to normal type
     */
    public long getSNMPVersion1SpecificReturnToNormalType() {
        // An absent field reads as 0, so an unset type and one set to 0 look the same.
        nbVarUInt32 val = (nbVarUInt32) getStruct().get(FIELD_SNMP_V1_SPECIFIC_RTN_TYPE);
        if (val == null) {
            return 0;
        }

        // The long return type holds every unsigned 32-bit value, up to 4294967295.
        return val.getValue();
    }

    /**
     * Returns the SNMP version 1 specific type
     *
     * @return the SNMP version 1 specific type
     */
    public long getSNMPVersion1SpecificType() {
        nbVarUInt32 val = (nbVarUInt32) getStruct().get(FIELD_SNMP_V1_SPECIFIC_TYPE);
        if (val == null) {
            return 0;
        }

        return val.getValue();
    }

    /**
     * Returns the text message
     *
     * @return the text message
     */
    public List<String> getTextMessage() {
        // Same rules as the return to normal message: an immutable empty list when absent,
        // otherwise a fresh list that is detached from the struct.
        nbVarNLSStringList val = (nbVarNLSStringList) getStruct().get(FIELD_TXTMSG);
        if (val == null) {
            return Collections.emptyList();
        }

        List<String> ret = new LinkedList<String>();
        for (int i = 0; i < val.size(); i++) {
            ret.add(val.get(i).getValue());
        }

        return ret;
    }

    /**
     * Returns the text title
     *
     * @return the text title
     */
    public String getTextTitle() {
        nbVarNLSString val = (nbVarNLSString) getStruct().get(FIELD_TXTTITLE);
        if (val == null) {
            return null;
        }

        return val.getValue();
    }

    /**
     * Sets the abbreviated name of the error
     *
     * @param s abbreviated name of the error
     */
    public void setAbbrev(String s) {
        // Always overwrites any earlier abbreviation.
        getStruct().put(FIELD_ABBREV, VarUtils.makeString(s));
    }

    /**
     * Sets the ID of the audio clip associated with this alarm
     *
     * @param clipID ID of the audio clip associated with this alarm
     */
    public void setAudioClipID(String clipID) {
        putVarId(SLOT_AUDIO_CLIP_ID, clipID);
    }

    /**
     * Sets the NLS string list to send as the return to normal message
     *
     * @param l the NLS string list to send as the return to normal message
     */
    public void setReturnToNormalTextMessage(nbVarNLSStringList l) {
        // Stores the list object passed in. Later reads go through getReturnToNormalTextMessage,
        // which copies its values out.
        getStruct().put(FIELD_RTN_TXTMSG, l);
    }

    /**
     * Sets the title of the return to normal message
     *
     * @param s the title of the return to normal message
     */
    public void setReturnToNormalTextTitle(String s) {
        getStruct().put(FIELD_RTN_TXTTITLE, VarUtils.makeNLSString(s));
    }

    /**
     * Sets the SNMP version 1 specific return to normal type
     *
     * @param l the SNMP version 1 specific return to normal type
     */
    public void setSNMPVersion1SpecificReturnToNormalType(long l) {
        // A new var is created on every call rather than reusing the one already in the struct.
        nbVarUInt32 val = new nbVarUInt32Impl();
        val.setValue(l);

        getStruct().put(FIELD_SNMP_V1_SPECIFIC_RTN_TYPE, val);
    }

    /**
     * Sets the SNMP version 1 specific type
     *
     * @param l SNMP version 1 specific type
     */
    public void setSNMPVersion1SpecificType(long l) {
        nbVarUInt32 val = new nbVarUInt32Impl();
        val.setValue(l);

        getStruct().put(FIELD_SNMP_V1_SPECIFIC_TYPE, val);
    }

    /**
     * Sets text NLS string list with the text message
     *
     * @param l the text NLS string list with the text message
     */
    public void setTextMessage(nbVarNLSStringList l) {
        getStruct().put(FIELD_TXTMSG, l);
    }

    /**
     * Sets the title of the text message
     *
     * @param s title of the text message
     */
    public void setTextTitle(String s) {
        getStruct().put(FIELD_TXTTITLE, VarUtils.makeNLSString(s));
    }
}

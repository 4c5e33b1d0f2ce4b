/*
 * Wraps a persistent variable of class path /nbIntermediateError and offers typed getters and
 * setters over two kinds of storage. Values keyed by the NBVAR_FIELD constants live in the struct
 * returned by getStruct(). Values keyed by the NBVAR_SLOT constants go through the inherited
 * getString, putString, putVarId, putBool and get helpers. Most getters cast the stored value to
 * the expected variable type, so a value of another type under the same key throws
 * ClassCastException. toString prints the struct-backed values first and then every entry of the
 * object's own key/value set.
 */
package com.obmenix.varlib.model.exposed;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

import java.util.Map;

/**
 *
 * This class represents the legacy nbIntermediateError.
 *
 */
public final class IntermediateError extends PersistentImpl<nbVarValue> {

	/**
	 * Assigned in the constructor; CLASS_ID is the same name without the leading slash.
	 */
	public static final String CLASS_PATH = "/nbIntermediateError";
	public static final String CLASS_ID = "nbIntermediateError";

	/**
	 * Keys inside the struct from getStruct(); parm_0 to parm_4 hold the active and inactive name
	 * and description texts and the recommended action, in that order.
	 */
	public static final String NBVAR_FIELD_SEVERITY = "severity";
	public static final String NBVAR_FIELD_ERRORTYPE = "errortype";
	public static final String NBVAR_FIELD_ENCLOSURE = "enclosure";
	public static final String NBVAR_FIELD_ALERTPROFILE = "alertprofile";
	public static final String NBVAR_FIELD_NAME_ACTIVE_TEXT = "parm_0";
	public static final String NBVAR_FIELD_DESCRIPTION_ACTIVE_TEXT = "parm_1";
	public static final String NBVAR_FIELD_NAME_INACTIVE_TEXT = "parm_2";
	public static final String NBVAR_FIELD_DESCRIPTION_INACTIVE_TEXT = "parm_3";
	public static final String NBVAR_FIELD_RECOMMENDED_ACTION = "parm_4";
	public static final String NBVAR_FIELD_STARTTIME = "starttime";
	public static final String NBVAR_FIELD_RESOLVETIME = "resolvetime";

	/**
	 * Slot names used only with the inherited slot helpers, never with getStruct(), so they are a
	 * separate key space from the struct keys above.
	 */
	public static final String NBVAR_SLOT_NB_ERRORCOND_DEVICE_TYPE = "nbErrorCondDeviceType";
	public static final String NBVAR_SLOT_NB_ERRORCOND_ALARM_INST = "nbErrorCondAlarmInst";
	public static final String NBVAR_SLOT_NB_ERRORCOND_ALARM_CODE = "nbErrorCondAlarmCode";

	public static final String NBVAR_SLOT_NB_ERRORCOND_DEVICE_INST = "nbErrorCondDeviceInst";

	public static final String NBVAR_SLOT_NB_ERRORCOND_ALARM_NS = "nbErrorCondAlarmNamespace";

	public static final String NBVAR_SLOT_NB_ENC_ID = "nbEncID";
	public static final String NBVAR_SLOT_NB_ERRORTYPE_ID = "nbErrorTypeID";
	public static final String NBVAR_SLOT_NB_ERROR_RESOLVED = "nbErrorResolved";
	public static final String NBVAR_SLOT_NB_ERRORCOND_ID = "nbErrorCondID";


	/**
	 * Create an IntermediateError object with its class path set.
	 */
	public IntermediateError() {
		// Only the class path is set here, so the id printed by toString comes from PersistentImpl
		// or a later setter.
		super();
		setClassPath(CLASS_PATH);
	}

	/**
	 * VarUtils.getStructString unwraps the string variable that setSeverity stores via
	 * VarUtils.makeString, so callers deal only in plain Java strings.
	 */
	public String getSeverity() {
		return VarUtils.getStructString(getStruct(), NBVAR_FIELD_SEVERITY);
	}

	public void setSeverity(String severity) {
		getStruct().put(NBVAR_FIELD_SEVERITY, VarUtils.makeString(severity));
	}

	/**
	 * Returns the raw struct entry cast to nbVarVarID, with no conversion or default applied.
	 */
	public nbVarVarID getErrorType() {
		return (nbVarVarID) getStruct().get(NBVAR_FIELD_ERRORTYPE);
	}

	public void setErrorType(nbVarVarID value) {
		getStruct().put(NBVAR_FIELD_ERRORTYPE, value);
	}

	public nbVarVarID getEnclosure() {
		return (nbVarVarID) getStruct().get(NBVAR_FIELD_ENCLOSURE);
	}

	public void setEnclosure(nbVarVarID enclosureId) {
		getStruct().put(NBVAR_FIELD_ENCLOSURE, enclosureId);
	}

	public nbVarVarID getAlertProfile() {
		return (nbVarVarID) getStruct().get(NBVAR_FIELD_ALERTPROFILE);
	}

	public void setAlertProfile(nbVarVarID profileId) {
		getStruct().put(NBVAR_FIELD_ALERTPROFILE, profileId);
	}

	/**
	 * The NLS text accessors map to parm_0 to parm_4, so swapping those constants changes which
	 * stored text each accessor reads.
	 */
	public nbVarNLSString getNameActiveText() {
		return (nbVarNLSString) getStruct().get(NBVAR_FIELD_NAME_ACTIVE_TEXT);
	}

	public void setNameActiveText(nbVarNLSString text) {
		getStruct().put(NBVAR_FIELD_NAME_ACTIVE_TEXT, text);
	}

	public nbVarNLSString getDescriptionActiveText() {
		return (nbVarNLSString) getStruct().get(NBVAR_FIELD_DESCRIPTION_ACTIVE_TEXT);
	}

	public void setDescriptionActiveText(nbVarNLSString text) {
		getStruct().put(NBVAR_FIELD_DESCRIPTION_ACTIVE_TEXT, text);
	}

	public nbVarNLSString getNameInactiveText() {
		return (nbVarNLSString) getStruct().get(NBVAR_FIELD_NAME_INACTIVE_TEXT);
	}

	public void setNameInactiveText(nbVarNLSString text) {
		getStruct().put(NBVAR_FIELD_NAME_INACTIVE_TEXT, text);
	}

	public nbVarNLSString getDescriptionInactiveText() {
		return (nbVarNLSString) getStruct().get(NBVAR_FIELD_DESCRIPTION_INACTIVE_TEXT);
	}

	public void setDescriptionInactiveText(nbVarNLSString text) {
		getStruct().put(NBVAR_FIELD_DESCRIPTION_INACTIVE_TEXT, text);
	}

	public nbVarNLSString getRecommendedAction() {
		return (nbVarNLSString) getStruct().get(NBVAR_FIELD_RECOMMENDED_ACTION);
	}

	public void setRecommendedAction(nbVarNLSString text) {
		getStruct().put(NBVAR_FIELD_RECOMMENDED_ACTION, text);
	}

	public nbVarUTCMsecTime getStarttime() {
		return (nbVarUTCMsecTime) getStruct().get(NBVAR_FIELD_STARTTIME);
	}

	public void setStarttime(nbVarUTCMsecTime time) {
		getStruct().put(NBVAR_FIELD_STARTTIME, time);
	}

	public nbVarUTCMsecTime getResolvetime() {
		return (nbVarUTCMsecTime) getStruct().get(NBVAR_FIELD_RESOLVETIME);
	}

	public void setResolvetime(nbVarUTCMsecTime time) {
		getStruct().put(NBVAR_FIELD_RESOLVETIME, time);
	}

	/**
	 * The errorcond values are plain strings kept through the inherited slot helpers rather than
	 * getStruct().
	 */
	public String getNbErrorCondDeviceType() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_DEVICE_TYPE);
	}

	public void setNbErrorCondDeviceType(String nbErrorCondDeviceType) {
		putString(NBVAR_SLOT_NB_ERRORCOND_DEVICE_TYPE, nbErrorCondDeviceType);
	}

	public String getNbErrorCondAlarmInst() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_ALARM_INST);
	}

	public void setNbErrorCondAlarmInst(String nbErrorCondAlarmInst) {
		putString(NBVAR_SLOT_NB_ERRORCOND_ALARM_INST, nbErrorCondAlarmInst);
	}

	public String getNbErrorCondAlarmCode() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_ALARM_CODE);
	}

	public void setNbErrorCondAlarmCode(String nbErrorCondAlarmCode) {
		putString(NBVAR_SLOT_NB_ERRORCOND_ALARM_CODE, nbErrorCondAlarmCode);
	}

	public String getNbErrorCondDeviceInst() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_DEVICE_INST);
	}

	public void setNbErrorCondDeviceInst(String nbErrorCondDeviceInst) {
		putString(NBVAR_SLOT_NB_ERRORCOND_DEVICE_INST, nbErrorCondDeviceInst);
	}

	public String getNbErrorCondAlarmNamespace() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_ALARM_NS);
	}

	public void setNbErrorCondAlarmNamespace(String nbErrorCondAlarmNs) {
		putString(NBVAR_SLOT_NB_ERRORCOND_ALARM_NS, nbErrorCondAlarmNs);
	}

	/**
	 * The setter takes a String and converts it with putVarId, while the getter returns the stored
	 * nbVarVarID, so a value written as text is read back as a variable ID object.
	 */
	public nbVarVarID getNbEncID() {
		return (nbVarVarID) get(NBVAR_SLOT_NB_ENC_ID);
	}

	public void setNbEncID(String nbEncId) {
		putVarId(NBVAR_SLOT_NB_ENC_ID, nbEncId);
	}

	public nbVarVarID getNbErrorTypeID() {
		return (nbVarVarID) get(NBVAR_SLOT_NB_ERRORTYPE_ID);
	}

	public void setNbErrorTypeID(String nbErrorTypeId) {
		putVarId(NBVAR_SLOT_NB_ERRORTYPE_ID, nbErrorTypeId);
	}

	public String getNbErrorCondID() {
		return getString(NBVAR_SLOT_NB_ERRORCOND_ID);
	}

	public void setNbErrorCondID(String id) {
		putString(NBVAR_SLOT_NB_ERRORCOND_ID, id);
	}

	/**
	 * Returns the nbVarBoolean wrapper rather than a primitive, so callers must unwrap it and
	 * handle an unset slot; the setter stores a primitive through putBool.
	 */
	public nbVarBoolean getNbErrorResolved() {
		return (nbVarBoolean) get(NBVAR_SLOT_NB_ERROR_RESOLVED);
	}

	public void setNbErrorResolved(boolean b) {
		putBool(NBVAR_SLOT_NB_ERROR_RESOLVED, b);
	}

	@Override
	public String toString() {
		// Builds a multi-line dump: class name, then id, then one tab-indented line per accessor;
		// a null value prints as "null".
		StringBuilder buf = new StringBuilder();

		buf.append(getClass().getSimpleName()).append("\n");
		buf.append("\tid: ").append(getId()).append("\n");
		buf.append("\tseverity: ").append(getSeverity()).append("\n");
		buf.append("\terror type: ").append(getErrorType()).append("\n");
		buf.append("\tenclosure: ").append(getEnclosure()).append("\n");
		buf.append("\tresolved: ").append(getNbErrorResolved()).append("\n");
		buf.append("\talert profile: ").append(getAlertProfile()).append("\n");
		buf.append("\tNameActiveText: ").append(getNameActiveText()).append("\n");
		buf.append("\tDescriptionActiveText: ").append(getDescriptionActiveText()).append("\n");
		buf.append("\tNameInactiveText: ").append(getNameInactiveText()).append("\n");
		buf.append("\tDescriptionInactiveText: ").append(getDescriptionInactiveText()).append("\n");
		buf.append("\tRecommendedAction: ").append(getRecommendedAction()).append("\n");
		buf.append("\tstart time: ").append(getStarttime()).append("\n");
		buf.append("\tresolve time: ").append(getResolvetime()).append("\n");

		// Appends each entry of the object's own key/value set, one per line, with no filtering of
		// keys already printed above.
		for (Map.Entry<String, nbVarValue> e : this.entrySet()) {
			buf.append("\t").append(e.getKey())
				.append(": ").append(e.getValue()).append("\n");
		}

		return buf.toString();
	}
}

/*
 * Holds one Modbus slave device alert as a non-persistent variable whose value is a struct of
 * sensor ID, enc ID, severity, alert code and register value. The GUID constructor installs an
 * empty struct, derives the variable ID from the GUID and sets the class path. Getters read typed
 * fields from that struct and return defaults when a field is absent or var-null. Setters create
 * each typed field on first write and update it in place afterwards. Static helpers turn
 * error-type strings into the numeric codes stored in the alert-code field.
 */
package com.obmenix.varlib.model.modbusslave;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents Modbus Slave device alert details.
 */
public class ModbusSlaveDeviceAlert extends PersistentImpl<nbVarValue> {
	private static final long serialVersionUID = 3340769792564326261L;
    
	/** Path to class */
	public static final String CLASS_PATH = "/nbModbusSlave/nbModbusSlaveDeviceAlert";

	/**
	 * Struct keys. Getters and setters cast each stored value to a fixed type (var ID, Int32 or
	 * UInt32), so a value stored under one of these keys must have that type.
	 */
	public static final String FIELD_SENSOR_ID = "nbSensorID";
	public static final String FIELD_ENC_ID = "nbEncID";
	public static final String FIELD_SEVERITY = "nbSeverity";
	public static final String FIELD_ALERT_CODE = "nbAlertCode";
	public static final String FIELD_REGISTER_VALUE = "nbRegisterValue";
	
	/**
	 * ALERT_CODE_EXCLUDE is the only negative code. ALERT_CODE_DEFAULT is the fallback both for
	 * lookups and for getAlertCode.
	 */
	public static final int ALERT_CODE_EXCLUDE       = -1;
	public static final int ALERT_CODE_DEFAULT       = 1;
	public static final int ALERT_CODE_COMMLOST      = 2;
	public static final int ALERT_CODE_THRESHTL      = 3;
	public static final int ALERT_CODE_THRESHTLTL    = 4;
	public static final int ALERT_CODE_THRESHTH      = 5;
	public static final int ALERT_CODE_THRESHTHTL    = 6;
	public static final int ALERT_CODE_THRESHTFI     = 7;
	public static final int ALERT_CODE_THRESHTFD     = 8;
	public static final int ALERT_CODE_STATECHNG     = 9;
	public static final int ALERT_CODE_DDFSYNC       = 10;
	public static final int ALERT_CODE_CDFAILURE     = 11;
	public static final int ALERT_CODE_RLFAILURE     = 12;
	public static final int ALERT_CODE_LOFAILURE     = 13;
	public static final int ALERT_CODE_DEVALRM     = 14;
	
	/**
	 * Filled once in the static block and only read afterwards. Several unplugged and comm error
	 * types share ALERT_CODE_COMMLOST, and the test type maps to ALERT_CODE_EXCLUDE.
	 */
	private static final Map<String,Integer> ERRORTYPE2ALERTCODE = new HashMap<String,Integer>();
	static {
		ERRORTYPE2ALERTCODE.put("nbErrorType_test", ALERT_CODE_EXCLUDE);
		ERRORTYPE2ALERTCODE.put("nbErrorType_devicealarm", ALERT_CODE_DEVALRM);
		ERRORTYPE2ALERTCODE.put("nbErrorType_error", ALERT_CODE_DEFAULT);
		ERRORTYPE2ALERTCODE.put("nbErrorType_unplugged", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbErrorType_podunplugged", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbDCALErrorType_podunplugged", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbSNMPErrorType_podunplugged", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbErrorType_podunpluggedsensor", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbcErrorType_comm", ALERT_CODE_COMMLOST);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toolow", ALERT_CODE_THRESHTL);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toolowtoolong", ALERT_CODE_THRESHTLTL);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toohigh", ALERT_CODE_THRESHTH);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toohightoolong", ALERT_CODE_THRESHTHTL);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toofastinc", ALERT_CODE_THRESHTFI);
		ERRORTYPE2ALERTCODE.put("nbErrorType_toofastdec", ALERT_CODE_THRESHTFD);
		ERRORTYPE2ALERTCODE.put("nbErrorType_errorstate", ALERT_CODE_STATECHNG);
		ERRORTYPE2ALERTCODE.put("nbSNMPErrorType_ddfnotsync", ALERT_CODE_DDFSYNC);
		ERRORTYPE2ALERTCODE.put("nbErrorType_capturedrivefail", ALERT_CODE_CDFAILURE);
		ERRORTYPE2ALERTCODE.put("nbErrorType_rmtlinkfail", ALERT_CODE_RLFAILURE);
		ERRORTYPE2ALERTCODE.put("nbErrorType_logonerror", ALERT_CODE_LOFAILURE);
	}
	
	/**
	 * Unknown types fall back to ALERT_CODE_DEFAULT. For example, "nbErrorType_toohigh" gives 5
	 * and an unlisted string gives 1. A null argument also gives 1, because the map holds no null
	 * key.
	 */
	public static int errorType2AlertType(String errorType) {
		int ret = ALERT_CODE_DEFAULT;
		if(ERRORTYPE2ALERTCODE.containsKey(errorType)) {
			ret = ERRORTYPE2ALERTCODE.get(errorType);
		}
		return ret;
	}
	
	/**
	 * Appends a fixed suffix, so "abc" becomes "abc_nbModbusSlave". A null GUID returns null.
	 */
	public static String createVarID(String alertGUID) {
		if(alertGUID == null) {return null;}
		return alertGUID + "_nbModbusSlave";
	}
	
	/**
	 * Sets no value, ID or class path. If getStruct then yields null, getters return their
	 * defaults and the setters that write only to the struct do nothing.
	 */
	public ModbusSlaveDeviceAlert() {
		
	}
	
	public ModbusSlaveDeviceAlert(String alertGUID) {
		super();
		
		// An empty struct installed as the value gives the typed getters and setters a struct to
		// read and fill. Turning persistence off marks each alert as a non-persistent variable.
		nbVarStructImpl var = new nbVarStructImpl();
		setValue(var);
		setId(createVarID(alertGUID));
		setClassPath(CLASS_PATH);
		setPersistent(false);
	}
	
	public String getEncID() {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarVarID v = (nbVarVarID)s.get(FIELD_ENC_ID);
			// A field that is present but var-null is treated like a missing one.
			if (v != null && !v.isVarNull()) {
				return v.getValue();	
			}
		}
		return null;
	}
	
	public int getSeverity() {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarInt32 v = (nbVarInt32)s.get(FIELD_SEVERITY);
			if (v != null && !v.isVarNull()) {
				return v.getValue();	
			}
		}
		// -1 marks a missing severity.
		return -1;
	}
	
	public long getAlertCode() {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarUInt32 v = (nbVarUInt32)s.get(FIELD_ALERT_CODE);
			if (v != null && !v.isVarNull()) {
				return v.getValue();	
			}
		}
		// A missing code reads as ALERT_CODE_DEFAULT (1), the same result errorType2AlertType
		// gives for an unknown type.
		return ALERT_CODE_DEFAULT;
	}
	
	public String getSensorID() {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarVarID v = (nbVarVarID)s.get(FIELD_SENSOR_ID);
			if (v != null && !v.isVarNull()) {
				return v.getValue();	
			}
		}
		return null;
	}
	
	public long getRegisterValue() {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarUInt32 v = (nbVarUInt32)s.get(FIELD_REGISTER_VALUE);
			if (v != null && !v.isVarNull()) {
				return v.getValue();	
			}
		}
		// -1 marks a missing register value.
		return -1;
	}
	
	public void setEncID(String encID) {
		nbVarStruct s = getStruct();
		if (s != null) {
			// The field is created on first write and updated in place afterwards. A null ID is
			// stored as var-null, so getEncID then returns null.
			nbVarVarID v = (nbVarVarID)s.get(FIELD_ENC_ID);
			if (v == null) { 
				v = VarUtils.makeVarID(encID);
				s.put(FIELD_ENC_ID, v);
			} else {
				v.setValue(encID);
			}
			if (encID == null) {
				v.setToNull();
			}
		}
		// Repeats the same create-or-update through the inherited get and put, and runs even when
		// there is no struct.
		nbVarVarID v = (nbVarVarID)get(FIELD_ENC_ID);
		if (v == null) { 
			v = VarUtils.makeVarID(encID);
			put(FIELD_ENC_ID, v);
		} else {
			v.setValue(encID);
		}
		if (encID == null) {
			v.setToNull();
		}
	}
	
	public void setSeverity(int severity) {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarInt32 v = (nbVarInt32)s.get(FIELD_SEVERITY);
			if (v == null) {
				v = VarUtils.makeInt32(severity);
				s.put(FIELD_SEVERITY, v);
			} else {
				v.setValue(severity);
			}
		}
	}
	
	public void setAlertCode(long acode) {
		nbVarStruct s = getStruct();
		// Writes only when a struct exists. It creates the UInt32 field on first write and updates
		// it afterwards.
		if (s != null) {
			nbVarUInt32 v = (nbVarUInt32)s.get(FIELD_ALERT_CODE);
			if (v == null) {
				v = VarUtils.makeUInt32(acode);
				s.put(FIELD_ALERT_CODE, v);
			} else {
				v.setValue(acode);
			}
		}
	}
	
	public void setSensorID(String sensorID) {
		nbVarStruct s = getStruct();
		if (s != null) {
			nbVarVarID v = (nbVarVarID)s.get(FIELD_SENSOR_ID);
			if (v == null) {
				v = VarUtils.makeVarID(sensorID);
				s.put(FIELD_SENSOR_ID, v);
			} else {
				v.setValue(sensorID);
			}
			if (sensorID == null) {
				v.setToNull();
			}
		}
		// Same inherited get and put step as in setEncID, run outside the struct check.
		nbVarVarID v = (nbVarVarID)get(FIELD_SENSOR_ID);
		if (v == null) {
			v = VarUtils.makeVarID(sensorID);
			put(FIELD_SENSOR_ID, v);
		} else {
			v.setValue(sensorID);
		}
		if (sensorID == null) {
			v.setToNull();
		}
	}
	
	public void setRegisterValue(long regValue) {
		nbVarStruct s = getStruct();
		if (s != null) {
			// Unlike the ID setters, a null struct means nothing is written.
			nbVarUInt32 v = (nbVarUInt32)s.get(FIELD_REGISTER_VALUE);
			if (v == null) {
				v = VarUtils.makeUInt32(regValue);
				s.put(FIELD_REGISTER_VALUE, v);
			} else {
				v.setValue(regValue);
			}
		}
	}
			
}

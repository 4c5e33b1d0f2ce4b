/*
 * Exposes a device's product fields, held in a wrapped struct, as strings. getValue turns each
 * stored value into its toString form and returns null for a missing key or a missing struct, and
 * every named getter reads through it. getCfgType joins the model number and two version strings.
 * isAPCDevice gates the version checks in isAPCFormBasedLogin and isLCESCard. Equality and hashing
 * work on field names and string values rather than on the struct object itself.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.DeviceVersion;
import com.obmenix.varlib.model.devices.ProductData;

import java.util.Collection;
import java.util.Collections;

public class ProductDataImpl implements ProductData {

    /**
     * Backing struct. It is null when the no-argument constructor is used, and every getter then
     * behaves as if no fields were stored.
     */
    private nbVarStruct _struct;

    protected static final String BOOT_VERSION_KEY = "bootversion";
    protected static final String APP_VERSION_KEY = "appversion";
    protected static final String APP_FILENAME_KEY = "apcappversion";
    protected static final String OS_VERSION_KEY = "osversion";
    protected static final String SERIAL_NUMBER_KEY = "serial_num";
    protected static final String APC_SERIAL_NUMBER_KEY = "apc_serial_num";
    protected static final String VENDOR_KEY = "vendor";
    protected static final String MODEL_NUMBER_KEY = "apcmodelnumber";
    protected static final String INPUT_PHASE_COUNT = "inputphasecount";
    protected static final String OUTPUT_PHASE_COUNT = "outputphasecount";
    protected static final String BANK_COUNT = "bankcount";
    /**
     * Format used by getCfgType: the model number, application version and AOS version joined by
     * underscores.
     */
    protected static final String APC_CFG_TYPE = "%s_%s_%s";
    protected static final String VERSION_PREFIX = "v";
    protected static final String HW_ADDRESS = "mac_addr";
    public static final String FIELD_OBJID = "sysobjid";
    public static final String APC_AOS_VERSION = "apcaosversion";

    public ProductDataImpl() {
    }

    public ProductDataImpl(nbVarStruct struct) {
	_struct = struct;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<String> getFields() {
	Collection<String> fields;
	if (_struct != null) {
	    fields = _struct.keySet();
	} else {
	    // An empty set lets hashCode and equals iterate without a null check when no struct is
	    // wrapped.
	    fields = Collections.emptySet();
	}

	return fields;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue(String field) {
	String val = null;
	if (_struct != null) {
	    nbVarValue varValue = _struct.get(field);
	    if (varValue != null) {
		// Any stored type is rendered through toString, so numeric and boolean fields come back as
		// text.
		val = varValue.toString();
	    }
	}

	return val;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEmpty() {
	return (_struct == null || _struct.isEmpty());
    }

    /** {@inheritDoc} */
    @Override
    public String getVendor() {
	return getValue(VENDOR_KEY);
    }

    /** {@inheritDoc} */
    @Override
    public String getSerialNumber() {
	// The apc_serial_num key takes precedence; serial_num is only read when apc_serial_num is
	// absent.
	String serial = getValue(APC_SERIAL_NUMBER_KEY);
	if (serial == null) {
	    serial = getValue(SERIAL_NUMBER_KEY);
	}
	return serial;
    }

    /** {@inheritDoc} */
    @Override
    public String getApplicationVersion() {
	return getValue(APP_VERSION_KEY);
    }

    /** {@inheritDoc} */
    @Override
    public String getAosVersion() {
	// This reads the bootversion key, not apcaosversion; getApcAosVersion is the method that reads
	// apcaosversion.
	return getValue(BOOT_VERSION_KEY);
    }

    /** {@inheritDoc} */
    @Override
    public String getAppFilename() {
	return getValue(APP_FILENAME_KEY);
    }

    /** {@inheritDoc} */
    @Override
    public String getOsVersion() {
	String rv = getValue(OS_VERSION_KEY);
	if (rv == null) {
	    // A missing OS version becomes an empty string, never null, so callers can call methods on
	    // the result.
	    rv = "";
	}
	return rv;
    }

    /** {@inheritDoc} */
    @Override
    public String getModelNumber() {
	return getValue(MODEL_NUMBER_KEY);
    }

    /** {@inheritDoc} */
    @Override
    public String getCfgType() {
	// No configuration type is produced without a real model number ("???" counts as missing) and
	// both version strings.
	if ((null == this.getModelNumber()) || ("???".equals(this.getModelNumber()))
		|| (null == this.getApplicationVersion()) || (null == this.getAosVersion())) {
	    return null;
	}

	// We need to get the version without the leading "v" so remove it
	String appVers = this.getApplicationVersion();
	// A leading "v" is dropped from each version. For example, model X1 with versions v6.8.0 and
	// v6.8.2 gives X1_6.8.0_6.8.2.
	if (appVers.startsWith(VERSION_PREFIX)) {
	    appVers = appVers.substring(1);
	}

	String aosVers = this.getAosVersion();
	if (aosVers.startsWith(VERSION_PREFIX)) {
	    aosVers = aosVers.substring(1);
	}

	return String.format(APC_CFG_TYPE, this.getModelNumber(), appVers, aosVers);
    }

    /** {@inheritDoc} */
    @Override
    public String getCfgType(String appVers, String aosVers) {
	// Only the model number comes from the struct here. The caller's versions are used as given,
	// and they must be non-null because startsWith is called on them.
	if (null == this.getModelNumber()) {
	    return null;
	}

	if (appVers.startsWith(VERSION_PREFIX)) {
	    appVers = appVers.substring(1);
	}

	if (aosVers.startsWith(VERSION_PREFIX)) {
	    aosVers = aosVers.substring(1);
	}

	return String.format(APC_CFG_TYPE, this.getModelNumber(), appVers, aosVers);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
	return _struct != null ? _struct.toString() : Collections.emptyMap().toString();
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
	// From the string values, as equals compares them.
	int result = 0;
	for (String field : getFields()) {
	    // Each term pairs a field name with its string value, and the terms are summed, so the
	    // result does not depend on iteration order.
	    result += field.hashCode() ^ getValue(field).hashCode();
	}
	return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}

	if (obj instanceof ProductData) {
	    ProductData other = (ProductData) obj;
	    Collection<String> f1 = this.getFields();
	    Collection<String> f2 = other.getFields();
	    // The two objects are equal when they have the same field count and every field of this
	    // object has an equal string in the other. The other object's field names are not checked
	    // separately.
	    if (f1.size() == f2.size()) {
		for (String field : f1) {
		    if (!this.getValue(field).equals(other.getValue(field))) {
			return false;
		    }
		}
		return true;
	    }
	}

	return false;
    }

    /** {@inheritDoc} */
    @Override
    public String getInputPhaseCount() {
	return getValue(INPUT_PHASE_COUNT);
    }

    /** {@inheritDoc} */
    @Override
    public String getOutputPhaseCount() {
	return getValue(OUTPUT_PHASE_COUNT);
    }

    /** {@inheritDoc} */
    @Override
    public String getBankCount() {
	return getValue(BANK_COUNT);
    }

    /** {@inheritDoc} */
    @Override
    public String getHwAddress() {
	return getValue(HW_ADDRESS);
    }

    /*
     * An APC device must have a non-null, non-empty AOS version
     */
    @Override
    public boolean isAPCDevice() {
	String aosVersion = this.getAosVersion();
	// A version made only of whitespace counts as absent.
	return (aosVersion != null && !aosVersion.trim().isEmpty());
    }

    @Override
    public boolean isAPCFormBasedLogin() {
	boolean rv = false;
	if (this.isAPCDevice()) {
	    // AOS Version needs to be >= 3.0.0
	    final DeviceVersion minReqVersion = new DeviceVersion("3.0.0");
	    try {
		final DeviceVersion aosver = new DeviceVersion(this.getAosVersion());
		if (aosver.compareTo(minReqVersion) > -1) {
		    rv = true;
		}
	    } catch (IllegalArgumentException e) {
		// ignore
	    }

	    // The OS version is tried against the same minimum only when the AOS version failed to
	    // parse or was too old. The OS version is "" when absent.
	    if (!rv) {
		// Check OS Version
		try {
		    final DeviceVersion osver = new DeviceVersion(this.getOsVersion());
		    if (osver.compareTo(minReqVersion) > -1) {
			rv = true;
		    }
		} catch (IllegalArgumentException e) {
		    // ignore
		}
	    }
	}
	return rv;
    }

    @Override
    public boolean isLCESCard() {
	boolean isLces = false;
	// Only devices passing isAPCDevice are examined. The AOS version is tried first and then the
	// OS version, and a parse failure on either one is ignored.
	if (this.isAPCDevice()) {
	    // Check AOS Version
	    try {
		final DeviceVersion aosver = new DeviceVersion(this.getAosVersion());
		isLces = aosver.getType().equals(DeviceVersion.VersionType.LCES);
	    } catch (IllegalArgumentException e) {
		// ignore
	    }
	    if (!isLces) {
		// Check OS Version
		try {
		    final DeviceVersion osver = new DeviceVersion(this.getOsVersion());
		    isLces = osver.getType().equals(DeviceVersion.VersionType.LCES);
		} catch (IllegalArgumentException e) {
		    // ignore
		}
	    }

	}
	return isLces;
    }

    /*
     * Get the sysobjid field data
     */
    @Override
    public String getSysObjId() {
	// PodImpl.supportsRestCameraPolling parses this value as a dot-separated numeric OID.
	return getValue(FIELD_OBJID);
    }

    /*
     * Get the field data for APC AOS Version.
     */
    @Override
    public String getApcAosVersion() {
	return getValue(APC_AOS_VERSION);
    }
}

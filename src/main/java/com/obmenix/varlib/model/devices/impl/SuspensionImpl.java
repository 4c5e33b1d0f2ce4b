/*
 * Read-only view of a device's suspension state kept in a struct. isSuspended reads the
 * IS_SUSPENDED boolean and getReason reads the SUSPENSION_REASON number. Both report the
 * not-suspended case when the struct or the key is absent. getFields and getValue expose every
 * field as text, and equals compares two instances through those two methods.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.Suspension;

import java.util.Collection;
import java.util.Collections;

/**
 * Implementation of Suspension.
 * 
 */
public class SuspensionImpl implements Suspension {

    /**
     * Null when the no-argument constructor is used; every method then treats the suspension as
     * empty and not suspended.
     */
    private nbVarStruct _struct;

    public SuspensionImpl() {
    }

    public SuspensionImpl(nbVarStruct struct) {
	_struct = struct;
    }

    public Collection<String> getFields() {
	Collection<String> fields;
	if (_struct == null) {
	    fields = Collections.emptySet();
	} else {
	    fields = _struct.keySet();
	}

	return fields;
    }

    public String getValue(String field) {
	String val = null;
	if (_struct != null) {
	    nbVarValue varValue = _struct.get(field);
	    if (varValue != null) {
		val = varValue.toString();
	    }
	}

	return val;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmenix.varlib.model.devices.Suspension#isSuspended()
     */
    @Override
    public boolean isSuspended() {
	if (_struct != null) {
	    nbVarBoolean varValue = (nbVarBoolean) _struct.get("IS_SUSPENDED");
	    if (varValue != null) {
		return varValue.getValue();
	    }
	}

	return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obmenix.varlib.model.devices.Suspension#getReason()
     */
    @Override
    public SuspensionReason getReason() {
	if (_struct != null) {
	    nbVarInt32 varValue = (nbVarInt32) _struct.get("SUSPENSION_REASON");
	    if (varValue != null) {
		// The stored integer is mapped to a reason through SuspensionReason.valueOf.
		return SuspensionReason.valueOf(varValue.getValue());
	    }
	}

	return SuspensionReason.NOT_SUSPENDED;
    }

    public boolean isEmpty() {
	return (_struct == null || _struct.isEmpty());
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
	return _struct == null ? Collections.emptyMap().toString() : _struct.toString();
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
	if (_struct == null) {
	    // With no struct wrapped, the hash is 0.
	    return 0;
	}
	return _struct.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}

	if (obj instanceof SuspensionImpl) {
	    SuspensionImpl other = (SuspensionImpl) obj;
	    Collection<String> f1 = this.getFields();
	    Collection<String> f2 = other.getFields();
	    // Two instances are equal when they hold the same number of fields and each of this
	    // object's fields has an equal string value in the other. Only SuspensionImpl instances
	    // can qualify.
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

}

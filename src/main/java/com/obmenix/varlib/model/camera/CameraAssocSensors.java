/*
 * Wraps a camera's sensor-association struct so callers can read and write two entries: an overlay
 * button position, stored as an unsigned 32-bit value, and a list of sensor var IDs. Reads fall
 * back to defaults when an entry is absent or of another type. On first access, getSensors also
 * writes an empty list into the struct, so later contains calls and any edits to the returned list
 * use that same stored object.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.impl.nbVarVarIDListImpl;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarIDList;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.sensors.Sensor;

/**
 * Wrapper class that encapsulates all camera functionality required to maintain
 * the links between a Camera device and any number of VAR sensors
 *
 */

public class CameraAssocSensors
{
	private static final String FIELD_VARIDLIST = "list";
	private static final String FIELD_BUTTONPOS = "buttonpos";
	
	public static final int NO_OVERLAY = 0;
	public static final int OVERLAY_TOP_LEFT = 1;
	public static final int OVERLAY_TOP_RIGHT = 2;
	public static final int OVERLAY_BOTTOM_LEFT = 3;
	public static final int OVERLAY_BOTTOM_RIGHT = 4;
	
	private final nbVarStruct _struct;
	
	public CameraAssocSensors(nbVarStruct struct) {
		_struct = struct;
	}
	
	public nbVarStruct getStruct() {
		return _struct;
	}
	
	/**
	 * Returns NO_OVERLAY when the field is missing or is not an nbVarUInt32. A stored value is not
	 * checked against the 0 to 4 constants.
	 */
	public int getOverlayPosition() {
		int rv = NO_OVERLAY;
		
		nbVarValue val = _struct.get(FIELD_BUTTONPOS);
		
		if (val instanceof nbVarUInt32)
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setOverlayPosition(int value) {
		_struct.put(FIELD_BUTTONPOS, VarUtils.makeUInt32(value));
	}
	
	// Returns the stored sensor list, creating an empty one if none exists yet
	public nbVarVarIDList getSensors() {
		Object v;	
		nbVarValue value = _struct.get(FIELD_VARIDLIST);
		
		if (value instanceof nbVarVarIDList)
			v = (nbVarVarIDList)value;
		else {
			v = new nbVarVarIDListImpl();
			// The new list is stored before it is returned, so sensors added through the returned
			// reference stay in the struct.
			_struct.put(FIELD_VARIDLIST, v);
		}
		
		return (nbVarVarIDList)v;
	}
	
	/**
	 * A null sensor gives false without touching the struct. Otherwise the sensor id becomes a var
	 * ID and is looked up, which may create the empty list as a side effect.
	 */
	public boolean contains(Sensor sensor) {
		boolean rv = false;
		
		if (sensor != null) {
			nbVarVarIDList sensorList = getSensors();
			rv = sensorList.contains(VarUtils.makeVarID(sensor.getId()));
		}
		
		return rv;
	}
}

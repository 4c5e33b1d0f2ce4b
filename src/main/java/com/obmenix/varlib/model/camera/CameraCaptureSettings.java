/*
 * Gives typed access to a capture-settings struct: mode, pan offsets, picture counts, interval,
 * delay and durations. Each getter returns -1 when its entry is absent, of another type, or
 * var-null. Each setter overwrites the entry with a newly made value. Mode, counts and timings are
 * stored as unsigned 32-bit values, and the pan offsets as signed 32-bit values.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class CameraCaptureSettings
{	
	/**
	 * These field names are public, so other code can read or write the same struct entries
	 * directly by key.
	 */
	public static final String FIELD_MODE = "mode";
	public static final String FIELD_PAN_X = "pan_x";
	public static final String FIELD_PAN_Y = "pan_y";
	
	public static final String FIELD_NUM_PIX = "num_pix";
	public static final String FIELD_INTERVAL = "interval";
	public static final String FIELD_DELAY = "delay";
	
	public static final String FIELD_NUM_PRE_PIX = "num_pre_pix";
	public static final String FIELD_DURATION = "duration";
	public static final String FIELD_PRE_EVENT_DURATION = "pre_event_duration";
	
	private final nbVarStruct _struct;
	
	public CameraCaptureSettings(nbVarStruct struct) {
		_struct = struct;
	}
	
	public int getMode() {
		// The -1 start value is what callers get when no usable mode is stored; a stored mode
		// index is never negative after a normal write.
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_MODE);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setMode(int value) {
		_struct.put(FIELD_MODE, VarUtils.makeUInt32(value));
	}
	
	public int getPanX() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_PAN_X);
		
		// Pan offsets are signed, so a stored -1 reads the same as a missing entry.
		if (val instanceof nbVarInt32 && !val.isVarNull())
			rv = ((nbVarInt32)val).getValue();
		
		return rv;
	}
	
	public void setPanX(int value) {
		// makeInt32 keeps pan offsets signed, unlike the UInt32 setters used for the other fields.
		_struct.put(FIELD_PAN_X, VarUtils.makeInt32(value));
	}
	
	public int getPanY() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_PAN_Y);
		
		if (val instanceof nbVarInt32 && !val.isVarNull())
			rv = ((nbVarInt32)val).getValue();
		
		return rv;
	}
	
	public void setPanY(int value) {
		_struct.put(FIELD_PAN_Y, VarUtils.makeInt32(value));
	}
	
	public int getTotalNumPictures() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_NUM_PIX);
		
		// Only an nbVarUInt32 is accepted. An entry written as a signed Int32, or of any other
		// type, reads back as -1.
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setTotalNumPictures(int value) {
		_struct.put(FIELD_NUM_PIX, VarUtils.makeUInt32(value));
	}
	
	public int getInterval() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_INTERVAL);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setInterval(int value) {
		_struct.put(FIELD_INTERVAL, VarUtils.makeUInt32(value));
	}
	
	public int getDelay() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_DELAY);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setDelay(int value) {
		_struct.put(FIELD_DELAY, VarUtils.makeUInt32(value));
	}
	
	public int getNumPrePictures() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_NUM_PRE_PIX);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setNumPrePictures(int value) {
		_struct.put(FIELD_NUM_PRE_PIX, VarUtils.makeUInt32(value));
	}
	
	public int getTotalDuration() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_DURATION);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setTotalDuration(int v) {
		_struct.put(FIELD_DURATION, VarUtils.makeUInt32(v));
	}
	
	public int getPreDuration() {
		int rv = -1;
		
		nbVarValue val = _struct.get(FIELD_PRE_EVENT_DURATION);
		
		if (val instanceof nbVarUInt32 && !val.isVarNull())
			rv = (int)((nbVarUInt32)val).getValue();
		
		return rv;
	}
	
	public void setPreDuration(int v) {
		_struct.put(FIELD_PRE_EVENT_DURATION, VarUtils.makeUInt32(v));
	}
	
	/**
	 * Returns the backing struct itself, so changes made through the setters are visible to
	 * whoever holds it.
	 */
	public nbVarStruct getStruct() {
		return _struct;
	}
}

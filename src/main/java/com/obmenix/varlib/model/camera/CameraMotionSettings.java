/*
 * Wraps a mutable nbVarStruct of camera motion-detection settings and reads and writes its named
 * fields in place. Each getter looks up its key, checks the value's type and var-null flag, and
 * falls back to a default when the field is missing, of another type or var-null: false for
 * booleans, -1 for numbers, null for the mask. Setters replace the field with a fresh value built
 * by VarUtils. The struct is held by reference and getStruct hands back that same reference, so
 * changes are seen by anyone holding it.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.impl.nbVarOctetStringImpl;
import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarOctetString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class CameraMotionSettings {
	public static final String FIELD_ENABLED = "enabled";
	public static final String FIELD_MOTIONMASK = "motionmask";
	public static final String FIELD_MOTIONSIZE = "motionsize";
	public static final String FIELD_SENSITIVITY = "sensitivity";
	public static final String FIELD_SHOWOUTLINE = "showoutline";
	public static final String FIELD_SENSITIVITY_CUSTOM = "custom_sensitivity";
	public static final String FIELD_THRESHBLOCKS_CUSTOM = "custom_thresholdblocks";
		
	/**
	 * Backing struct passed in by the caller; every accessor below reads and writes it directly,
	 * so other holders of the same struct see each change.
	 */
	nbVarStruct _struct;
	
	public CameraMotionSettings(nbVarStruct struct){
		_struct = struct;
	}
	
	public nbVarStruct getStruct(){
		return _struct;
	}
	
	
	//ENABLED
	public boolean isEnabled(){
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_ENABLED);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	public void setEnabled(boolean v){
		_struct.put(FIELD_ENABLED, VarUtils.makeBoolean(v));
	}
	
	
	//SENSITIVITY
	public int getSensitivity(){
		// -1 stands for a missing, non-UInt32 or var-null field, so callers can't tell those cases
		// apart from each other.
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_SENSITIVITY);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();		
		}
		return rv;
	}
	public void setSensitivity(int v){
		_struct.put(FIELD_SENSITIVITY, VarUtils.makeUInt32(v));
	}
	
	
	
	//MOTION SIZE
	public int getMotionSize(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_MOTIONSIZE);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();		
		}
		return rv;
	}
	public void setMotionSize(int v){
		_struct.put(FIELD_MOTIONSIZE, VarUtils.makeUInt32(v));
	}
	
	
	
	//SHOW OUTLINE
	public boolean isShowOutline(){
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_SHOWOUTLINE);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	public void setShowOutline(boolean v){
		_struct.put(FIELD_SHOWOUTLINE, VarUtils.makeBoolean(v));
	}
	
	
	
	//SENSITIVITY CUSTOM
	public boolean isCustomSensitivitySupported(){
		// Support is judged by key presence alone, so a present but var-null or wrongly typed
		// entry still counts as supported while getCustomSensitivity returns -1.
		return _struct.containsKey(FIELD_SENSITIVITY_CUSTOM);
	}
	public boolean isCustomThresholdBlocksSupported(){
		return _struct.containsKey(FIELD_THRESHBLOCKS_CUSTOM);
	}
	
	public int getCustomSensitivity(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_SENSITIVITY_CUSTOM);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();		
		}
		return rv;
	}
	public void setCustomSensitivity(int v){
		_struct.put(FIELD_SENSITIVITY_CUSTOM, VarUtils.makeUInt32(v));
	}
	
	public int getCustomThresholdBlocks(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_THRESHBLOCKS_CUSTOM);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();		
		}
		return rv;
	}
	public void setCustomThresholdBlocks(int v){
		_struct.put(FIELD_THRESHBLOCKS_CUSTOM, VarUtils.makeUInt32(v));
	}
	
	
	
	//MASK
	public short[] getMask(){
		short[] rv = null;
		nbVarValue val = _struct.get(FIELD_MOTIONMASK);
		// Unlike the other getters, no isVarNull check is made here; the array comes straight from
		// getValue.
		if(val!=null && val instanceof nbVarOctetString){
			rv = ((nbVarOctetString)val).getValue();		
		}
		return rv;
	}
	public byte[] getMaskAsByteArray(){
		byte[] rv = null;
		short[] mask = getMask();
		if(mask!=null){
			// Each short is narrowed to a byte, keeping only its low 8 bits; for example 255
			// becomes -1 and 256 becomes 0.
			rv = new byte[mask.length];
			for(int x=0;x<mask.length;x++){
				rv[x] = (byte)mask[x];
			}
		}
		return rv;
	}
	public void setMask(short[] v){
		_struct.put(FIELD_MOTIONMASK, VarUtils.makeOctetString(v));
	}
	/**
	 * A mask counts as set when any entry is positive; a null, empty or all-zero mask gives false.
	 */
	public boolean isMaskSet(){
		boolean rv = false;
		short[] mask = getMask();
		if(mask!=null){
			for(int i=0;i<mask.length;i++){
				if(mask[i]>0){
					rv = true;
					break;
				}
			}
		}
		return rv;
	}
	
	public void clearMask(){
		// Stores an octet string whose value is null instead of removing the key, so the field
		// stays present in the struct.
		nbVarOctetString val = new nbVarOctetStringImpl();
		val.setValue(null);
		_struct.put(FIELD_MOTIONMASK, val);
	}
	

}

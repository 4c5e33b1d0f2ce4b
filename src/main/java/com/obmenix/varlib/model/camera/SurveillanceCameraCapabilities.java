/*
 * Reports a device's surveillance capabilities, mixing values read live from a struct with three
 * flags fixed when the object is built. The struct-backed checks fall back when the field is
 * absent, not boolean or var-null: true for support and false for signing.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;

/**
 * 	 Surveillance capabilities subtree vars are
 * 		supported -- read-only bool;  default is true. 
 * 		digsigsup -- read-only bool;  true if the device supports generation of digital signatures.
 */
public class SurveillanceCameraCapabilities {
	public static final String FIELD_SUPPORTED	= "supported";
	public static final String FIELD_DIGSIG	= "digsigsup";
	
	private final nbVarStruct _struct;
	
	private final boolean _isMinEventDurationSupported;
	private final boolean _isLocalRecordSupported;
	private final boolean _isMultiPostSupported;
	
	/**
	 * The three flags are set once here, whatever the struct holds: minimum event duration false,
	 * local recording and multi-post true.
	 */
	public SurveillanceCameraCapabilities(nbVarStruct struct, String botVersion, boolean isDriveConfigured){
		_struct = struct;
		
		boolean minEventDurationSupported = false;
		boolean localRecordSupported = true;
		boolean multiPostSupported = true;
		

		_isMinEventDurationSupported = minEventDurationSupported;
		_isLocalRecordSupported = localRecordSupported;
		_isMultiPostSupported = multiPostSupported;
		

	}
	
	public nbVarStruct getStruct(){
		return _struct;
	}
	
	//SUPPORTED
	public boolean isSupported(){
		boolean rv = true;
		nbVarValue val = _struct.get(FIELD_SUPPORTED);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	
	public boolean isSigningSupported(){
		// Signing, unlike support, defaults to false whenever the field can't be read as a
		// boolean.
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_DIGSIG);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	
	
	public boolean isMinimumEventDurationSupported(){
		return _isMinEventDurationSupported;
	}
	
	public boolean isLocalRecordSupported(){
		return _isLocalRecordSupported;
	}
	
	public boolean isMultiPostSuppported(){
		return _isMultiPostSupported;
	}
	

}

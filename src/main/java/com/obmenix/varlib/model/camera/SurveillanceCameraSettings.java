/*
 * Wraps a struct of per-camera surveillance settings and maps its fields to typed values, turning
 * the stored resolution name into a CameraMode and the stored interval into a CameraRate. Getters
 * fall back to null, false or -1 when a field is absent, of another type or var-null. Setters
 * overwrite fields with values built by VarUtils. The licensed flag lives only in this object and
 * is never written to the struct. Reading the NB750 frame-rate settings adds an empty sub-struct
 * when none is present, so that getter can change the struct.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class SurveillanceCameraSettings {	
	public static final String FIELD_MODE_ID = "mode_id";
	public static final String FIELD_INTERVAL = "interval";
	
	public static final String FIELD_LOCALRECORD = "localrecord";
	public static final String FIELD_LOCALRECORD_AUDIO = "localrecordaudio";
	public static final String FIELD_MIN_DUR = "min_duration";
	public static final String FIELD_ERR_RETRY = "error_retry";
	public static final String FIELD_IDLE_TIMEOUT = "idle_timeout";
	public static final String FIELD_SIGN_PICS = "signpix";
	public static final String FIELD_SCHED = "sched";
	public static final String FIELD_NB750_FRAMERATE = "nb750_framerate";
		
	private final nbVarStruct _struct;
	/**
	 * Held only in memory; defaults to false and is never read from or written to _struct.
	 */
	private boolean _licensed;
	
	public SurveillanceCameraSettings(nbVarStruct struct){
		_struct = struct;
	}
	
	public nbVarStruct getStruct(){
		return _struct;
	}
	
	//MODE
	public CameraMode getMode()throws IllegalArgumentException{
		CameraMode rv =  null;
		nbVarValue val = _struct.get(FIELD_MODE_ID);
		if(val instanceof nbVarString && !val.isVarNull()){
			// The stored string must be an enum constant name such as VGA, not a label; an unknown
			// name makes valueOf throw IllegalArgumentException.
			CameraResolution res = CameraResolution.valueOf(((nbVarString)val).getValue());
			// Passes the enum name, its combined label and its width and height to CameraMode.
			CameraMode mode = new CameraMode(res.name(), res.getLabel(), res.getWidth(), res.getHeight());			
			rv = mode;
		}
		return rv;
	}
	
	public void setMode(CameraMode v)throws IllegalArgumentException{
		// Only the mode's size is used; it must match a CameraResolution exactly or
		// IllegalArgumentException is thrown, and when two constants share a size the first
		// declared name is stored.
		CameraResolution res = CameraResolution.fromDimension( v.getSize() );
		_struct.put(FIELD_MODE_ID, VarUtils.makeString(res.name()));
	}
	
	
	//RATE
	public CameraRate getRate(){
		CameraRate rv = null;
		nbVarValue val = _struct.get(FIELD_INTERVAL);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			// The interval is stored in milliseconds, so a stored 500 yields a rate of 2 frames
			// per second.
			rv = new CameraRate((int)((nbVarUInt32)val).getValue());		
		}
		return rv;
	}
	
	public void setRate(CameraRate v){
		// Only the interval is written, so a CameraRate built outside getByFps's table is stored
		// as given.
		_struct.put(FIELD_INTERVAL, VarUtils.makeUInt32(v.getInterval()));
	}
	
	
	//ERROR RETRY
	public int getErrorRetry(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_ERR_RETRY);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();
		}
		return rv;
	}
	public void setErrorRetry(int v){
		_struct.put(FIELD_ERR_RETRY, VarUtils.makeUInt32(v));
	}
	
	
	
	//
	// MINIMUM EVENT DURATION
	//
	public int getMinimumEventDuration() {
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_MIN_DUR);
		if( val instanceof nbVarUInt32 && !val.isVarNull() ) {
			rv = (int)((nbVarUInt32)val).getValue();
		}
		return rv;
	}
	
	public void setMinimumEventDuration( int v ) {
		_struct.put( FIELD_MIN_DUR, VarUtils.makeUInt32(v) );
	}		

	
	//LOCAL SCHEDULE
	public String getSchedule(){
		String rv = null;
		nbVarValue val = _struct.get(FIELD_SCHED);
		if(val instanceof nbVarString && !val.isVarNull()){
			rv = ((nbVarString)val).getValue();
		}
		return rv;
	}
	public void setSchedule(String v){
		_struct.put(FIELD_SCHED, VarUtils.makeString(v));
	}		
	
	
	//SETTING/GETTING LICENSED
	public boolean isLicensed(){
		return _licensed;
	}
	public void setLicensed(boolean v){
		_licensed = v;
	}


	//AUDIO RECORDING
	public boolean isAudio(){
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_LOCALRECORD_AUDIO);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	
	//IDLE TIMEOUT
	public int getIdleTimeout(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_IDLE_TIMEOUT);
		if(val instanceof nbVarUInt32 && !val.isVarNull()){
			rv = (int)((nbVarUInt32)val).getValue();
		}
		return rv;
	}
	public void setIdleTimeout(int v){
		_struct.put(FIELD_IDLE_TIMEOUT, VarUtils.makeUInt32(v));
	}
	

	//SIGNATURE ON PICTURES
	public boolean isSignPicturesSet(){
		// Reads the same field as isSignPictures and returns the same result; neither tells an
		// absent field apart from a false one.
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_SIGN_PICS);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}
	
	public boolean isSignPictures(){
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_SIGN_PICS);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}


	//LOCAL RECORD
	public boolean isLocalRecordSet(){
		// Same field and same result as isLocalRecord, with false for an absent, non-boolean or
		// var-null entry.
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_LOCALRECORD);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}

	public boolean isLocalRecord(){
		boolean rv = false;
		nbVarValue val = _struct.get(FIELD_LOCALRECORD);
		if(val instanceof nbVarBoolean && !val.isVarNull()){
			rv = ((nbVarBoolean)val).getValue();		
		}
		return rv;
	}


	// NB750_FRAMERATE -- NB750 Specific; creates an empty struct if missing
	public Nb750FrameRateSettings getNb750FrameRateSettings(){
		Nb750FrameRateSettings settings = null;
		
		nbVarValue val = _struct.get(FIELD_NB750_FRAMERATE);
		
		// An existing struct is wrapped in place, so changes made through the returned settings
		// land in this struct.
		if(val instanceof nbVarStruct && !val.isVarNull()){
			settings = new Nb750FrameRateSettings((nbVarStruct)val);
		}
		else{
			// A missing, non-struct or var-null entry is replaced with a new empty struct, so its
			// getters return -1 and setRate accepts only -1 until min and max are filled in.
			val = new nbVarStructImpl();
			_struct.put(FIELD_NB750_FRAMERATE, val);
			settings = new Nb750FrameRateSettings((nbVarStruct)val);
		}
		return settings;		
	}
	
}

/*
 * Wraps a struct holding a frame rate and its allowed bounds as signed 32-bit values. The values
 * are read through typed getters and written only through the range-checked setRate.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

public class Nb750FrameRateSettings {
	public static final String FIELD_RATE	= "rate";
	public static final String FIELD_MIN	= "min";
	public static final String FIELD_MAX	= "max";
		
	nbVarStruct _struct;
	
	public Nb750FrameRateSettings(nbVarStruct struct){
		_struct = struct;
	}
	
	public nbVarStruct getStruct(){
		return _struct;
	}
	
	
	/**
	 * Both bounds are read from the struct at call time and are inclusive; a missing max reads as
	 * -1, which rejects every rate above -1.
	 */
	public void setRate( int rate ) throws IllegalArgumentException {
		if ( rate <= getMax() && rate >= getMin() ) {
			_struct.put( FIELD_RATE, VarUtils.makeInt32(rate) );
		}
		else {
			throw new IllegalArgumentException( String.format("Rate value (%d) out of allowed range.",rate) );
		}
	}
	
	public int getRate(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_RATE);
		// Only the type is checked here, not the var-null flag as in the other wrappers.
		if(val instanceof nbVarInt32 ){
			rv = ((nbVarInt32)val).getValue();
		}
		return rv;
	}
	
	public int getMin(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_MIN);
		if( val instanceof nbVarInt32 ){
			rv = ((nbVarInt32)val).getValue();
		}
		return rv;
	}
	
	public int getMax(){
		int rv = -1;
		nbVarValue val = _struct.get(FIELD_MAX);
		if( val instanceof nbVarInt32 ){
			rv = ((nbVarInt32)val).getValue();
		}
		return rv;
	}
	

}

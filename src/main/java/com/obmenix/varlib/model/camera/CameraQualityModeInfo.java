/*
 * Reads per-quality rate and size tables from a struct whose keys are built by appending the
 * quality number to a prefix, such as maxrate_2 and typsize_2. Each key holds a string list
 * indexed by mode.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;

public class CameraQualityModeInfo {
	private final nbVarStruct _struct;
	
	public CameraQualityModeInfo(nbVarStruct struct){
		_struct = struct;
	}
	
	
	public double getMaximumRate(int quality, int mode){
		// The default 10.0 stays when the key is missing, the value isn't a non-null string list,
		// or the mode's entry fails to parse as a number.
		double rv = 10.0;
		
		nbVarValue val = _struct.get("maxrate_" + quality);
		if(val instanceof nbVarStringList && !val.isVarNull()){
			nbVarStringList list = (nbVarStringList)val;
			String rate = list.get(mode).getValue();
			try{
				rv = Double.parseDouble(rate);
			}
			catch(NumberFormatException e){}
		}
		
		return rv;
	}
	
	public int getTypicalSize(int quality, int mode){
		// Same lookup as getMaximumRate with the typsize_ prefix and an integer parse, defaulting
		// to 10.
		int rv = 10;
		
		nbVarValue val = _struct.get("typsize_" + quality);
		if(val instanceof nbVarStringList && !val.isVarNull()){
			nbVarStringList list = (nbVarStringList)val;
			String size = list.get(mode).getValue();
			try{
				rv = Integer.parseInt(size);
			}
			catch(NumberFormatException e){}
		}
		
		return rv;
	}
}

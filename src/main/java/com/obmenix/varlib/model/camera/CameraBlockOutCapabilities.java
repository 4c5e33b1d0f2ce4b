/*
 * Reads blockout capability entries from a struct that may be null. It resolves a stored mode
 * index through the owning Camera and pairs the patch width and height into a Dimension. Each
 * getter returns null when the struct is null or a needed entry is missing, of another type, or
 * var-null.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.Camera;

import java.awt.Dimension;

public class CameraBlockOutCapabilities
{
	private static final String FIELD_MODEINDEX = "modeindex";
	private static final String FIELD_PATCH_XRES = "patch_xres";
	private static final String FIELD_PATCH_YRES = "patch_yres";
	
	private final Camera _camera;
	private final nbVarStruct _struct;
	
	public CameraBlockOutCapabilities(Camera camera, nbVarStruct struct) {
		_camera = camera;
		_struct = struct;
	}
	
	public nbVarStruct getStruct() {
		return _struct;
	}
	
	public CameraMode getMode() {
		CameraMode rv = null;
		
		if (_struct != null) {
			nbVarValue val = _struct.get(FIELD_MODEINDEX);
			
			if (val instanceof nbVarUInt32 && !val.isVarNull()) {
				nbVarUInt32 modeIndex = (nbVarUInt32)val;
				// The index is first turned into a mode id by camera.getMode(int), and that id is
				// passed back to camera.getMode to get the CameraMode.
				rv = _camera.getMode(_camera.getMode((int)modeIndex.getValue()));
			}
		}
		
		return rv;
	}
	
	public Dimension getPatchSize() {
		Dimension rv = null;
		
		if (_struct != null) {
			nbVarValue xval = _struct.get(FIELD_PATCH_XRES);
			nbVarValue yval = _struct.get(FIELD_PATCH_YRES);
			
			// Both axes must be valid; a valid width alone still gives null.
			if (xval instanceof nbVarUInt32 && !xval.isVarNull() &&
				yval instanceof nbVarUInt32 && !yval.isVarNull()) {
				nbVarUInt32 x = (nbVarUInt32)xval;
				nbVarUInt32 y = (nbVarUInt32)yval;
				
				rv = new Dimension((int)x.getValue(), (int)y.getValue());
			}
		}
		
		return rv;
	}
}

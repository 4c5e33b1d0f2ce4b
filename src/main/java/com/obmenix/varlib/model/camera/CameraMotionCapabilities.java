/*
 * Exposes motion-detection capabilities from a struct that is null when the camera reports none,
 * and isSupported reflects exactly that. getMode builds a CameraMode from the motion resolution
 * entries and looks up the matching mode id on the camera. getPatchSize pairs the patch entries
 * into a Dimension. Outline and blockout support are fixed at false.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.Camera;

import java.awt.Dimension;

/**
 * Class that encapsulates all data related to motion detection capabilities for cameras
 *
 */

public class CameraMotionCapabilities
{
	public static final String FIELD_MOTION_XRES = "motion_xres";
	public static final String FIELD_MOTION_YRES = "motion_yres";
	public static final String FIELD_PATCH_XRES = "patch_xres";
	public static final String FIELD_PATCH_YRES = "patch_yres";
	public static final String FIELD_OUTLINE = "outlinesupported";
	public static final String FIELD_MASKSUPPORTED = "masksupported";
	public static final String FIELD_BLOCKOUT_LICENSED = "blockoutislicensed";
		
	private final Camera _camera;
	private final nbVarStruct _struct;
	
	public CameraMotionCapabilities(Camera camera, nbVarStruct struct) {
		_camera = camera;
		_struct = struct;
	}
	
	public nbVarStruct getStruct() {
		return _struct;
	}
	
	public boolean isSupported() {
		return _struct != null;
	}
	
	public CameraMode getMode() {
		CameraMode rv = null;
		
		if (_struct != null) {
			nbVarValue xval = _struct.get(FIELD_MOTION_XRES);
			nbVarValue yval = _struct.get(FIELD_MOTION_YRES);
			
			if (xval instanceof nbVarUInt32 && !xval.isVarNull() &&
				yval instanceof nbVarUInt32 && !yval.isVarNull()) {
				nbVarUInt32 width = (nbVarUInt32)xval;
				nbVarUInt32 height = (nbVarUInt32)yval;
				
				Dimension size = new Dimension((int)width.getValue(), (int)height.getValue());
				// The motion resolution is matched to a camera mode index to get the mode id. What
				// happens when no mode has that size is decided by Camera.
				int modeIndex = _camera.getModeResolutionIndex(size);
				String mode = _camera.getMode(modeIndex);
				
				// The label concatenates the nbVarUInt32 objects themselves, so it uses their
				// string form, not getValue.
				rv = new CameraMode(mode, width+"x"+height, (int)width.getValue(), (int)height.getValue());
			}
		}
		
		return rv;
	}
	
	public Dimension getPatchSize() {
		Dimension rv = null;
		
		if (_struct != null) {
			nbVarValue xval = _struct.get(FIELD_PATCH_XRES);
			nbVarValue yval = _struct.get(FIELD_PATCH_YRES);
			
			if (xval instanceof nbVarUInt32 && !xval.isVarNull() &&
				yval instanceof nbVarUInt32 && !yval.isVarNull()) {
				nbVarUInt32 x = (nbVarUInt32)xval;
				nbVarUInt32 y = (nbVarUInt32)yval;
				
				rv = new Dimension((int)x.getValue(), (int)y.getValue());
			}
		}
		
		return rv;
	}
	
	public boolean isOutlineSupported() {
		return false;
	}
	
	public boolean isBlockoutCapable() {
		return false;
	}
}

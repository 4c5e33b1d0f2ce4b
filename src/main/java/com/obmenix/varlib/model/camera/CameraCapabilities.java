/*
 * Derives camera capabilities from named values on a Camera. Modes are built by walking the
 * nbCameraModes ids alongside the nbCameraModeLabels labels and each index's resolution.
 * Frame-rate choices come from nbCameraModeMaxRate, parsed per mode index and matched to a
 * requested mode by position. Motion, blockout and surveillance capabilities wrap nested structs,
 * and the surveillance struct is created and stored on the camera when absent. isSSL always
 * returns true and isMinimumEventDurationSupported always returns false.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.Camera;

import java.awt.Dimension;

/**
 * High level schema elements associated with cameras;
 * capabilities and modes
 */
public class CameraCapabilities
{
	private final Camera _camera;
	
	public CameraCapabilities(Camera camera) {
		_camera = camera;
	}
	
	public boolean isSSL() {
		return true;
	}
	
	public boolean isAudio() {
		// Audio counts as supported whenever an nbCameraAudioIn string is present, whatever its
		// content.
		return _camera.getString("nbCameraAudioIn") != null;
	}
	
	public CameraMode[] getModes() {
		CameraMode[] modes = null;
		
		nbVarValue modeval = _camera.get("nbCameraModes"); 
		nbVarValue labelval = _camera.get("nbCameraModeLabels");
		
		nbVarStringList ids = null;
		if (modeval instanceof nbVarStringList && !modeval.isVarNull())
			ids = (nbVarStringList)modeval;
		
		nbVarNLSStringList labels = null;
		if (labelval instanceof nbVarNLSStringList && !labelval.isVarNull())
			labels = (nbVarNLSStringList)labelval;
		
		// Both lists are required, otherwise null is returned. The array length follows ids, so
		// labels and resolutions are read at the same indexes and need at least as many entries.
		if ((ids != null) && (labels != null)) {
			modes = new CameraMode[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				Dimension size = _camera.getModeResolution(i);
				modes[i] = new CameraMode(ids.get(i).getValue(), labels.get(i).getValue(), size.width, size.height);
			}
		}
		
		return modes;
	}
	
	/**
	 * Rates are indexed by mode position. Because CameraMode equality compares resolution only,
	 * the first mode with the same size wins. An unmatched mode, or no modes, gives an empty array.
	 */
	private CameraRate[] getRates(CameraMode mode, double[] maxRatePerMode) {
		CameraMode[] modes = getModes();
		for (int i = 0; modes != null && i < modes.length; i++)
			if (modes[i].equals(mode))
				return CameraRate.getByFps(maxRatePerMode[i]);
		return new CameraRate[0];
	}
	
	public CameraRate[] getRatesForMode(CameraMode mode) {
		CameraRate[] rv = null;
		
		nbVarValue val = _camera.get("nbCameraModeMaxRate");
		// A missing or var-null rate list gives null here, while a mode with no match in getRates
		// gives an empty array.
		if (val instanceof nbVarStringList && !val.isVarNull()) {
			nbVarStringList list = (nbVarStringList)val;
			
			double[] rates = new double[list.size()];
			
			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i).getValue();
				try {
					rates[i] = Double.parseDouble(value);
				} catch (NumberFormatException nfe) {
					// An unparseable rate entry falls back to 10 fps for that mode position.
					rates[i] = 10;
				}
			}
			
			rv = getRates(mode, rates);
		}
		
		return rv;
	}
	
	public CameraRate[] getSurveillanceRatesForMode(CameraMode mode) {
		CameraRate[] rv = null;
		
		nbVarValue ratesval = _camera.get("nbCameraModeMaxRate");
		nbVarValue modesval = _camera.get("nbCameraModes");
		
		if (ratesval instanceof nbVarStringList && !ratesval.isVarNull()) {
			nbVarStringList list = (nbVarStringList)ratesval;
			
			// The mode list is needed because its names pick the overrides below; it is indexed by
			// rate position, so it must have at least as many entries as the rate list.
			if (modesval instanceof nbVarStringList && !modesval.isVarNull()) {
				nbVarStringList modes = (nbVarStringList)modesval;
				
				double[] rates = new double[list.size()];
				
				// surveillance rates have a hard upper limit of 10 FPS  
				for (int i = 0; i < list.size(); i++) {
					String value = list.get(i).getValue();
					try {
						// Example: "30" becomes 10.0, while "7.5" stays 7.5.
						rates[i] = Math.min(Double.parseDouble(value), 10.0);
					} catch (NumberFormatException nfe) {
						rates[i] = 10.0;
					}
					
					// TODO : GET A LIST INSTEAD OF THIS HARDWIRING
					if ("XVGA".equals(modes.get(i).getValue()))
						rates[i] = 2;
					else if ("EVGA".equals(modes.get(i).getValue()))
						rates[i] = 5;
				}
				
				rv = getRates(mode, rates);
			}
		}
		
		return rv;
	}
	
	public boolean isMinimumEventDurationSupported() {
		return false; 
	}
	
	public CameraMotionCapabilities getMotionCapabilities() {
		nbVarStruct motionCapStruct = null;
		
		nbVarValue motionCapVal = _camera.get("nbCameraMotionCap");
		if (motionCapVal instanceof nbVarStruct && !motionCapVal.isVarNull())
			motionCapStruct = (nbVarStruct)motionCapVal;
		
		// The wrapper is returned even when the struct is null; its isSupported tells the caller
		// which case applies.
		return new CameraMotionCapabilities(_camera, motionCapStruct);
	}
	
	public CameraBlockOutCapabilities getBlockOutCapabilities() {
		nbVarStruct blockOutCapStruct = null;
		
		nbVarValue blockOutCapVal = _camera.get("nbCameraBlockOutCap");
		if (blockOutCapVal instanceof nbVarStruct && !blockOutCapVal.isVarNull())
			blockOutCapStruct = (nbVarStruct)blockOutCapVal;
		
		// Also returned for a null struct, in which case its getters give null.
		return new CameraBlockOutCapabilities(_camera, blockOutCapStruct);
	}
	
	public SurveillanceCameraCapabilities getSurveillanceCapabilities() {
		nbVarStruct surveilCapStruct = null;
		nbVarValue surveilCapVal = _camera.get("nbCameraSurveilCap");
		if (surveilCapVal instanceof nbVarStruct && !surveilCapVal.isVarNull())
			surveilCapStruct = (nbVarStruct)surveilCapVal;
		else {
			// Storing the new struct on the camera means values written through the returned
			// wrapper stay with the camera.
			surveilCapStruct = new nbVarStructImpl();
			_camera.put("nbCameraSurveilCap", surveilCapStruct);
		}
		
		return new SurveillanceCameraCapabilities(surveilCapStruct, "", true);
	}
}

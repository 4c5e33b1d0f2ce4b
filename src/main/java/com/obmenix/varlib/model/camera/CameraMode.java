/*
 * An immutable value holding a mode id and label together with a resolution. Ordering is by pixel
 * area, while equality and hashing use only the resolution, so two modes with different ids but
 * the same size are equal.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.varlib.model.devices.Camera;

import java.awt.Dimension;

public class CameraMode implements Comparable<CameraMode>
{
	private final String _id;
	private final String _label;
	private final Dimension _size;
	
	/**
	 * Reads the id, label and resolution from the camera at the same index.
	 */
	public CameraMode(Camera camera, int modeIndex) {
		_id = camera.getMode(modeIndex);
		_label = camera.getModeLabel(modeIndex);
		_size = camera.getModeResolution(modeIndex);
	}
	
	public CameraMode(String id, String label, int width, int height) {
		_id = id;
		_label = label;
		_size = new Dimension(width, height);
	}
	
	public String getId() {
		return _id;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public Dimension getSize() {
		return _size;
	}
	
	public String toString() {
		return _label;
	}
	
	public int compareTo(CameraMode other) {
		// Example: 640x480 compared with 320x240 gives 307200 - 76800 = 230400, which is positive.
		// Modes of equal area but different shape compare as 0 without being equal.
		return (_size.width*_size.height) - (other._size.width*other._size.height);
	}
	
	public boolean equals(Object obj) {
		// Because the classes must match exactly, an instance of a subclass never equals a
		// CameraMode.
		if (obj != null && obj.getClass().equals(this.getClass())) {
			CameraMode other = (CameraMode)obj;
			return getSize().equals(other.getSize());
		}
		
		return false;
	}
	
	public int hashCode() {
		return getSize().hashCode();
	}

}

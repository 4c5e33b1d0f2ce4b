/*
 * Lists the two kinds of camera that a camera reports from getType.
 */
package com.obmenix.varlib.model.devices;

public enum CameraType {
	BOTZWARE,
	REST;
}

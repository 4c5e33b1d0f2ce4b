package com.obmenix.varlib.model.threshold;

/**This class defines the constants used for Threshold Error Types
 */
public final class ErrorTypeConstants{

	/**Sensor value is higher than the specified threshold for one or more data sample times*/
	public static final String NBERRORTYPE_TOOHIGH = "nbErrorType_toohigh";
	
	/**Sensor value is lower than the specified threshold for one or more data sample times*/
	public static final String NBERRORTYPE_TOOLOW = "nbErrorType_toolow";

	/**Sensor value is higher than the specified threshold for too many data sample times*/
	public static final String NBERRORTYPE_TOOHIGHTOOLONG = "nbErrorType_toohightoolong";
	
	/**Sensor value is lower than the specified threshold for too many data sample times*/
	public static final String NBERRORTYPE_TOOLOWTOOLONG = "nbErrorType_toolowtoolong";
	
	/**One of the threshold sensors connected to the NetBotz 500 Bus is unplugged*/
	public static final String NBERRORTYPE_UNPLUGGED = "nbErrorType_unplugged";
	
	/**One of the Pod Probes associated with a threshold sensor is unplugged*/
	public static final String NBERRORTYPE_PODUNPLUGGED = "nbErrorType_podunplugged";
	
	/**Sensor is increasing faster than the expected rate*/
	public static final String NBERRORTYPE_TOOFASTINC = "nbErrorType_toofastinc";
	
	/**Sensor is decreasing faster than the expected rate*/
	public static final String NBERRORTYPE_TOOFASTDEC = "nbErrorType_toofastdec";
	
	/**Sensor is in an generic error state*/
	public static final String NBERRORTYPE_ERROR = "nbErrorType_error";
	
	/**Sensor is a non-virtual sensor, and a generic hardware issue was detected*/
	public static final String NBERRORTYPE_ERRORSTATE = "nbErrorType_errorstate";
	
	/**Sensor device requires a logon but credentials provided fail when logging on*/
	public static final String NBERRORTYPE_LOGONERROR = "nbErrorType_logonerror";
	
	/**Sensor is self test sensor*/
	public static final String NBERRORTYPE_TEST = "nbErrorType_test";
	
	/**Sensor is a smart sensor who's capture driver failed to load*/
	public static final String NBERRORTYPE_CAPTUREDRIVEFAIL = "nbErrorType_capturedrivefail";
			
	/**Sensor is a smart sensor that can't find a link up*/
	public static final String NBERRORTYPE_RMTLINKFAIL = "nbErrorType_rmtlinkfail";
	
	/**Sensor is an alarm and has been triggered*/
	public static final String NBERRORTYPE_DEVICEALARM = "nbErrorType_devicealarm";
	
	/**Sensor is in a self test maintenance state*/
	public static final String NBERRORTYPE_MAINTENANCE = "nbErrorType_maintenance";

	/**
	 * This class holds constants only and is never instantiated. The values are plain strings, so
	 * code comparing error types must match them exactly, including case.
	 */
	private ErrorTypeConstants() {
	}
}

package com.obmenix.varlib.model.sensors;

public interface UserStateSensorFormatRequest extends UserSensorFormatRequest
{
	/**
	 * The only label-source codes. The two isDisplayStateLabelFrom methods report which of them is
	 * in effect.
	 */
	int STATELABEL_SRC_SENSOR = 0;
	int STATELABEL_SRC_MASTER = 1;
	
    /**
     * Return the source of the label to use to display the value of this state for a sensor
     * (STATELABEL_SRC_SENSOR or STATELABEL_SRC_MASTER).
     */
    public int getDisplayStateLabelSource();

    /**
     * Return true, if the most relevant state label to use to display the value of this state for a sensor is derived from master of states.
     */
    public boolean isDisplayStateLabelFromMaster();

    /**
     * Return true, if the most relevant state label to use to display the value of this state for a sensor is derived from the enum on the sensor.
     */
    public boolean isDisplayStateLabelFromSensor();

}

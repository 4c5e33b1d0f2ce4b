package com.obmenix.varlib.model.sensors;

/** NumericSensor specific UserSensorFormatRequest extension *
 */
public interface UserNumSensorFormatRequest extends UserSensorFormatRequest
{
    /**
     * Return the units ddfid to be displayed for the sensor
     */
    public String getDisplayUnitsDdfID();

    /**
     * Return the minimum number of decimal digits to be displayed for the sensor
     */
	public int getMinFracDigits();

    /**
     * Return the maximum number of decimal digits to be displayed for the sensor
     */
	public int getMaxFracDigits();

    /**
     * Return an indication that number grouping is disabled when formatting the number
     */
	public boolean isNumberGroupingDisabled();

    /**
     * Return an indication that advanced formatting options are disabled for this request
     */
	public boolean isAdvancedFormatDisabled();

}

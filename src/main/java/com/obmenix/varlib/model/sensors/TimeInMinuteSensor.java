package com.obmenix.varlib.model.sensors;

/**
 * Class wrapper for apcTimeInMinSensor types.
 */
public class TimeInMinuteSensor extends NumberSensor
{
    /**
     * Adds only its class path; all behavior comes from NumberSensor.
     */
    public static final String CLASS_PATH   = "/nbSensor/nbNumSensor/apcTimeInMinSensor";
}

package com.obmenix.varlib.model.sensors;

/**
 * Base interface to define Dynamic Aquarius generic UserSensorFormatRequest
 * Used to retrieve Sensor Latest Values formats ...
 *
 * All actual UserSensorFormatRequest must extend this interface.
 *
 */
public interface UserSensorFormatRequest
{
}

/*
 * Declares how sensor histories are built from either value entries or parallel time/value arrays,
 * and how per-key access counters are merged and read.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Collection;
import java.util.Map;

public interface SensorHistoryCreator
{
  public Map<String, long[]> getAccessResults();
  
  public void addAccessResults(Map<String, long[]> accessResults);
  
  public SensorHistory createSensorHistory(Sensor sensor, Collection<SensorHistoryValueEntry> sensorValues);
  
  public SensorHistory createSensorHistory(Sensor sensor, long[] sensorTimes, double[] sensorValues);

}

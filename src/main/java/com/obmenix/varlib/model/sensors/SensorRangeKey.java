/*
 * A sensor key that also carries a changeable time range, appended to the text form when set.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.TimeRange;

public class SensorRangeKey extends SensorKey
{
  private TimeRange _timeRange;
  
  public SensorRangeKey(String botGuid, String podGuid, String sensorGuid, TimeRange timeRange)
  {
    super(botGuid, podGuid, sensorGuid);
    _timeRange = timeRange;
  }
  
  public void setTimeRange(TimeRange timeRange)
  {
    _timeRange = timeRange;
  }
  
  public TimeRange getTimeRange()
  {
    return _timeRange;
  }
  
  @Override
  public String toString()
  {
    // With no range, the text is the same as the base key's.
    if (_timeRange == null) return super.toString();
    return super.toString() + " " + _timeRange.toString();
  }
}

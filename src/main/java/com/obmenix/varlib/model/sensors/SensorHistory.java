package com.obmenix.varlib.model.sensors;

import com.obmenix.varlib.model.alert.AlertHistory;
import com.obmenix.varlib.model.devices.Severity;

import java.util.Arrays;

/**
 * Base class to hold sensor history data.
 * 
 */
public abstract class SensorHistory
{
  /**
   * Sample times are held as epoch milliseconds. Subclasses keep the values that go with each
   * index.
   */
  private final String _deviceId;
  private final String _sensorId;
  private long[] _times;
  private AlertHistory _alerts;
  private final SensorCalculationContext _calcContext;
  private final UserSensorFormatRequest _ufr;
  /**
   * truncate sets this even when times is null or count is 0.
   */
  private boolean isTruncated = false;

  public SensorHistory(String deviceId, String sensorId, long[] times, SensorCalculationContext calcContext, UserSensorFormatRequest ufr)
  {
    _deviceId = deviceId;
    _sensorId = sensorId;
    _times = times;
    _calcContext = calcContext;
    _ufr = ufr;
  }
  
  /**
   * Get device UID.
   */
  public String getDeviceId()
  {
    return _deviceId;
  }
  
  /**
   * Get sensor UID.
   */
  public String getSensorId()
  {
    return _sensorId;
  }
  
  /**
   * Get sensor value timestamps 
   * 
   * @return Array of times or null.  Individual times are epoch time in milliseconds.
   */
  public long[] getTimes()
  {
    return _times;
  }
  
  /**
   * Set the times array.
   *  
   * @param times
   */
  public void setTimes(long[] times)
  {
    _times = times;
  }
  
  /**
   * @return Size of the history (number of historical entries).
   */
  public int size()
  {
    // A null times array counts as an empty history.
    if (_times == null) return 0;
    return _times.length;
  }
  
  /**
   * Get the sample time for the specified index entry
   * @param index
   */
  public long getTime(int index)
  {
    // Throws if times is null or the index is out of range.
    return _times[index];
  }
  
  public void setAlertHistory(AlertHistory alerts)
  {
    _alerts = alerts;
  }
  
  public abstract SensorValue<?> getSensorValue(Sensor sensor, int index);
  public abstract CalculatedSensorValue getCalculatedSensorValue(Sensor sensor, int index, SensorValueCalculator svc, ISensorValueTranslator svt);
  public abstract void normalizeSensorValues(Sensor sensor, SensorValueCalculator svc, ISensorValueTranslator svt);
  
  /**
   * Severity of the alerts between this entry's time and the next entry's time (0 for the last entry).
   */
  protected int getSeverity(int index)
  {
    // With no alert history set, every entry reports Severity.NONE.
    if (_alerts != null)
    {
      long time = _times[index];
      // The last entry passes 0 as its end time.
      long nextTime = 0;
      if (index + 1 < _times.length) nextTime = _times[index + 1];
      return _alerts.getSeverity(time, nextTime).getValue();
    }
    return Severity.NONE.getValue();
  }
  
  /**
   * Drops the last count entries from the times array.
   */
  public void truncate(int count)
  {
    isTruncated = true;
    
    // count must lie between 0 and the current length. A larger count makes the new length
    // negative and Arrays.copyOf throws. A negative count pads the array with zero times.
    if(_times != null)  _times = Arrays.copyOf(_times, _times.length - count);
    
  }
  public boolean isTruncated()
  {
    return isTruncated;
  }
  
  public SensorCalculationContext getCalcContext()
  {
    return _calcContext;
  }
  
  public UserSensorFormatRequest getUserSensorFormatRequest()
  {
    return _ufr;
  }
}

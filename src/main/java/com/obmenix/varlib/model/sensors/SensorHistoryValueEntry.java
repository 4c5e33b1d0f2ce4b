/*
 * One timestamped sensor sample, ordered by time alone but equal only when both time and value
 * match.
 */
package com.obmenix.varlib.model.sensors;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SensorHistoryValueEntry implements Comparable<SensorHistoryValueEntry>, Serializable
{
  /**
   * Formats the epoch-millisecond time in the JVM's default time zone.
   */
  private final static DateFormat TIME_FORMAT = new SimpleDateFormat("M/d/yy H:mm:ss.SSS");
  
  private final double _value;
  private final long _time;
  
  public SensorHistoryValueEntry(double value, long time)
  {
    _value = value;
    _time = time;
  }
  
  public long getTime()
  {
    return _time;
  }
  
  public double getValue()
  {
    return _value;
  }
  
  @Override
  public String toString()
  {
    // The shared formatter is not thread-safe, so one thread formats at a time.
    synchronized (TIME_FORMAT)
    {
      return "time = " + TIME_FORMAT.format(new Date(_time)) + "; value = " + _value;
    }
  }

  @Override
  public int compareTo(SensorHistoryValueEntry other)
  {
    // Ordering ignores the value, so two samples at the same time with different values compare as
    // 0 while equals returns false.
    if (_time < other._time) return -1;
    else if (_time > other._time) return 1;
    else return 0;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof SensorHistoryValueEntry)
    {
      SensorHistoryValueEntry other = (SensorHistoryValueEntry)obj;
      // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0.
      return (getTime() == other.getTime() && Double.compare(getValue(), other.getValue()) == 0);
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    // Folds both 64-bit fields to ints and adds them, matching the fields equals checks.
    long bits = Double.doubleToLongBits(_value);
    int val = (int)(bits ^ (bits >>> 32));
    int time = (int)(_time ^ (_time >>> 32));
    return val + time;
  }
}

/*
 * Turns raw sensor samples into a StateSensorHistory or a NumberSensorHistory, using the
 * calculation contexts and format requests given at construction. Both createSensorHistory forms
 * dispatch on the sensor's type: state sensors get integer state values with NaN mapped to -1,
 * while number sensors keep doubles. Entry collections are split into parallel time and value
 * arrays; array input is passed through. A null sensor, or one of neither type, yields null.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.DoubleList;
import com.obmenix.isxc.util.IntList;
import com.obmenix.isxc.util.LongList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SensorHistoryCreatorSingle implements SensorHistoryCreator
{

  
  /**
   * Either context may be null; the number pair is used only for a NumberSensor, the state pair
   * only for a StateSensor.
   */
  private final NumSensorCalculationContext ncc;
  private final UserNumSensorFormatRequest nufr;
  private final StateSensorCalculationContext scc;
  private final UserStateSensorFormatRequest sufr;
  private final Map<String, long[]> _accessResults = new HashMap<String, long[]>();
  
  public SensorHistoryCreatorSingle(NumSensorCalculationContext ncc, UserNumSensorFormatRequest nufr, StateSensorCalculationContext scc, UserStateSensorFormatRequest sufr)
  {
    this.ncc = ncc;   this.nufr = nufr;  this.scc = scc; this.sufr = sufr;
  }

  
  @Override
  public Map<String, long[]> getAccessResults()
  {
    return _accessResults;
  }

  
  @Override
  public void addAccessResults(Map<String, long[]> accessResults)
  {
    // Merges like SensorHistoryCreatorByType: pairs are summed by index per key, with new keys
    // starting at zero.
    for(Map.Entry<String, long[]> e : accessResults.entrySet() )
    {
      String accessKey = e.getKey();
      long[] accessVal = e.getValue();
      long[] ar = _accessResults.get(accessKey);
      if (ar == null) 
      {
        ar = new long[2]; ar[0] = 0; ar[1] = 0;
        _accessResults.put(accessKey,ar);
      }
      ar[0] += accessVal[0];  ar[1] += accessVal[1];
    }
  }

  
  
  
  
  
  @Override
  public SensorHistory createSensorHistory(Sensor sensor, Collection<SensorHistoryValueEntry> sensorValues)
  {
    SensorHistory sh = null;
    if (sensor != null)
    {
      // StateSensor is tested first, so a sensor that is both kinds is handled as a state sensor.
      if (sensor instanceof StateSensor)
      {
        sh = getStateHistory(sensor, sensorValues, scc, sufr);
      }
      else if (sensor instanceof NumberSensor)
      {
        sh = getNumberHistory(sensor, sensorValues, ncc, nufr);
      }
    }
    return sh;
  }

  
  @Override
  public SensorHistory createSensorHistory(Sensor sensor, long[] sensorTimes, double[] sensorValues)
  {
    SensorHistory sh = null;
    if (sensor != null)
    {
      if (sensor instanceof StateSensor)
      {
        sh = getStateHistory(sensor, sensorTimes, sensorValues, scc, sufr);
      }
      else if (sensor instanceof NumberSensor)
      {
        sh = getNumberHistory(sensor, sensorTimes, sensorValues, ncc, nufr);
      }
    }
    return sh;
  }

  
  
  
  
  
  
  
  protected SensorHistory getStateHistory(Sensor sensor, Collection<SensorHistoryValueEntry> sensorValues, StateSensorCalculationContext scc, UserStateSensorFormatRequest sufr)
  {
    LongList times = new LongList();
    IntList values = new IntList();
    // Times and values are appended in the collection's iteration order; no sorting happens here,
    // so time order must come from the caller.
    for (SensorHistoryValueEntry sv : sensorValues)
    {
      times.add(sv.getTime());
      double value = sv.getValue();
      // NaN marks a missing state and becomes -1; other values are cast, dropping any fraction
      // toward zero, so 2.9 becomes 2 and -0.5 becomes 0.
      if (Double.isNaN(value))
      {
        values.add(-1);
      }
      else
      {
        values.add((int)value);
      }
    }
    long[] tArray = times.toArray();
    int[] vArray = values.toArray();
    return new StateSensorHistory(sensor.getPodId(), sensor.getId(), tArray, vArray, scc, sufr);
  }
  
  
  protected SensorHistory getStateHistory(Sensor sensor, long[] sensorTimes, double[] sensorValues, StateSensorCalculationContext scc, UserStateSensorFormatRequest sufr)
  {
    IntList values = new IntList();
    // Only the values are converted; the times array is handed to the history unchanged and
    // unchecked against the value count.
    for (int i = 0; i < sensorValues.length ; i++)
    {
      if (Double.isNaN(sensorValues[i]))
      {
        values.add(-1);
      }
      else
      {
        values.add((int)sensorValues[i]);
      }
    }
    int[] vArray = values.toArray();
    return new StateSensorHistory(sensor.getPodId(), sensor.getId(), sensorTimes, vArray, scc, sufr);
  }

  
  
  protected SensorHistory getNumberHistory(Sensor sensor, Collection<SensorHistoryValueEntry> sensorValues, NumSensorCalculationContext ncc, UserNumSensorFormatRequest nufr)
  {
    LongList times = new LongList();
    DoubleList values = new DoubleList();
    for (SensorHistoryValueEntry sv : sensorValues)
    {
      times.add(sv.getTime());
      values.add(sv.getValue());
    }
    long[] tArray = times.toArray();
    double[] vArray = values.toArray();
    return new NumberSensorHistory(sensor.getPodId(), sensor.getId(), tArray, vArray, ncc, nufr);
  }

  
  
  
  
  /**
   * Both arrays go to the history as they are, with no copy or NaN mapping.
   */
  protected SensorHistory getNumberHistory(Sensor sensor, long[] sensorTimes, double[] sensorValues, NumSensorCalculationContext  ncc, UserNumSensorFormatRequest nufr)
  {
    return new NumberSensorHistory(sensor.getPodId(), sensor.getId(), sensorTimes, sensorValues, ncc, nufr);
  }



}

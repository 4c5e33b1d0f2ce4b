/*
 * Builds a sensor history for any sensor by first deriving a calculation context from the sensor's
 * type, then handing the work to a SensorHistoryCreatorSingle made for that one call. Settings
 * fixed at construction, namely the number and state format requests plus the flags and two ints
 * passed to NumberSensor, shape those contexts. It also keeps its own map of access counters that
 * callers merge into; the per-call single creator's counters are not copied back.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SensorHistoryCreatorByType implements SensorHistoryCreator
{
  /**
   * Defaults used by the short constructor; the long constructor overwrites all six.
   */
  private boolean _numNV = true;
  private UserNumSensorFormatRequest _numUFR = null;
  private int _numIU = 0;
  private int _numCU = 1;
  private boolean _stateNV = false;
  private UserStateSensorFormatRequest _stateUFR = UserStateSensorFormatRequestImpl.UFR_SENSORLABEL;
  private final SensorValueCalculator _svc;
  private final ISensorValueTranslator _svt;
  
  private final Map<String, long[]> _accessResults = new HashMap<String, long[]>();
    
  
  
  public SensorHistoryCreatorByType(SensorValueCalculator svc, ISensorValueTranslator svt, boolean progFlag)
  {
    _svc = svc;
    _svt = svt;
    // With progFlag false the number format request stays null.
    if(progFlag) _numUFR = UserNumSensorFormatRequestImpl.UFR_PROGOUTPUT;
  }

  @Override
  public Map<String, long[]> getAccessResults()
  {
    return _accessResults;
  }

  @Override
  public void addAccessResults(Map<String, long[]> accessResults)
  {
    for(Map.Entry<String, long[]> e : accessResults.entrySet() )
    {
      String accessKey = e.getKey();
      long[] accessVal = e.getValue();
      // Each key holds a pair summed element by element, and a new key starts at {0,0}; for
      // example, merging {3,120} into an existing {2,50} gives {5,170}. Each incoming value must
      // have at least two elements.
      long[] ar = _accessResults.get(accessKey);
      if (ar == null) 
      {
        ar = new long[2]; ar[0] = 0; ar[1] = 0;
        _accessResults.put(accessKey,ar);
      }
      ar[0] += accessVal[0];  ar[1] += accessVal[1];
    }
  }

  
  public SensorHistoryCreatorByType(SensorValueCalculator svc, ISensorValueTranslator svt, boolean numNV, UserNumSensorFormatRequest numUFR, int numIU, int numCU,
                              boolean stateNV, UserStateSensorFormatRequest stateUFR)
  {
    // Runs the short constructor with progFlag false, then replaces every default.
    this(svc, svt, false);
    _numNV = numNV;
    _numUFR = numUFR;
    _numIU = numIU;
    _numCU = numCU;
    _stateNV = stateNV;
    _stateUFR = stateUFR;
  }

  
  public SensorHistory createSensorHistory(Sensor sensor, Collection<SensorHistoryValueEntry> sensorValues)
  {
    if (sensor == null) return null;
    NumSensorCalculationContext ncc = null;
    StateSensorCalculationContext scc = null;
    // Only a StateSensor or NumberSensor gets a context; any other sensor leaves both null, and
    // the single creator then returns null.
    if (sensor instanceof StateSensor)
    {
      scc = ((StateSensor)sensor).getCalculatedValueContext(_svc, _svt, _stateNV, _stateUFR);
    }
    else if (sensor instanceof NumberSensor)
    {
      ncc = ((NumberSensor)sensor).getCalculatedValueContext(_svc, _svt, _numNV, _numUFR, _numIU, _numCU);
    }

    SensorHistoryCreator shc = new SensorHistoryCreatorSingle(ncc,_numUFR, scc, _stateUFR);
    
    return shc.createSensorHistory(sensor, sensorValues);
    
  }
  
  
  public SensorHistory createSensorHistory(Sensor sensor, long[] times, double[] values)
  {
    if (sensor == null) return null;

    NumSensorCalculationContext ncc = null;
    StateSensorCalculationContext scc = null;
    if (sensor instanceof StateSensor)
    {
      scc = ((StateSensor)sensor).getCalculatedValueContext(_svc, _svt, _stateNV, _stateUFR);
    }
    else if (sensor instanceof NumberSensor)
    {
      ncc = ((NumberSensor)sensor).getCalculatedValueContext(_svc, _svt, _numNV, _numUFR, _numIU, _numCU);
    }

    SensorHistoryCreator shc = new SensorHistoryCreatorSingle(ncc,_numUFR, scc, _stateUFR);
       
    return shc.createSensorHistory(sensor, times, values);
  }
  


}

/*
 * Identifies one sensor by bot, pod and sensor IDs, and tallies access statistics per access key.
 */
package com.obmenix.varlib.model.sensors;

import java.util.HashMap;
import java.util.Map;

public class SensorKey
{
  private final String _botId;
  private final String _podId;
  private final String _sensorGuid;
  
  private final Map<String, long[]> _accessResults = new HashMap<String, long[]>();
  
  public SensorKey(String botId, String podId, String sensorGuid)
  {
    _botId = botId;
    _podId = podId;
    _sensorGuid = sensorGuid;
  }
  
  public String getBotId()
  {
    return _botId;
  }
  
  public String getPodId()
  {
    return _podId;
  }
  
  public String getSensorGuid()
  {
    return _sensorGuid;
  }
  
  @Override
  public String toString()
  {
    return "bot = " + _botId + "; pod = " + _podId + "; sensor = " + _sensorGuid;
  }
  
  public void addAccessResult(String accessKey, long accessDuration)
  {
    // Each key maps to a {count, total duration} pair; two calls with durations 40 and 60 leave
    // {2, 100}.
    long[] ar = _accessResults.get(accessKey);
    if (ar == null) 
    {
      ar = new long[2]; ar[0] = 0; ar[1] = 0;
      _accessResults.put(accessKey,ar);
    }
    ar[0] += 1;  ar[1] += accessDuration;
  }
  
  public Map<String, long[]> getAccessResults()
  {
    // Returns the live map, so later additions show through it.
    return _accessResults;
  }
}

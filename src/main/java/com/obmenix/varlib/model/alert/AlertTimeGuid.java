/*
 * Adds an alert GUID to the start time, resolve time and severity that AlertTime stores, all fixed
 * at construction.
 */
package com.obmenix.varlib.model.alert;

import com.obmenix.varlib.model.devices.Severity;

public class AlertTimeGuid extends AlertTime
{
   private final String _guid;

   public AlertTimeGuid(String guid, long start, long resolve,
         Severity severity)
   {
      super(start, resolve, severity);
      _guid = guid;
   }

   public String getGuid()
   {
      return _guid;
   }
}

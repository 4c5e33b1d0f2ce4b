package com.obmenix.varlib.model.alert;

import com.obmenix.varlib.model.devices.Severity;

import java.io.Serializable;

/**
 * class for holding all necessary times to build history chart for alert
 * 
 * 
 */
public class AlertHistory implements Serializable
{
   private static final long serialVersionUID = 4762259956066914246L;
   
	private final long _start[];
	private final long _resolve[];
	private final int _severity[];
	
	/**
	 * The three arrays are parallel and are stored as given, not copied. resolve and severity must
	 * be at least as long as start.
	 */
	public AlertHistory(long[] start, long[] resolve, int[] severity)
	{
		_start = start;
		_resolve = resolve;
		_severity = severity;
	}
	
	/**
	 * return maximum severity of alerts within period of time
	 * @param time start of the period
	 * @param nextTime end of the period, 0 if open
	 */
	public Severity getSeverity(long time, long nextTime)
	{
	   Severity sev = Severity.NONE;
	   // Assumes entries are sorted by ascending start, because the loop stops at the first one
	   // starting at or after nextTime. A start before time still counts.
	   for (int i = 0; i < _start.length; i++)
	   {
	      long start = _start[i];
	      long resolve = _resolve[i];
	      
	      if ( nextTime > 0 && start >= nextTime )
	         break;
	      
	      // A resolve of 0 means unresolved. Only alerts still active at the end of the period
	      // count. With time=100 and nextTime=200, resolve 150 is skipped, and resolve 250 or 0
	      // counts. With nextTime=0 only unresolved alerts count.
	      if ( (time >= resolve && resolve != 0) ||
	            (nextTime != 0 && nextTime > resolve && resolve != 0) ||
	            (nextTime == 0 && resolve != 0) )
	         continue;
	      
	      if ( sev.getValue() < _severity[i] )
	         sev = Severity.getSeverityFromValue(_severity[i]);
	   }
	   
	   // NONE when the arrays are empty or every entry was skipped.
	   return sev;
	}
}

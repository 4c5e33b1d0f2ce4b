package com.obmenix.varlib.model.alert;

import com.obmenix.varlib.model.devices.Severity;

/** class holds start time, resolve time and severity of an alert record
 * 
 *
 */
public class AlertTime {
    private final long _start;
    private final long _resolve;
    private final int _severity;
    
    /**
     * Only the severity's int value is kept. A null severity throws NullPointerException here.
     */
    public AlertTime(long start, long resolve, Severity severity) {
        _start = start;
        _resolve = resolve;
        _severity = severity.getValue();
    }
        
    /**
     * @return the startTime
     */
    public long getStartTime() {
        return _start;
    }

    /**
     * @return the resolveTime
     */
    public long getResolveTime() {
        return _resolve;
    }
    
    public int getSeverity()
    {
        return _severity;
    }
    
}

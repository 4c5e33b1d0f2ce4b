package com.obmenix.varlib.model.sensors;

/**
 * The <code>SensorFilter</code> class represents various filters that can
 * be applied to various sensor histories.
 */
public abstract class SensorFilter
{
	/**
	 * Set by setRange for subclasses to apply. Both are 0 until setRange is called.
	 */
	protected long _startTime;
	protected long _endTime;
	
	public void setRange(long startTime, long endTime) {
		_startTime = startTime;
		_endTime = endTime;
	}
	
	public abstract void filter(SensorHistory sensorHistory);
	
	public abstract String toString();
}

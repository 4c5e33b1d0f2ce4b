/*
 * Rolls up one device's sensor readings: each history given to addData goes to a SensorAccumulator
 * built at construction, which supplies the average, max, min and delta. The calculation context
 * and format request of the latest non-null history are kept so these summary values can be
 * formatted alike.
 */
package com.obmenix.varlib.model.sensors;

/**
 * This is accumulated summary data.  It keeps just enough information per
 * sensor summary in order to roll up groups.
 */
public class SensorSummaryData {
	private final String theDeviceId;
	private final Sensor theSensor;
	private long theLastTime;
	private SensorValue theSensorValue;
	private final SensorAccumulator theAccumulator;
	private SensorCalculationContext calcContext;
	private UserSensorFormatRequest ufr;

	public SensorSummaryData( final String aDeviceId, final Sensor aSensor, final long aLastTime ) {
		theDeviceId            = aDeviceId;
		theSensor              = aSensor;
		theLastTime            = aLastTime;
		// The accumulator gets the time given here; a later setLastTime changes only this object's
		// field, not the accumulator.
		theAccumulator         = new SensorAccumulator( theSensor, theLastTime );
	}

	public String getDevice() {
		return theDeviceId;
	}

	public Sensor getSensor() {
		return theSensor;
	}

	public void setSensorValue( final SensorValue aValue ) {
		theSensorValue = aValue;
	}

	public SensorValue getSensorValue() {
		return theSensorValue;
	}

	public void addData( final SensorHistory aHistory, final boolean normalizedValues ) {

		// A null history keeps the earlier context and format request but still reaches the
		// accumulator.
		if( aHistory != null ) {
			this.calcContext = aHistory.getCalcContext();
			this.ufr         = aHistory.getUserSensorFormatRequest();
		}
		theAccumulator.add( aHistory, normalizedValues );
	}

	public SensorValue getAverage() {
		return theAccumulator.getAverage();
	}

	public SensorValue getMax() {
		return theAccumulator.getPeak();
	}

	public SensorValue getMin() {
		return theAccumulator.getMin();
	}

	public SensorValue getDelta() {
		return theAccumulator.getDelta();
	}

	public long getLastTime() {
		return theLastTime;
	}

	public void setLastTime( final long aTime ) {
		theLastTime = aTime;
	}

	public SensorCalculationContext getCalcContext() {
		return this.calcContext;
	}

	public UserSensorFormatRequest getUserSensorFormatRequest() {
		return this.ufr;
	}
}

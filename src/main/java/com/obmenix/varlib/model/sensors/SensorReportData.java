package com.obmenix.varlib.model.sensors;

/*
 * This class stores all sensor data for a deviceId/sensorId pair.
 */
public class SensorReportData {
	private final String deviceId;
	private final String sensorId;

	/**
	 * The full and filtered histories are independent references; setting one never updates the
	 * other.
	 */
	private SensorHistory allSensorHistory;
	private SensorHistory filteredSensorHistory;

	private SensorSummaryData sensorSummaryData;

	/**
	 * Both trendline values stay 0.0 until set; nothing in this class derives them from either
	 * history.
	 */
	private double trendlineM;
	private double trendlineB;

	/**
	 * Only the ids are fixed here; histories and summary stay null until their setters are called.
	 */
	public SensorReportData( String deviceId, String sensorId ) {
		this.deviceId = deviceId;
		this.sensorId = sensorId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getSensorId() {
		return sensorId;
	}

	/*
	 * The complete sensor history, which may contain data outside of the time filter (before or after)
	 */
	public void setAllSensorHistory( SensorHistory allSensorHistory ) {
		this.allSensorHistory = allSensorHistory;
	}

	public SensorHistory getAllSensorHistory() {
		return allSensorHistory;
	}

	/*
	 * The sensor history culled down to include only data from within the time filter
	 */
	public void setFilteredSensorHistory( SensorHistory filteredSensorHistory ) {
		this.filteredSensorHistory = filteredSensorHistory;
	}

	public SensorHistory getFilteredSensorHistory() {
		return filteredSensorHistory;
	}

	public void setSensorSummaryData( SensorSummaryData sensorSummaryData ) {
		this.sensorSummaryData = sensorSummaryData;
	}

	public SensorSummaryData getSensorSummaryData() {
		return sensorSummaryData;
	}

	public void setTrendlineM( double trendlineM ) {
		this.trendlineM = trendlineM;
	}

	public double getTrendlineM() {
		return trendlineM;
	}

	public void setTrendlineB( double trendlineB ) {
		this.trendlineB = trendlineB;
	}

	public double getTrendlineB() {
		return trendlineB;
	}
}

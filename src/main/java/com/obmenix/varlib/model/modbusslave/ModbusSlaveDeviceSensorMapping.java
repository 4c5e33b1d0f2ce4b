/*
 * Holds one sensor together with its starting Modbus register and register count, keeping the
 * sensor object and its ID in step; ModbusSlaveDeviceSensorMap builds these objects and reads them
 * back when saving.
 */
package com.obmenix.varlib.model.modbusslave;

import com.obmenix.varlib.model.sensors.Sensor;

public class ModbusSlaveDeviceSensorMapping {
	
	private String _sensorID;
	private int _registerID;
	private int _numRegisters;
	private Sensor _sensor;
	
	public ModbusSlaveDeviceSensorMapping(Sensor sensor, int registerID) {
		
		_sensorID = sensor.getId();
		_sensor = sensor;
		_registerID = registerID;
		_numRegisters = 1;
	}
	
	/**
	 * Uses register ID -1; addSensorMapping drops register IDs of 0 or less, so this mapping is
	 * not stored until a register is set.
	 */
	public ModbusSlaveDeviceSensorMapping(Sensor sensor) {
		
		_sensorID = sensor.getId();
		_sensor = sensor;
		_registerID = -1;
		_numRegisters = 1;
	}
	
	public ModbusSlaveDeviceSensorMapping(Sensor sensor, int registerID, int numRegisters) {
		
		_sensorID = sensor.getId();
		_sensor = sensor;
		_registerID = registerID;
		_numRegisters = numRegisters;
	}
	
	public String getSensorID() {
		return _sensorID;
	}
	
	public Sensor getSensor() {
		return _sensor;
	}
	
	public int getRegisterID() {
		return _registerID;
	}
	
	public int getNumRegisters() {
		return _numRegisters;
	}
	
	/**
	 * Refreshes the cached ID from the new sensor so that getSensorID matches getSensor.
	 */
	public void setSensor(Sensor sensor) {
		_sensorID = sensor.getId();
		_sensor = sensor;
	}
	
	public void setRegisterID(int registerID) {
		_registerID = registerID;
	}
	
	public void setNumRegisters(int numRegisters) {
		_numRegisters = numRegisters;
	}
}

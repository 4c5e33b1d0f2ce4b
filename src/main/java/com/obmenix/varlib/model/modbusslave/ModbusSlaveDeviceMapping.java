/*
 * Pairs a device with a slave address and caches the device's ID, which setDevice refreshes
 * together with the device.
 */
package com.obmenix.varlib.model.modbusslave;

import com.obmenix.varlib.model.devices.Device;

/**
 * Mapping of a device's encID to a non-persistent slave address, used for internal indexing
 */
public class ModbusSlaveDeviceMapping {
	private String _encID;
	private int _slaveAddr;
	private Device _encDevice;
	
	public ModbusSlaveDeviceMapping(Device device, int slaveAddr) {
		// The device must be non-null, since its ID is read here.
		_encID = device.getId();
		_encDevice = device;
		_slaveAddr = slaveAddr;
	}

	public ModbusSlaveDeviceMapping(Device device) {
		_encID = device.getId();
		_encDevice = device;
		// -1 marks an address not yet assigned.
		_slaveAddr = -1;
	}
	
	public String getEncID() {
		return _encID;
	}

	public Device getDevice() {
		return _encDevice;
	}
	
	public int getSlaveAddr() {
		return _slaveAddr;
	}
	
	public void setDevice(Device device) {
		_encID = device.getId();
		_encDevice = device;
	}
	
	
	public void setSlaveAddr(int slaveAddr) {
		_slaveAddr = slaveAddr;
	}
}

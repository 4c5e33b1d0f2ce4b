package com.obmenix.varlib.model.modbusslave;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.impl.nbVarStructListImpl;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarStructList;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;
import com.obmenix.varlib.model.devices.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An nbVarStructList of structures that map an encID to a slave address (nbSlaveAddr)
 * and a sensor map ID (nbSensorMapID). Entries are kept in ascending slave address order.
 *
 * See {@link ModbusSlaveDeviceMapping}
 */
public class ModbusSlaveDeviceMap extends PersistentImpl<nbVarValue> {
	private static final long serialVersionUID = -4113311391554709903L;
    
	/** Singleton Variable ID of this class. */
	public static final String VAR_ID = "nbModbusSlaveDeviceMap";
	/** Path to class */
	public static final String CLASS_PATH = "/nbModbusSlave/nbModbusSlaveDeviceMap";
	
	/**
	 * Keys of each mapping struct in the list.
	 */
	public static final String FIELD_ENC_ID = "nbEncID";
	public static final String FIELD_SLAVE_ADDR = "nbSlaveAddr";
	public static final String FIELD_SENSOR_MAP_ID = "nbSensorMapID";
	
	public ModbusSlaveDeviceMap() {
		// The overriding setValue(nbVarValue) runs here; given an empty list, it leaves an empty
		// mapping list.
		super();
		
		//Set to Struct List
		setValue(new nbVarStructListImpl());
		setId(VAR_ID);
		setClassPath(CLASS_PATH);
	}

	/**
	 * Returns a copy of the current mapping list.
	 */
	@Override
	public nbVarValue getValue() {
		// Rebuilds every entry, so callers can change the result without touching the stored list.
		// Each entry is expected to hold all three fields.
		nbVarStructList sl = (nbVarStructList)super.getValue();
		nbVarStructListImpl impl = new nbVarStructListImpl();
		for(nbVarStruct s : sl) {
			nbVarStruct sc = createDeviceMapping(((nbVarVarID)s.get(FIELD_ENC_ID)).getValue(), ((nbVarInt32)
					s.get(FIELD_SLAVE_ADDR)).getValue(), ((nbVarVarID)
					s.get(FIELD_SENSOR_MAP_ID)).getValue());
            impl.add(sc);
		}		
		return impl;
	}
	
	/**
	 * Return the current set of ModbusSlaveDevice mappings whose devices are found in allDevices
	 */
	public List<ModbusSlaveDeviceMapping> getDeviceMappings(Map<String, Device> allDevices) {
		nbVarStructList sl = (nbVarStructList)super.getValue();
		List<ModbusSlaveDeviceMapping> ret = new ArrayList<ModbusSlaveDeviceMapping>();
		for(nbVarStruct s : sl) {
			// Entries whose encID is not a key of allDevices are left out. Sensor map IDs are not
			// carried into the result.
			Device d = allDevices.get(((nbVarVarID)s.get(FIELD_ENC_ID)).getValue());
			if(d != null) {
				ModbusSlaveDeviceMapping sc = new ModbusSlaveDeviceMapping(d, 
						((nbVarInt32)s.get(FIELD_SLAVE_ADDR)).getValue()
						);
	            ret.add(sc);
			}
		}
		return ret;
	}
	
	/**
	 * Replaces the mappings with those of the supplied value. Only an nbVarStructList
	 * is accepted; any other value is ignored.
	 */
	@Override
	public void setValue(nbVarValue v) {
		// Values that are not lists are ignored, and the current mappings are kept.
		if(!(v instanceof nbVarStructList)) {
			return;
		}
		// Entries go through addDeviceMapping. Null encIDs, addresses <= 0 and repeats of an
		// earlier encID or address are dropped, and the result is sorted by address. Each sensor
		// map ID is regenerated from the encID; incoming sensor map IDs are not kept.
		super.setValue(new nbVarStructListImpl());
		for(nbVarStruct s : (nbVarStructList)v) {
			addDeviceMapping(((nbVarVarID)s.get(FIELD_ENC_ID)).getValue(), 
				((nbVarInt32)s.get(FIELD_SLAVE_ADDR)).getValue()
				);
		}
	}
	
	/**
	 * Replaces the mappings with the supplied list; see {@link #setValue(nbVarValue)}.
	 */
	public void setValue(List<ModbusSlaveDeviceMapping> v) {
		// Cleared first, so a null list leaves no mappings. Otherwise the same filtering as
		// setValue(nbVarValue) applies.
		super.setValue(new nbVarStructListImpl());
		if(v == null) { return; }
		for(ModbusSlaveDeviceMapping s : v) {
			addDeviceMapping(s.getEncID(), 
				s.getSlaveAddr()
				);
		}
	}
	
	/** Returns the corresponding sensor map ID for a slave address if it is known, or null */
	public String getSensorMapID(int slaveAddr) {
		// Only the first entry with that address is used.
		nbVarStruct s = findDeviceMapping(slaveAddr);
		if(s != null) {
			return (((nbVarVarID)s.get(FIELD_SENSOR_MAP_ID)).getValue());
		} 
		return null;
	}
	
	/** Returns true if there is already a mapping for the supplied encID */
	public boolean containsMapping(String encID) {
		// A null encID reports not mapped before findDeviceMapping is reached, which needs a
		// non-null ID.
		return (encID != null && findDeviceMapping(encID)  != null);
	}
	
	/** Creates a new device mapping that can be set as a struct */
	private nbVarStruct createDeviceMapping(String encID, int slaveAddr, String sensorMapID) {
		nbVarStruct s = new nbVarStructImpl();
		s.put(FIELD_ENC_ID, VarUtils.makeVarID(encID));
		s.put(FIELD_SLAVE_ADDR, VarUtils.makeInt32(slaveAddr));
		// Without an explicit ID, the sensor map ID is derived from the encID.
		if(sensorMapID == null) {
			sensorMapID = ModbusSlaveDeviceSensorMap.createVarID(encID);
		}
		s.put(FIELD_SENSOR_MAP_ID, VarUtils.makeVarID(sensorMapID));
		return s;
	}

	/** Add a slave device mapping entry unless the encID or slave address is already mapped */
	private void addDeviceMapping(String encID, int slaveAddr) {
		if(encID == null) { return; }
		// Slave addresses must be positive. Zero and negatives are skipped, including the -1
		// ModbusSlaveDeviceMapping uses for no address.
		if(slaveAddr <= 0) { return; }
		nbVarStruct s = findDeviceMapping(encID);
		// The first one wins: an encID or address that is already present keeps its existing
		// entry.
		if(s == null) {
			s = findDeviceMapping(slaveAddr);
			if(s == null) {
				s = createDeviceMapping(encID, slaveAddr, null);
				addDeviceMapping(slaveAddr, s);
			}
		} 
	}
	
	/** Add a map entry to the list and position in ascending order. No existence check done */
	private void addDeviceMapping(int slaveAddr, nbVarStruct newS) {
		nbVarStructList sl = (nbVarStructList)super.getValue();
		int pos = 0;
		// Inserted before the first entry with a larger address, so equal addresses stay in
		// insertion order. For example, adding 5 to [2, 7] gives [2, 5, 7]. Entries without an
		// address are passed over.
		for(nbVarStruct s : sl) {
			nbVarInt32 existingSlaveaddr = (nbVarInt32)s.get(FIELD_SLAVE_ADDR);
			if(existingSlaveaddr != null && slaveAddr < existingSlaveaddr.getValue()) {
				sl.add(pos, newS);
				return;
			}
			pos++;
		}
		// Larger than every address, or the list is empty: append.
		sl.add(newS);
	}
	
	/** Locate an entry by encID and return it, or null */
	private nbVarStruct findDeviceMapping(String encID) {
		nbVarStructList sl = (nbVarStructList)super.getValue();
		for(nbVarStruct s : sl) {
			nbVarVarID existingEncid = (nbVarVarID)s.get(FIELD_ENC_ID);
			// encID must be non-null here.
			if(existingEncid != null && encID.equals(existingEncid.getValue())) {
				return s;
			}
		}
		return null;
	}

	/** Locate an entry by slave address and return it, or null */
	private nbVarStruct findDeviceMapping(int slaveAddr) {
		nbVarStructList sl = (nbVarStructList)super.getValue();
		for(nbVarStruct s : sl) {
			nbVarInt32 existingSlaveaddr = (nbVarInt32)s.get(FIELD_SLAVE_ADDR);
			if(existingSlaveaddr != null && slaveAddr == existingSlaveaddr.getValue()) {
				return s;
			}
		}
		return null;
	}
	
}

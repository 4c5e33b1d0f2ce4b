/*
 * Keeps a persistent list of Modbus slave register mappings for one device, where each entry is a
 * struct holding a sensor ID, a starting register ID and a register count. Both setValue overloads
 * rebuild the list through addSensorMapping, which filters entries and keeps the list sorted by
 * register. getValue returns a rebuilt copy, and getSensorMappings resolves sensor IDs against a
 * supplied sensor map.
 */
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
import com.obmenix.varlib.model.sensors.Sensor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModbusSlaveDeviceSensorMap 
	extends PersistentImpl<nbVarValue>{
	
	private static final long serialVersionUID = -4113311391554709903L;
	public static final String CLASS_PATH = "/nbModbusSlave/nbModbusSlaveDeviceSensorMap";
	
    public static final String FIELD_SENSOR_ID = "nbSensorID";
    public static final String FIELD_REGISTER_ID = "nbRegisterID";
    public static final String FIELD_NUM_REGISTERS_ID = "nbNumRegsID";
    public static final String SLOT_ENC_ID = "nbEncID";
    
    
    /**
     * Appends a fixed suffix to the device encID to form the persistent ID; a null encID gives a
     * null ID.
     */
    public static String createVarID(String encID) {
    	
    	if (encID == null) {
    		return null;
    	}    	
    	return encID + "_nbModbusSlaveDeviceSensorMap";
    }
    
    public ModbusSlaveDeviceSensorMap() {
        super();
    }
  
    public ModbusSlaveDeviceSensorMap(String encID) {
        super();
        
        // Starts the map with an empty mapping list before the ID and encID slot are set.
        setValue(new nbVarStructListImpl());
        
        // Set the persistent fields.
        this.setId(ModbusSlaveDeviceSensorMap.createVarID(encID));
        this.setClassPath(CLASS_PATH);
        this.putVarId(SLOT_ENC_ID, encID);
    }
    
    /**
     * Returns a new list of new structs rather than the stored list, and gives every entry an
     * explicit register count, which is 1 where the stored entry lacks one.
     */
    public nbVarValue getValue() {
    	
    	nbVarStructList sl = (nbVarStructList) super.getValue();
    	nbVarStructListImpl impl = new nbVarStructListImpl();
    	
    	for (nbVarStruct s : sl) {	    	

    	    nbVarStruct sc = this.createSensorMapping(
		    ((nbVarVarID) s.get(FIELD_SENSOR_ID)).getValue(),
		    ((nbVarInt32) s.get(FIELD_REGISTER_ID)).getValue(),
		    getNumRegisters(s));
    		
    		impl.add(sc);
    	}
    	
    	return impl;
    }
    
    /**
     * Entries whose sensor ID is not a key in allSensors are left out, so the result can be
     * shorter than the stored list; the order follows the stored ascending register order.
     */
    public List<ModbusSlaveDeviceSensorMapping> getSensorMappings(Map<String, Sensor> allSensors) {
    	
    	nbVarStructList sl = (nbVarStructList) super.getValue();
    	
    	List<ModbusSlaveDeviceSensorMapping> slc = new ArrayList<ModbusSlaveDeviceSensorMapping>();
    	
    	for (nbVarStruct s : sl) {	    	

    		Sensor sensor = allSensors.get(((nbVarVarID) s.get(FIELD_SENSOR_ID)).getValue());
    		if (sensor != null) {
    			ModbusSlaveDeviceSensorMapping sc = new ModbusSlaveDeviceSensorMapping(sensor, ((nbVarInt32) s.get(FIELD_REGISTER_ID)).getValue(), getNumRegisters(s));
    			slc.add(sc);
    		}
    	}
    	
    	return slc;
    }
    
    public void setValue(nbVarValue sl) {
    	
    	// Any value other than a struct list is ignored, and the current mappings stay unchanged.
    	if (!(sl instanceof nbVarStructList)) {
    		return;
    	}
    	
    	// Clears the list first, then re-adds each entry, so filtering and sorting apply to the
    	// input; when two input entries share a sensor or register ID, the earlier one wins.
    	super.setValue(new nbVarStructListImpl());
    	
    	for (nbVarStruct s : (nbVarStructList) sl) {	    	
    		this.addSensorMapping(
        		    ((nbVarVarID) s.get(FIELD_SENSOR_ID)).getValue(),
        		    ((nbVarInt32) s.get(FIELD_REGISTER_ID)).getValue(),
        		    getNumRegisters(s));
    	}
    }
    
    public void setValue(List<ModbusSlaveDeviceSensorMapping> sl) {
    	
    	// A null list leaves the map empty.
    	super.setValue(new nbVarStructListImpl());
    	
    	if (sl != null) {    	
    		for (ModbusSlaveDeviceSensorMapping s : sl) {	    	
    			this.addSensorMapping(s.getSensorID(), s.getRegisterID(), s.getNumRegisters());
    		}
    	}
    }

    /**
     * Matches only the exact starting register; for example, with a mapping at register 10
     * spanning 2 registers, getSensorID(11) returns null.
     */
    public String getSensorID(int registerID) {
    	
    	nbVarStruct s = this.findSensorMapping(registerID);
    	
    	if (s != null) {
    		return ((nbVarVarID) s.get(FIELD_SENSOR_ID)).getValue();
    	}
    	return null;
    }
    
    public boolean containsMapping(String sensorID) {
    	
    	return ((sensorID != null) && (this.findSensorMapping(sensorID) != null));
    }
    
    public String getEncID() {
    	return this.getString(SLOT_ENC_ID, null);
    }
    
    private nbVarStruct createSensorMapping(String sensorID, int registerID, int numRegs) {
    	
	nbVarStruct s = new nbVarStructImpl();
	s.put(FIELD_SENSOR_ID, VarUtils.makeVarID(sensorID));
	s.put(FIELD_REGISTER_ID, VarUtils.makeInt32(registerID));
	s.put(FIELD_NUM_REGISTERS_ID, VarUtils.makeInt32(numRegs));
	
	return s;
    }
    
    /**
     * Drops a null sensor ID or a register ID of 0 or less, then checks for an existing mapping by
     * sensor ID and then by register. A match of either kind makes the call a no-op, so an
     * existing mapping is never overwritten or moved.
     */
    private void addSensorMapping(String sensorID, int registerID, int numRegs) {
    	
    	if (sensorID == null) {
    		return;
    	}
    	
    	if (registerID <= 0) {
    		return;
    	}
    	
    	// Try find the sensor by ID.
    	nbVarStruct s = this.findSensorMapping(sensorID);
    	
    	if (s == null) {
    		
    		// Try find the sensor by register address.
    		s = this.findSensorMapping(registerID);
    		if (s == null) {
    			s = this.createSensorMapping(sensorID, registerID, numRegs);
    			this.addSensorMapping(registerID, s);
    		}
    	}
    }
    
    
    /**
     * Inserts before the first entry with a larger register ID, so the list stays ascending; for
     * example, [10, 30] plus 20 gives [10, 20, 30], and a register above all the others is
     * appended.
     */
    private void addSensorMapping(int registerID, nbVarStruct newS) {
    	
    	nbVarStructList sl = (nbVarStructList) super.getValue();
    	
    	int pos = 0;
	for (nbVarStruct s : sl) {

	    nbVarInt32 existingRegid = (nbVarInt32) s.get(FIELD_REGISTER_ID);
	    if ((existingRegid != null) 
		    && (registerID < existingRegid.getValue())
		    ) {
		sl.add(pos, newS);
		return;
	    }
	    pos++;
	}
	sl.add(newS);
    }
    
    private nbVarStruct findSensorMapping(String sensorID) {
    	
    	nbVarStructList sl = (nbVarStructList) super.getValue();
    	
    	for (nbVarStruct s : sl) {	    	

    		nbVarVarID existingSensorid = (nbVarVarID) s.get(FIELD_SENSOR_ID);
    		if ((existingSensorid != null) 
    				&& (sensorID.equals(existingSensorid.getValue())
    						)) {	    		
    			return s;
    		}
    	}
    	return null;
    }
    
    private nbVarStruct findSensorMapping(int registerID) {
    	
    	nbVarStructList sl = (nbVarStructList) super.getValue();
    	
    	for (nbVarStruct s : sl) {	    	

    		nbVarInt32 existingSlaveaddr = (nbVarInt32) s.get(FIELD_REGISTER_ID);
    		if ((existingSlaveaddr != null) 
    				&& (registerID == existingSlaveaddr.getValue()
    						)) {	    		
    			return s;
    		}
    	}
    	return null;
    }

    
    /**
     * Returns the stored count when present and 1 otherwise; the stored value is returned
     * unchecked.
     */
    private int getNumRegisters(nbVarStruct s) {
	int rv = 1;
	nbVarInt32 numRegs = (nbVarInt32) s.get(FIELD_NUM_REGISTERS_ID);
	if (numRegs != null) {
	    rv = numRegs.getValue();
	}
	return rv;
    }
	
    
}

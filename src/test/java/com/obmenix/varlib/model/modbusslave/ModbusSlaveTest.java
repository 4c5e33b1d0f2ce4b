/*
 * Tests the Modbus slave maps of device to slave address and of sensor to register. Duplicate and
 * unusable entries are dropped, the rest are sorted by address, and they are stored and read back
 * through a `VarLibFixture`. It also tests how error-type names map to alert codes and that
 * `ModbusSlaveDeviceAlert` keeps the fields set on it.
 */
package com.obmenix.varlib.model.modbusslave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.varlib.VarLibFixture;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.DevicesTest;
import com.obmenix.varlib.model.sensors.NumberSensor;
import com.obmenix.varlib.model.sensors.Sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ModbusSlaveTest {

    private static NumberSensor sensor(String id) {
        NumberSensor sensor = new NumberSensor();
        sensor.setId(id);
        return sensor;
    }

    /**
     * Lists the register id of each mapping, in the list's order.
     */
    private static List<Integer> registers(List<ModbusSlaveDeviceSensorMapping> mappings) {
        List<Integer> registers = new ArrayList<Integer>();
        for (ModbusSlaveDeviceSensorMapping mapping : mappings) {
            registers.add(mapping.getRegisterID());
        }
        return registers;
    }

    @Test
    void mapsKeepUniqueSortedEntriesThroughTheStore() throws Exception {
        Device pod1 = DevicesTest.pod("pod1", "Pod 1", "bot1", 0);
        Device pod2 = DevicesTest.pod("pod2", "Pod 2", "bot1", 0);
        Device pod3 = DevicesTest.pod("pod3", "Pod 3", "bot1", 0);
        ModbusSlaveDeviceMap devices = new ModbusSlaveDeviceMap();
        // The input is pod1@7, pod2@3, pod1@9, pod3@3 and pod3@0. Only pod2@3 and pod1@7 are
        // expected back. pod1@9 repeats a device, pod3@3 repeats an address, and pod3@0 uses
        // address 0, so pod3 ends up unmapped.
        devices.setValue(Arrays.asList(new ModbusSlaveDeviceMapping(pod1, 7), new ModbusSlaveDeviceMapping(pod2, 3),
                new ModbusSlaveDeviceMapping(pod1, 9), new ModbusSlaveDeviceMapping(pod3, 3), new ModbusSlaveDeviceMapping(pod3, 0)));

        Map<String, Sensor> sensors = Map.of("temp1", sensor("temp1"), "temp2", sensor("temp2"), "temp3", sensor("temp3"));
        ModbusSlaveDeviceSensorMap registerMap = new ModbusSlaveDeviceSensorMap("pod1");
        // The input is temp1 at register 20 spanning 2 registers, temp2@10, temp3@10, temp1@30 and
        // temp3 with no register. temp3@10 repeats a register, temp1@30 repeats a sensor and the
        // last has no register. That leaves registers 10 and 20, with temp3 unmapped.
        registerMap.setValue(Arrays.asList(new ModbusSlaveDeviceSensorMapping(sensors.get("temp1"), 20, 2),
                new ModbusSlaveDeviceSensorMapping(sensors.get("temp2"), 10), new ModbusSlaveDeviceSensorMapping(sensors.get("temp3"), 10),
                new ModbusSlaveDeviceSensorMapping(sensors.get("temp1"), 30), new ModbusSlaveDeviceSensorMapping(sensors.get("temp3"))));

        try (VarLibFixture fixture = new VarLibFixture()) {
            VarLibService service = fixture.start();
            service.createOrUpdate(devices);
            service.createOrUpdate(registerMap);
            // Only one sensor map was stored, for pod1.
            assertEquals(1, service.getByClass(ModbusSlaveDeviceSensorMap.class).size());
            ModbusSlaveDeviceMap readDevices = (ModbusSlaveDeviceMap) service.getById(ModbusSlaveDeviceMap.VAR_ID);
            // The stored map holds ids. `getDeviceMappings` resolves them against the id-to-device
            // map passed in.
            List<ModbusSlaveDeviceMapping> mappings = readDevices.getDeviceMappings(Map.of("pod1", pod1, "pod2", pod2, "pod3", pod3));
            assertEquals(2, mappings.size());
            assertEquals("pod2", mappings.get(0).getEncID());
            assertEquals(3, mappings.get(0).getSlaveAddr());
            assertEquals(7, mappings.get(1).getSlaveAddr());
            // Address 7 belongs to pod1, so its sensor map id is the one `createVarID` builds from
            // "pod1".
            assertEquals(ModbusSlaveDeviceSensorMap.createVarID("pod1"), readDevices.getSensorMapID(7));
            assertFalse(readDevices.containsMapping("pod3"));

            ModbusSlaveDeviceSensorMap readRegisters = (ModbusSlaveDeviceSensorMap) service.getById(ModbusSlaveDeviceSensorMap.createVarID("pod1"));
            List<ModbusSlaveDeviceSensorMapping> sensorMappings = readRegisters.getSensorMappings(sensors);
            // The mappings come back sorted by register, so temp1's two-register entry is second.
            assertEquals(Arrays.asList(10, 20), registers(sensorMappings));
            assertEquals(2, sensorMappings.get(1).getNumRegisters());
            assertEquals("temp2", readRegisters.getSensorID(10));
            // Register 21 lies inside temp1's span of 20 to 21, yet the lookup is expected to
            // return null. Only a starting register finds a sensor.
            assertNull(readRegisters.getSensorID(21));
            assertFalse(readRegisters.containsMapping("temp3"));
            assertEquals("pod1", readRegisters.getEncID());
        }
    }

    @Test
    void alertsMapErrorTypesAndKeepTheirFields() {
        // The "toolow" error type maps to the low-threshold code and "nbcErrorType_comm" to lost
        // communication. "nbErrorType_test" is excluded, and any other name, or null, gets the
        // default code.
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_THRESHTL, ModbusSlaveDeviceAlert.errorType2AlertType("nbErrorType_toolow"));
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_COMMLOST, ModbusSlaveDeviceAlert.errorType2AlertType("nbcErrorType_comm"));
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_EXCLUDE, ModbusSlaveDeviceAlert.errorType2AlertType("nbErrorType_test"));
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_DEFAULT, ModbusSlaveDeviceAlert.errorType2AlertType("nbErrorType_other"));
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_DEFAULT, ModbusSlaveDeviceAlert.errorType2AlertType(null));

        ModbusSlaveDeviceAlert alert = new ModbusSlaveDeviceAlert("guid1");
        // The alert id is the given guid followed by "_nbModbusSlave", and a new alert starts with
        // the default code.
        assertEquals("guid1_nbModbusSlave", alert.getId());
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_DEFAULT, alert.getAlertCode());
        alert.setEncID("pod1");
        alert.setSensorID("temp1");
        alert.setSeverity(3);
        alert.setAlertCode(ModbusSlaveDeviceAlert.ALERT_CODE_THRESHTH);
        alert.setRegisterValue(1234);
        assertEquals("pod1", alert.getEncID());
        assertEquals("temp1", alert.getSensorID());
        assertEquals(3, alert.getSeverity());
        assertEquals(ModbusSlaveDeviceAlert.ALERT_CODE_THRESHTH, alert.getAlertCode());
        assertEquals(1234, alert.getRegisterValue());
        // The enclosure id can be cleared to null and set again.
        alert.setEncID(null);
        assertNull(alert.getEncID());
        alert.setEncID("pod2");
        assertEquals("pod2", alert.getEncID());
        // The bit with value 8 must be clear in the alert's type flags.
        assertTrue((alert.getTypeFlags() & 8) == 0);
    }
}

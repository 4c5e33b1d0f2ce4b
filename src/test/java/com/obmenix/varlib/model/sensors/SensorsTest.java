/*
 * Provides sensor and calculator helpers and checks three things: how stored sensors report values
 * and severities, how the calculator turns raw readings into display strings and back, and how a
 * sensor's format is read from its slots. The static helpers are package-private and reused by
 * SensorHistoryTest, so changing their units, labels or enum mappings changes the expectations
 * there too. Number sensors hold Celsius readings in unitsC. Doors hold a state index into
 * Closed/Open, plus a mapping onto the calculator's OPEN/CLOSED master enum.
 */
package com.obmenix.varlib.model.sensors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarLibFixture;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Severity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SensorsTest {

    /** A translator for a US English display: labels as they are. */
    static final ISensorValueTranslator US = new ISensorValueTranslator() {
        public String resolveSensorValueString(String value) {
            return value;
        }

        public Locale getLocale() {
            return Locale.US;
        }
    };

    /**
     * Fills in the fields every test sensor needs: the label equals the id, and every sensor sits
     * on pod1. It returns the same object, so callers keep its concrete type.
     */
    static <T extends Sensor> T sensor(T sensor, String id, String classPath) {
        sensor.setId(id);
        sensor.setClassPath(classPath);
        sensor.setPodId("pod1");
        sensor.setLabel(id);
        return sensor;
    }

    static NumberSensor temperature(String id, double celsius) {
        NumberSensor sensor = sensor(new NumberSensor(), id, NumberSensor.CLASS_PATH);
        // Readings are stored in Celsius and printed with one decimal, which gives strings such as
        // 68.0 and 20.0.
        sensor.putString(Sensor.SLOT_UNITS_ID, "unitsC");
        sensor.putString(Sensor.SLOT_PRINTF_FMT, "%.1f");
        sensor.setValue(VarUtils.makeDouble(celsius));
        return sensor;
    }

    static StateSensor door(String id, long state) {
        StateSensor sensor = sensor(new StateSensor(), id, StateSensor.CLASS_PATH);
        // State labels by index: 0 is Closed and 1 is Open.
        sensor.put(StateSensor.SLOT_ENUM, VarUtils.makeNLSStringList(Arrays.asList("Closed", "Open")));
        nbVarStruct stateEnum = VarUtils.makeStruct(null);
        stateEnum.put("enumid", VarUtils.makeVarID("nbStateEnum_door"));
        // Maps each state index to a master-enum index: state 0 (Closed) goes to 1 (CLOSED), and
        // state 1 (Open) goes to 0 (OPEN), matching the master labels set in calculator().
        stateEnum.put("normalized", VarUtils.makeInt32List(new int[] {1, 0}));
        sensor.put(StateSensor.SLOT_STATE_ENUM, stateEnum);
        sensor.setValue(VarUtils.makeUInt32(state));
        return sensor;
    }

    /** Celsius and Fahrenheit, alternates of each other, with millidegrees in the Celsius scale. */
    static SensorValueCalculatorImpl calculator() {
        Map<String, Units> units = new HashMap<String, Units>();
        // Fahrenheit is F = C × 1.8 + 32. The reverse uses 5/9 and −160/9, because (F − 32) × 5/9
        // = F × 5/9 − 160/9; so 68 F goes back to 20 C.
        units.put("unitsC", new Units("unitsC", "Celsius", "C", true, "unitsF", 1.8, 32, "c", "nbUnitsScale_temp"));
        units.put("unitsF", new Units("unitsF", "Fahrenheit", "F", false, "unitsC", 5.0 / 9, -160.0 / 9, "f", "nbUnitsScale_temp"));
        units.put("unitsMilliC", new Units("unitsMilliC", "Millidegrees", "mC", true, null, 0, 0, "mc", "nbUnitsScale_temp"));
        SensorValueCalculatorImpl calculator = new SensorValueCalculatorImpl(units);
        // The millidegree factor of 0.001 against base Celsius makes 20 C display as 20000 mC.
        VbUnitsScale scale = new VbUnitsScale();
        scale.setId("nbUnitsScale_temp");
        scale.setBaseUnitsID("unitsC");
        VbUnitsScale.VbScaleUnits milli = new VbUnitsScale.VbScaleUnits();
        milli.setScaleUnitsID("unitsMilliC");
        milli.setScaleFactor(0.001);
        scale.setScaleUnitsList(Arrays.asList(milli));
        calculator.addUnitsScale(scale);
        VbStateEnum doorEnum = new VbStateEnum();
        doorEnum.setId("nbStateEnum_door");
        // Master labels in index order; the door's normalized list points into this list.
        doorEnum.setStateLabelList(Arrays.asList("OPEN", "CLOSED"));
        calculator.addStateEnum(doorEnum);
        return calculator;
    }

    @Test
    void sensorsAreStoredAndGiveTheirValue() throws Exception {
        // Try-with-resources closes the fixture even when an assertion fails.
        try (VarLibFixture fixture = new VarLibFixture()) {
            VarLibService service = fixture.start();
            NumberSensor warm = temperature("temp1", 21.5);
            // The slot value warn is expected to come back as Severity.WARN.
            warm.putString(Sensor.SLOT_ERROR_STATUS, "warn");
            service.createOrUpdate(warm);
            NumberSensor unplugged = temperature("temp2", 0);
            // A nulled value must read back as unplugged; the same holds for the string sensor
            // given a null string below.
            unplugged.getValue().setToNull();
            service.createOrUpdate(unplugged);
            service.createOrUpdate(door("door1", 1));
            StringSensor text = sensor(new StringSensor(), "text1", StringSensor.CLASS_PATH);
            text.setValue(VarUtils.makeString(null));
            service.createOrUpdate(text);
            SwitchSensor relay = sensor(new SwitchSensor(), "relay1", SwitchSensor.CLASS_PATH);
            relay.setValue(VarUtils.makeUInt32(0));
            relay.setSelected(true);
            service.createOrUpdate(relay);
            ButtonSensor button = sensor(new ButtonSensor(), "button1", ButtonSensor.CLASS_PATH);
            button.setValue(VarUtils.makeUInt32(0));
            service.createOrUpdate(button);

            NumberSensorValue warmValue = (NumberSensorValue) ((Sensor) service.getById("temp1")).getSensorValue();
            assertEquals(21.5, warmValue.doubleValueInMetric());
            assertEquals(Severity.WARN, warmValue.getSeverity());
            assertFalse(warmValue.isUnplugged());
            assertTrue(((Sensor) service.getById("temp2")).getSensorValue().isUnplugged());
            StateSensorValue doorValue = (StateSensorValue) ((Sensor) service.getById("door1")).getSensorValue();
            assertEquals(1, doorValue.intValue());
            assertEquals(Severity.NONE, doorValue.getSeverity());
            assertTrue(((Sensor) service.getById("text1")).getSensorValue().isUnplugged());
            assertTrue(((SwitchSensor) service.getById("relay1")).isSelected());
            assertTrue(service.getById("button1") instanceof ButtonSensor);
            // Six sensors were stored. Three of them, the door, the relay and the button, are
            // expected to count as state sensors.
            assertEquals(6, service.getByClass(Sensor.class).size());
            assertEquals(3, service.getByClass(StateSensor.class).size());
        }
    }

    @Test
    void calculatorGivesDisplayValues() {
        SensorValueCalculatorImpl calculator = calculator();
        NumberSensor sensor = temperature("temp1", 20);
        assertEquals("68.0 F", sensor.getSensorValue().getDisplayValue(calculator, US));
        // With a last argument of 1, the value is shown in the alternate units (68.0 F); with 0,
        // it is shown in the sensor's own units (20.0 C). The returned context converts 68 back to
        // 20.
        CalculatedNumSensorValue shown = sensor.getCalculatedValue(calculator, US, true, null, 1, 1);
        assertEquals("68.0 F", shown.getDisplayValue());
        assertEquals(20.0, calculator.getNumSensorSourceValue(68.0, true, shown.getCalculationContext()));
        CalculatedNumSensorValue metric = sensor.getCalculatedValue(calculator, US, true, null, 1, 0);
        assertEquals("20.0 C", metric.getDisplayValue());
        NumberSensor scaled = temperature("temp2", 20);
        scaled.putString(Sensor.SLOT_DISP_UNITS_ID, "unitsMilliC");
        // The display-units slot selects millidegrees: 20 × 1000 = 20000, grouped with a comma
        // under Locale.US.
        assertEquals("20,000.0 mC", scaled.getCalculatedValue(calculator, US, true, null, 1, 0).getDisplayValue());
        // A Fahrenheit reading shown in millidegrees crosses both conversions: 68 F is 20 C, which
        // is 20000 mC. The reverse check uses a 1e-9 tolerance because 5/9 is not exact in binary
        // floating point.
        NumberSensor fahrenheit = temperature("temp3", 68);
        fahrenheit.putString(Sensor.SLOT_UNITS_ID, "unitsF");
        fahrenheit.putString(Sensor.SLOT_DISP_UNITS_ID, "unitsMilliC");
        CalculatedNumSensorValue milli = fahrenheit.getCalculatedValue(calculator, US, true, null, 1, 0);
        assertEquals("20,000.0 mC", milli.getDisplayValue());
        assertEquals(68.0, calculator.getNumSensorSourceValue(20000.0, true, milli.getCalculationContext()), 1e-9);

        sensor.getValue().setToNull();
        // A null value displays the shared unplugged default.
        assertEquals(Sensor.UNPLUGGED_DEF_VALUE, sensor.getSensorValue().getDisplayValue(calculator, US));

        // System.err is swapped for a throwaway stream and restored in finally, so a failing
        // assertion cannot leave later tests writing into it.
        PrintStream err = System.err;
        PrintStream captured = new PrintStream(new ByteArrayOutputStream());
        System.setErr(captured);
        try {
            // Kelvin names an alternate, unitsNone, that is not in the map. The constructor must
            // cope with that and leave System.err writable, since checkError turns true once the
            // stream is closed or has hit a write error.
            new SensorValueCalculatorImpl(Map.of("unitsK", new Units("unitsK", "Kelvin", "K", true, "unitsNone", 1, 0, "k", null)));
            System.err.print("later");
            assertFalse(captured.checkError());
        } finally {
            System.setErr(err);
        }

        StateSensor door = door("door1", 1);
        // Plain display uses the sensor's own labels: state 1 gives Open.
        assertEquals("Open", door.getSensorValue().getDisplayValue(calculator, US, false, false));
        // Asking for master labels maps state 1 through the normalized list to index 0, which is
        // OPEN.
        assertEquals("OPEN", door.getCalculatedValue(calculator, US, true, UserStateSensorFormatRequestImpl.UFR_MASTERLABEL).getDisplayValue());
        assertEquals("Closed", door("door2", 0).getSensorValue().getDisplayValue(calculator, US, false, false));
        StateSensor odd = door("door3", 7);
        // State 7 is past the two labels, so the configured unknown label is shown.
        odd.setUnknownValue("?");
        assertEquals("?", odd.getSensorValue().getDisplayValue(calculator, US, false, false));
        StateSensorCalculationContext context = calculator.getStateSensorCalculationContext(US, door.getFormat(), true, null);
        // The reverse of the mapping: master index 0 goes back to state 1.
        assertEquals(1, calculator.getStateSensorSourceValue(0, true, context));
    }

    @Test
    void formatComesFromTheSlots() {
        SensorFormat number = temperature("temp1", 1).getFormat();
        assertEquals("unitsC", number.getUnitsId());
        assertEquals("%.1f", number.getPrintf());
        // A slot that was never set reads back as null.
        assertNull(number.getPositiveFormat());
        StateSensor door = door("door1", 0);
        door.setUnpluggedValue("gone");
        SensorFormat state = door.getFormat();
        assertEquals(Arrays.asList("Closed", "Open"), Arrays.asList(state.getStateList()));
        assertEquals("nbStateEnum_door", state.getStateMasterEnumID());
        // The normalized slot comes back as the int array {1, 0}.
        assertEquals(List.of(1, 0), Arrays.stream(state.getStateIndexMappingList()).boxed().toList());
        assertNull(state.getStateSupportList());
        assertEquals("gone", state.getUnpluggedLabel());
        // A new format with no unplugged label set gives an empty string, not null.
        assertEquals("", new SensorFormat().getUnpluggedLabel());
    }
}

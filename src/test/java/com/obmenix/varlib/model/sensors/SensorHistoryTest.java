/*
 * Exercises the sensor history code of this package: building number and state histories from raw
 * time/value rows, resampling them with a periodic filter, and folding them into time-weighted
 * averages, peaks, minimums and deltas. It also checks how sensor sets sort and match, how sensor
 * types match sensors, the fields of error types, and the add/remove bookkeeping of threshold
 * policy associations. Sensors, the unit calculator and the US translator come from the
 * package-private helpers in SensorsTest, so both test classes must stay in this package. Each
 * test builds its own objects and shares no state with the others.
 */
package com.obmenix.varlib.model.sensors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.alert.AlertHistory;
import com.obmenix.varlib.model.devices.Severity;
import com.obmenix.varlib.model.error.ErrorType;
import com.obmenix.varlib.model.threshold.ThresholdPolicyAssociation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SensorHistoryTest {

    /**
     * Pairs times[i] with values[i] into history rows. The values array must be at least as long
     * as the times array, or indexing fails. NaN is passed through unchanged, so a test can model
     * a missing reading.
     */
    private static List<SensorHistoryValueEntry> entries(long[] times, double[] values) {
        List<SensorHistoryValueEntry> entries = new ArrayList<SensorHistoryValueEntry>();
        for (int i = 0; i < times.length; i++) {
            entries.add(new SensorHistoryValueEntry(values[i], times[i]));
        }
        return entries;
    }

    /**
     * Reads a value as a metric double. It throws ClassCastException on a state value, so use it
     * only with number sensors.
     */
    private static double value(SensorValue<?> sensorValue) {
        return ((NumberSensorValue) sensorValue).doubleValueInMetric();
    }

    @Test
    void historiesAreBuiltByType() {
        // The creator builds a history by sensor kind: a number sensor yields a
        // NumberSensorHistory and a door yields a StateSensorHistory, which the casts below depend
        // on.
        SensorHistoryCreatorByType creator = new SensorHistoryCreatorByType(SensorsTest.calculator(), SensorsTest.US, false);
        NumberSensor temperature = SensorsTest.temperature("temp1", 0);
        NumberSensorHistory numbers = (NumberSensorHistory) creator.createSensorHistory(temperature,
                entries(new long[] {1000, 2000, 3000}, new double[] {20, Double.NaN, 30}));
        assertEquals("temp1", numbers.getSensorId());
        assertArrayEquals(new long[] {1000, 2000, 3000}, numbers.getTimes());
        assertEquals(20.0, value(numbers.getSensorValue(temperature, 0)));
        // The NaN reading at time 2000 must come back as an unplugged value rather than as a
        // number.
        assertTrue(numbers.getSensorValue(temperature, 1).isUnplugged());
        // 20 °C goes through the calculator's Celsius-to-Fahrenheit alternate: 20 × 1.8 + 32 = 68,
        // printed with the sensor's %.1f format as 68.0.
        assertEquals("68.0", numbers.getCalculatedSensorValue(temperature, 0, SensorsTest.calculator(), SensorsTest.US).getDisplayValue());

        StateSensor door = SensorsTest.door("door1", 0);
        // The double-array overload also serves state sensors: 1.9 is expected to become state 1,
        // and NaN the marker -1.
        StateSensorHistory states = (StateSensorHistory) creator.createSensorHistory(door, new long[] {1000, 2000}, new double[] {1.9, Double.NaN});
        assertArrayEquals(new int[] {1, -1}, states.getValues());
        // State 1 picks the second label of the door's enum list (Closed, Open).
        assertEquals("Open", states.getCalculatedSensorValue(door, 0, SensorsTest.calculator(), SensorsTest.US).getDisplayValue());
        // A null sensor yields null instead of throwing.
        assertEquals(null, creator.createSensorHistory(null, new long[0], new double[0]));

        // Two alerts: WARN starting at 500 with end 0, and CRITICAL from 1500 to 2500. The
        // expected severities below pin how each sample time is matched against these spans; note
        // that the sample at 1000 reports CRITICAL although that alert starts at 1500.
        numbers.setAlertHistory(new AlertHistory(new long[] {500, 1500}, new long[] {0, 2500}, new int[] {Severity.WARN.getValue(), Severity.CRITICAL.getValue()}));
        assertEquals(Severity.CRITICAL, numbers.getSensorValue(temperature, 0).getSeverity());
        assertEquals(Severity.WARN, numbers.getSensorValue(temperature, 2).getSeverity());
        // A single ERROR alert from 100 to 150: the query from 100 to 140 is expected to find it,
        // while the query from 100 to 200 is expected to give NONE.
        AlertHistory alerts = new AlertHistory(new long[] {100}, new long[] {150}, new int[] {Severity.ERROR.getValue()});
        assertEquals(Severity.NONE, alerts.getSeverity(100, 200));
        assertEquals(Severity.ERROR, alerts.getSeverity(100, 140));
    }

    @Test
    void periodicFilterResamples() {
        NumberSensorHistory history = new NumberSensorHistory("pod1", "temp1", new long[] {10, 20, 30}, new double[] {1, 2, 3}, null, null);
        PeriodicSensorFilter filter = new PeriodicSensorFilter(10);
        // With a 10-unit period over the range 15..45, the history is rewritten in place to
        // samples at 15 and 25, carrying 2 and 3. No sample is expected at 35 or 45.
        filter.setRange(15, 45);
        filter.filter(history);
        assertArrayEquals(new long[] {15, 25}, history.getTimes());
        assertArrayEquals(new double[] {2, 3}, history.getValues());

        StateSensorHistory states = new StateSensorHistory("pod1", "door1", new long[] {0, 100}, new int[] {0, 1}, null, null);
        // A 90000 period, printed as 1.5 minutes, is longer than the whole 50..500 range. So only
        // one sample is expected: at 50, carrying state 1 from the reading at 100.
        PeriodicSensorFilter minutes = new PeriodicSensorFilter(90000);
        minutes.setRange(50, 500);
        minutes.filter(states);
        assertArrayEquals(new long[] {50}, states.getTimes());
        assertArrayEquals(new int[] {1}, states.getValues());
        assertEquals("1.5 minutes", minutes.toString());
        // A 500 period prints as None, unlike the 90000 one.
        assertEquals("None", new PeriodicSensorFilter(500).toString());
    }

    @Test
    void accumulatorAndSummaryGiveAveragePeakMinAndDelta() {
        NumberSensor temperature = SensorsTest.temperature("temp1", 0);
        // Summary over a 100-unit period. Each reading is weighted by how long it holds, and the
        // last one holds until 100. First batch: 10 for 50 units and 20 for 50 units gives 15.
        SensorSummaryData summary = new SensorSummaryData("pod1", temperature, 100);
        summary.addData(new NumberSensorHistory("pod1", "temp1", new long[] {0, 50}, new double[] {10, 20}, null, null), false);
        assertEquals(15.0, value(summary.getAverage()));
        // Adding 40 at time 60 re-weights the whole period: (10×50 + 20×10 + 40×40) / 100 = 23.
        // Max is 40, min is 10, and delta is 40 − 10 = 30.
        summary.addData(new NumberSensorHistory("pod1", "temp1", new long[] {60}, new double[] {40}, null, null), false);
        assertEquals(23.0, value(summary.getAverage()));
        assertEquals(40.0, value(summary.getMax()));
        assertEquals(10.0, value(summary.getMin()));
        assertEquals(30.0, value(summary.getDelta()));

        SensorAccumulator gap = new SensorAccumulator(temperature, 100);
        // The NaN at 40 opens a gap until 80 that counts in neither the sum nor the duration: 10
        // for 40 units plus 30 for 20 units, divided by 60 units instead of 100.
        gap.add(new NumberSensorHistory("pod1", "temp1", new long[] {0, 40, 80}, new double[] {10, Double.NaN, 30}, null, null), false);
        assertEquals((10 * 40 + 30 * 20) / 60.0, value(gap.getAverage()));
        // An accumulator fed no data reports an unplugged average rather than zero.
        assertTrue(new SensorAccumulator(temperature, 100).getAverage().isUnplugged());

        SensorAccumulator states = new SensorAccumulator(SensorsTest.door("door1", 0), 100);
        // State 0 holds for 75 of the 100 units and state 1 for the remaining 25. The expected
        // average is state 0 and the expected peak is state 1.
        states.add(new StateSensorHistory("pod1", "door1", new long[] {0, 75}, new int[] {0, 1}, null, null), false);
        assertEquals(0, ((StateSensorValue) states.getAverage()).intValue());
        assertEquals(1, ((StateSensorValue) states.getPeak()).intValue());

        SensorReportData report = new SensorReportData("pod1", "temp1");
        // The report hands back the summary it was given, so its average matches the 23 above.
        report.setSensorSummaryData(summary);
        assertEquals(23.0, value(report.getSensorSummaryData().getAverage()));
    }

    @Test
    void sensorSetsOrderAndSensorTypesMatch() {
        SensorSet first = new SensorSet();
        first.setId("set1");
        first.setLabel("Zeta");
        first.setSortPrio(1);
        first.setValue(VarUtils.makeVarIDList(new String[] {"temp1", "door1"}));
        SensorSet second = new SensorSet();
        second.setId("set2");
        second.setLabel("Alpha");
        second.setSortPrio(2);
        SensorSet third = new SensorSet();
        third.setId("set3");
        third.setLabel("Beta");
        third.setSortPrio(1);
        List<SensorSet> sets = new ArrayList<SensorSet>(Arrays.asList(second, first, third));
        // Sorting goes by sortPrio first, then by label: Beta and Zeta share priority 1 and come
        // before Alpha at priority 2.
        Collections.sort(sets);
        assertEquals(Arrays.asList(third, first, second), sets);
        // contains accepts either a sensor or a bare id. door1 is in the set's id list; temp2 is
        // not.
        assertTrue(first.contains(SensorsTest.door("door1", 0)));
        assertFalse(first.contains("temp2"));

        NumberSensor temperature = SensorsTest.temperature("temp1", 0);
        SensorType numbers = new SensorType(NumberSensor.CLASS_PATH, "Temperature", 0);
        assertTrue(numbers.isType(temperature));
        // A type with a different class path and door1 as its second argument is still expected to
        // match the door, while the number-sensor type must not match it.
        assertTrue(new SensorType("/nbSensor/nbOther", "door1", 0).isType(SensorsTest.door("door1", 0)));
        assertFalse(numbers.isType(SensorsTest.door("door1", 0)));
        StateSensor status = SensorsTest.door("status1", 0);
        // Switching to the status class path makes a type built from this sensor a status type,
        // and that type then rejects an ordinary door.
        status.setClassPath(Sensor.STATUS_CLASSPATH);
        SensorType statusType = new SensorType(status);
        assertTrue(statusType.isStatus());
        assertTrue(statusType.isType(status));
        assertFalse(statusType.isType(SensorsTest.door("door1", 0)));

        Map<EnclosureKey, String> enclosures = new HashMap<EnclosureKey, String>();
        // A separately built key with the same two ids must find the entry, so EnclosureKey needs
        // value-based equals and hashCode.
        enclosures.put(new EnclosureKey("bot1", "pod1"), "Rack 7");
        assertEquals("Rack 7", enclosures.get(new EnclosureKey("bot1", "pod1")));
    }

    @Test
    void errorTypesAndThresholdAssociations() {
        ErrorType error = new ErrorType("Too hot");
        error.setAbbrev("HOT");
        error.setTextTitle("Temperature too high");
        error.setTextMessage(VarUtils.makeNLSStringList(Arrays.asList("line 1", "line 2")));
        // 4000000000 exceeds the int range, so this checks that the SNMP type is kept as a long.
        error.setSNMPVersion1SpecificType(4000000000L);
        assertEquals("Too hot", error.getLabel());
        assertEquals("HOT", error.getAbbrev());
        assertEquals("Temperature too high", error.getTextTitle());
        assertEquals(Arrays.asList("line 1", "line 2"), error.getTextMessage());
        assertEquals(4000000000L, error.getSNMPVersion1SpecificType());
        // Unset return-to-normal fields default to 0 and to an empty message list.
        assertEquals(0, error.getSNMPVersion1SpecificReturnToNormalType());
        assertTrue(error.getReturnToNormalTextMessage().isEmpty());
        // A null label is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new ErrorType(null));

        ThresholdPolicyAssociation association = new ThresholdPolicyAssociation("policy1", Arrays.asList("t1", "t2"));
        // Starting from t1 and t2: adding t3 records it as added, and re-adding t1 records
        // nothing. Removing t2 returns true and records it as removed, while removing the unknown
        // t9 returns false. That leaves t1 and t3, a size of 2.
        association.addThresholdId("t3");
        association.addThresholdId("t1");
        assertTrue(association.removeThresholdId("t2"));
        assertFalse(association.removeThresholdId("t9"));
        assertEquals(Arrays.asList("t3"), new ArrayList<String>(association.getAddedThresholds()));
        assertEquals(Arrays.asList("t2"), new ArrayList<String>(association.getRemovedThresholds()));
        assertEquals(2, association.getThresholdIdListSize());
        assertFalse(association.containsThresholdId(""));
        // resetModifications clears the pending added list but keeps t3 in the association.
        association.resetModifications();
        assertTrue(association.getAddedThresholds().isEmpty());
        assertTrue(association.containsThresholdId("t3"));
        // An empty policy id is rejected at construction.
        assertThrows(IllegalArgumentException.class, () -> new ThresholdPolicyAssociation("", null));
    }
}

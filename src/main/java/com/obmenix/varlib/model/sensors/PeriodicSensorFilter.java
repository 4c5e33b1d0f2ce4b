/*
 * Resamples a sensor history onto a fixed time grid that runs from _startTime to _endTime in steps
 * of _increment, replacing the history's times and values in place. At each grid time, an index is
 * moved past every sample timed at or before that grid time. The value recorded is then the one at
 * the new index, which is the first sample later than the grid time. Grid points are emitted only
 * once at least one sample lies at or before a grid time, and the walk stops when no later sample
 * remains. Numeric, state and string histories share this scheme; any other history is left
 * unchanged. toString describes the increment with localized time-unit text.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.DoubleList;
import com.obmenix.isxc.util.IntList;
import com.obmenix.isxc.util.LongList;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class PeriodicSensorFilter extends SensorFilter {
    
    
    /**
     * Shared by every filter and rounds to at most two fraction digits (set in the static block
     * below). It uses the default locale for both formatting and parsing, so the two steps in
     * format() match.
     */
    private final static NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

    /**
     * toString divides this by 1000 to get seconds, so it is read as milliseconds. The grid only
     * moves forward when it is positive.
     */
    private final long _increment;
    
    
    static {
        NUMBER_FORMAT.setMaximumFractionDigits(2);
    }
    
    
    /**
     * @param increment Increment for time period.
     */
    public PeriodicSensorFilter (long increment) {
        _increment = increment;
    }
    
        
    @Override
    public void filter (SensorHistory sensorHistory) {
        // Null histories and history types not listed below are left untouched.
        if (sensorHistory != null) {
            if (sensorHistory instanceof NumberSensorHistory) {
                LongList filterTimes = new LongList();
                DoubleList filterValues = new DoubleList();
                long[] times = sensorHistory.getTimes();
                double[] values = ((NumberSensorHistory)sensorHistory).getValues();
                // With null times, both arrays are replaced by empty ones.
                if (times != null) {
                    int i = 0;
                    boolean foundFirstValue = false;
                    // For example, times {10,20,30}, start 0, end 40 and increment 10 work out as
                    // follows. At 0 nothing has passed yet, so nothing is emitted. At 10 the index
                    // moves to 1 and (10, values[1]) is added. At 20 it moves to 2 and (20,
                    // values[2]) is added. At 30 the index reaches 3 and the loop stops.
                    for (long currentTime = _startTime;currentTime <= _endTime;currentTime += _increment) {
                        // Times must be ascending for a single forward pass to find every sample
                        // at or before the grid time.
                        while (i < times.length && times[i] <= currentTime) {
                            ++i;
                            foundFirstValue = true;
                        }
                        // No sample lies after this grid time, so there is no value left to
                        // record.
                        if (i == times.length) {
                            break;
                        }
                        if (foundFirstValue) {
                            filterTimes.add(currentTime);
                            // values[i] is the first sample timed after currentTime, not the last
                            // one at or before it.
                            filterValues.add(values[i]);
                        }
                    }
                }
                // NumberSensorHistory.setValues also clears its normalized values, which were
                // derived from the old array.
                sensorHistory.setTimes(filterTimes.toArray());
                ((NumberSensorHistory)sensorHistory).setValues(filterValues.toArray());
            } else if (sensorHistory instanceof StateSensorHistory) {
                // Same walk as the numeric branch, over int state values.
                LongList filterTimes = new LongList();
                IntList filterValues = new IntList();
                long[] times = sensorHistory.getTimes();
                int[] values = ((StateSensorHistory)sensorHistory).getValues();
                if (times != null) {
                    int i = 0;
                    boolean foundFirstValue = false;
                    for (long currentTime = _startTime;currentTime <= _endTime;currentTime += _increment) {
                        while (i < times.length && times[i] <= currentTime) {
                            ++i;
                            foundFirstValue = true;
                        }
                        if (i == times.length) {
                            break;
                        }
                        if (foundFirstValue) {
                            filterTimes.add(currentTime);
                            filterValues.add(values[i]);
                        }
                    }
                }
                sensorHistory.setTimes(filterTimes.toArray());
                ((StateSensorHistory)sensorHistory).setValues(filterValues.toArray());
            } else if (sensorHistory instanceof StringSensorHistory) {
                // Same walk again, over string values kept in a list.
                LongList filterTimes = new LongList();
                ArrayList<String> filterValues = new ArrayList<String>();
                long[] times = sensorHistory.getTimes();
                String[] values = ((StringSensorHistory)sensorHistory).getValues();
                if (times != null) {
                    int i = 0;
                    boolean foundFirstValue = false;
                    for (long currentTime = _startTime;currentTime <= _endTime;currentTime += _increment) {
                        while (i < times.length && times[i] <= currentTime) {
                            ++i;
                            foundFirstValue = true;
                        }
                        if (i == times.length) {
                            break;
                        }
                        if (foundFirstValue) {
                            filterTimes.add(currentTime);
                            filterValues.add(values[i]);
                        }
                    }
                }
                sensorHistory.setTimes(filterTimes.toArray());
                ((StringSensorHistory)sensorHistory).setValues(filterValues.toArray(new String[filterValues.size()]));
            }
        }
    }
    
    
    @Override
    public String toString () {
        // Integer division truncates, so 1500 ms gives 1 second and anything under 1000 ms gives
        // 0, which takes the "none" text.
        int secs = (int) (_increment/1000L);
        if (secs == 0) {
            ResourceBundle bundle = ResourceBundle.getBundle("com.obmenix.varlib.model.ResourceBundle");
            return bundle.getString("generic.none");
        } else if (secs <= 60) {
            ResourceBundle bundle = ResourceBundle.getBundle("com.obmenix.varlib.model.ResourceBundle");
            return MessageFormat.format(bundle.getString("timeValue.seconds"), Integer.valueOf(secs));
        } else if (secs <= 3600) { // Use minutes.
            // For example, 90 seconds is passed as 1.5 minutes, and 7200 seconds falls into the
            // hours branch as 2.
            return format("timeValue.minutes", secs/60.);
        } else if (secs <= 86400) { // Use hours.
            return format("timeValue.hours", secs/3600.);
        } else { // secs > 86400. Use days
            // For example, 90000 seconds is 1.041666… days, which format() rounds to 1.04.
            return format("timeValue.days", secs/86400.);
        }
    }
    
    
    /**
     * Formats the number to two fraction digits and parses it back, so MessageFormat receives the
     * rounded value; for example, 100/60 becomes "1.67" and then 1.67. If that parse fails, the
     * unrounded value is used instead.
     */
    private String format (String key, double value) {
        String result = NUMBER_FORMAT.format(value);
        ResourceBundle bundle = ResourceBundle.getBundle("com.obmenix.varlib.model.ResourceBundle");
        try {
            return MessageFormat.format(bundle.getString(key), 
                    NUMBER_FORMAT.parse(result));
        } catch (ParseException e) {
            return MessageFormat.format(bundle.getString(key), Double.valueOf(value));
        }
    }
    
    
}

/*
 * Holds a numeric history: one double for each timestamp kept by the base class, plus an array of
 * display values derived from them. normalizeSensorValues fills that array by running each stored
 * value through the calculator with the history's stored context and format request. setValues
 * clears it so it cannot go stale, and truncate shortens both arrays together with the base
 * history.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Arrays;

public class NumberSensorHistory extends SensorHistory {

    /**
     * Entry i pairs with timestamp i of the base history; the array is kept as given, not copied.
     */
    private double[] _values;
    /**
     * Null until normalizeSensorValues runs, and reset to null by setValues.
     */
    private double[] _normalizedValues;


    public NumberSensorHistory (
            String deviceGuid,
            String sensorId,
            long[] time,
            double[] values,
            NumSensorCalculationContext calcContext,
            UserNumSensorFormatRequest ufr
    ) {
        super(deviceGuid, sensorId, time, calcContext, ufr);
        _values = values;
    }


    /**
     * Passes the source's values array itself, so both histories then share it. Normalized values
     * are not carried over, so the copy starts without any.
     */
    public NumberSensorHistory (NumberSensorHistory toCopy) {
        this(
                toCopy.getDeviceId(),
                toCopy.getSensorId(),
                toCopy.getTimes(),
                toCopy.getValues(),
                (NumSensorCalculationContext) toCopy.getCalcContext(),
                (UserNumSensorFormatRequest) toCopy.getUserSensorFormatRequest()
                );
    }


    public double[] getValues () {
        return _values;
    }


    public double[] getNormalizedValues () {
        return _normalizedValues;
    }


    public void setValues (double[] values) {
        _values = values;
        // Normalized values were derived from the old array, so they are dropped rather than left
        // out of step with the new one.
        _normalizedValues = null;
    }


    @Override
    public NumberSensorValue getSensorValue (Sensor sensor, int index) {
        // Pairs the stored value with the base class's severity at the same index; the index must
        // be valid for _values.
        return new NumberSensorValue(
                    (NumberSensor) sensor,
                    getSeverity(index),
                    _values[index]
                    );
    }


    @Override
    public CalculatedNumSensorValue getCalculatedSensorValue (
                                Sensor sensor,
                                int index,
                                SensorValueCalculator svc,
                                ISensorValueTranslator svt
            ) {
        // Computes with the history's stored context and format request, passing false for
        // inputNormalized.
        return getSensorValue(sensor, index).getCalculatedValue(
                    svc,
                    svt,
                    false,
                    this.getCalcContext(),
                    this.getUserSensorFormatRequest()
                    );
    }


    @Override
    public void normalizeSensorValues (
            Sensor sensor,
            SensorValueCalculator svc,
            ISensorValueTranslator svt
    ) {
        // Computes one display number for each stored value, so the result has the same length as
        // _values and lines up with it index by index.
        if (_values == null) {
            _normalizedValues = null;
        }
        else {
            double[] nv = new double[_values.length];
            for (int i = 0; i < nv.length; ++i) {
                nv[i] = getCalculatedSensorValue(
                            sensor,
                            i,
                            svc,
                            svt
                            ).getDisplayNumValue();
            }
            _normalizedValues = nv;
        }
    }


    @Override
    public void truncate (int count) {
        // Keeps the first length minus count entries of each array; for example, 10 values
        // truncated by 3 leave the first 7. A count larger than the length makes Arrays.copyOf
        // throw NegativeArraySizeException.
        super.truncate(count);
        if (_values != null) {
            _values = Arrays.copyOf(_values, _values.length - count);
        }
        if (_normalizedValues != null) {
            _normalizedValues = Arrays.copyOf(_normalizedValues, _normalizedValues.length - count);
        }
    }


}

/*
 * Time series of string readings for one sensor. It keeps no separate normalized array:
 * getNormalizedValues returns the raw array and normalizeSensorValues does nothing. A single entry
 * becomes a StringSensorValue carrying the base history's severity at that index, and is
 * calculated with the history's calculation context.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Arrays;

public class StringSensorHistory extends SensorHistory
{
    private String[] _values;

    //----------------------------------------------------------------------------------------------------------------
    public StringSensorHistory( String deviceGuid, String sensorId, long[] time, String[] values, SensorCalculationContext calcContext )
    {
        // No user format request is kept for string histories, so the base class gets null.
        super( deviceGuid, sensorId, time, calcContext, null );
        _values = values;
    }

    //----------------------------------------------------------------------------------------------------------------
    public String[] getValues()
    {
        return _values;
    }

    //----------------------------------------------------------------------------------------------------------------
    public String[] getNormalizedValues()
    {
        // Returns the same array as getValues, since string readings are not transformed.
        return _values;
    }

    //----------------------------------------------------------------------------------------------------------------
    public void setValues( String[] values )
    {
        _values = values;
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public StringSensorValue getSensorValue(Sensor sensor, int index)
    {
        // A null entry yields a value whose isUnplugged is true; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return new StringSensorValue( (StringSensor)sensor, getSeverity(index), _values[index] );
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public CalculatedStringSensorValue getCalculatedSensorValue(Sensor sensor, int index, SensorValueCalculator svc, ISensorValueTranslator svt)
    {
        // inputNormalized is false because the stored strings are raw readings; the result is cast
        // to the string type.
        return (CalculatedStringSensorValue) getSensorValue(sensor, index).getCalculatedValue( svc, svt, false, getCalcContext() );
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void normalizeSensorValues(Sensor sensor, SensorValueCalculator svc, ISensorValueTranslator svt)
    {
        // no-op
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void truncate(int count)
    {
        super.truncate(count);
        if (_values != null)
        {
            // Keeps the first length minus count strings, matching the rows the base history
            // drops.
            _values = Arrays.copyOf(_values, _values.length - count);
        }
    }
}

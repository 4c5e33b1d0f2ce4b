/*
 * Holds a time series of integer state readings for one sensor, alongside an optional array of
 * display numbers derived from them. Raw values come in through the constructor or setValues.
 * normalizeSensorValues wraps each raw value in a StateSensorValue, runs it through the calculator
 * with this history's calculation context and user format request, and stores the display numbers.
 * setValues clears the derived array, so normalizeSensorValues must run again after the values are
 * replaced, and truncate shortens both arrays together with the base history.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Arrays;

public class StateSensorHistory extends SensorHistory
{
    /**
     * Raw state readings, indexed in step with the base history's times and severities; may be
     * null.
     */
    private int[] _values;
    /**
     * Display numbers from normalizeSensorValues, one per raw value; null until that call and
     * reset to null by setValues.
     */
    private int[] _normalizedValues;

    //----------------------------------------------------------------------------------------------------------------
    public StateSensorHistory( String deviceGuid, String sensorId, long[] time, int[] values,
                               StateSensorCalculationContext calcContext, UserStateSensorFormatRequest ufr )
    {
        super( deviceGuid, sensorId, time, calcContext, ufr );
        // The caller's array is kept by reference, so later changes to it show through here.
        _values = values;
    }

    //----------------------------------------------------------------------------------------------------------------
    public StateSensorHistory( StateSensorHistory toCopy )
    {
        // Normalized values are not carried over, so the copy has none until normalizeSensorValues
        // runs; both casts throw ClassCastException if the source holds non-state context or
        // request types.
        this( toCopy.getDeviceId(), toCopy.getSensorId(), toCopy.getTimes(), toCopy.getValues(),
              (StateSensorCalculationContext)toCopy.getCalcContext(), (UserStateSensorFormatRequest)toCopy.getUserSensorFormatRequest() );
    }

    //----------------------------------------------------------------------------------------------------------------
    public int[] getValues()
    {
        return _values;
    }

    //----------------------------------------------------------------------------------------------------------------
    public int[] getNormalizedValues()
    {
        return _normalizedValues;
    }

    //----------------------------------------------------------------------------------------------------------------
    public void setValues( int[] values )
    {
        _values = values;
        // The old display numbers would no longer match the new raw array, so they are dropped.
        _normalizedValues = null;
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public StateSensorValue getSensorValue(Sensor sensor, int index)
    {
        // Severity comes from the base history at the same index; an index outside _values throws
        // ArrayIndexOutOfBoundsException.
        return new StateSensorValue( (StateSensor)sensor, getSeverity(index), _values[index] );
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public CalculatedStateSensorValue getCalculatedSensorValue(Sensor sensor, int index, SensorValueCalculator svc, ISensorValueTranslator svt)
    {
        // inputNormalized is false because _values holds raw source readings, not display values.
        return getSensorValue(sensor, index).getCalculatedValue(svc, svt, false, getCalcContext(), getUserSensorFormatRequest());
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void normalizeSensorValues(Sensor sensor, SensorValueCalculator svc, ISensorValueTranslator svt)
    {
        // With no raw values there is nothing to derive, so the derived array is cleared as well.
        if (_values == null)
        {
            _normalizedValues = null;
            return;
        }
        int[] nv = new int[ _values.length ];
        for( int i = 0; i < nv.length; i++ )
        {
            // Each entry is computed on its own, so normalized[i] always corresponds to
            // _values[i].
            nv[i] =  getCalculatedSensorValue(sensor, i, svc, svt ).getDisplayNumValue();
        }
        _normalizedValues = nv;
    }

    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void truncate(int count)
    {
        super.truncate(count);
        if (_values != null)
        {
            // Keeps the first length minus count entries, dropping the last count; e.g. 10 values
            // truncated by 3 keep indices 0 to 6, and a count above the length makes copyOf throw
            // NegativeArraySizeException.
            _values = Arrays.copyOf(_values, _values.length - count);
        }

        if (_normalizedValues != null)
        {
            // Cut by the same count so the derived array stays aligned with the raw one.
            _normalizedValues = Arrays.copyOf(_normalizedValues, _normalizedValues.length - count);
        }
    }
}

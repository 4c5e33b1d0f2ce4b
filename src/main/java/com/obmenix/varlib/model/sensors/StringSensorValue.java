/*
 * Wraps one string reading and forwards it to a SensorValueCalculator. Instance methods pass the
 * wrapped sensor and text to static overloads, which check their arguments and call
 * getStringSensorValue with either a normalization flag or a calculation context. Null text marks
 * an unplugged sensor, and values order by String.compareTo.
 */
package com.obmenix.varlib.model.sensors;

public class StringSensorValue extends SensorValue<StringSensor>
{
    /**
     * Reading text; null means the sensor is unplugged.
     */
    private String _value;

    public StringSensorValue( StringSensor sensor, String value  )
    {
        // Severity is taken from the sensor's severity at construction time.
        this( sensor, sensor.getSeverity().getValue(), value );
        _value = value;
    }

    public StringSensorValue( StringSensor sensor, int severity, String value )
    {
        super( sensor, severity );
        _value = value;
    }

    public boolean isUnplugged()
    {
        // Only null counts as unplugged; an empty string is a real reading.
        return _value == null;
    }

    public CalculatedStringSensorValue getCalculatedValue( SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, boolean normalizeValue )
    {
        return getCalculatedValue( getSensor(), _value, svc, svt, inputNormalized, normalizeValue );
    }

    public CalculatedStringSensorValue getCalculatedValue( SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, SensorCalculationContext calcContext, UserSensorFormatRequest ufr )
    {
        return getCalculatedValue( getSensor(), _value, svc, svt, inputNormalized, calcContext );
    }

    public SensorCalculationContext getCalculatedValueContext(SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue)
    {
        // Goes through the static overload, which rejects a null sensor before asking it for the
        // context.
        return getCalculatedValueContext( getSensor(), svc, svt, normalizeValue );
    }

    public static CalculatedStringSensorValue getCalculatedValue( Sensor sensor, String value, SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, boolean normalizeValue )
    {
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        if (svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        return svc.getStringSensorValue( svt, sensor.getFormat(), value, inputNormalized, normalizeValue );
    }

    public static CalculatedStringSensorValue getCalculatedValue( Sensor sensor, String value, SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, SensorCalculationContext calcContext )
    {
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        if (svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        if (calcContext == null)
        {
            throw new NullPointerException( "SensorCalculationContext parameter cannot be null" );
        }

        // The context is required on this path, unlike the flag-based overload above.
        return svc.getStringSensorValue( svt, sensor.getFormat(), value, inputNormalized, calcContext );
    }

    public static SensorCalculationContext getCalculatedValueContext(StringSensor sensor, SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue)
    {
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        return sensor.getCalculatedValueContext( svc, svt, normalizeValue );
    }

    @Override
    public int compareTo(SensorValue<StringSensor> obj)
    {
        if(obj instanceof StringSensorValue)
        {
            StringSensorValue other = (StringSensorValue)obj;
            // Lexicographic, case-sensitive order, e.g. "Off" sorts before "On" and "Z" before
            // "a"; both readings must be non-null for this call.
            return _value.compareTo(other._value);
        }

        return super.compareTo(obj);
    }
}

/*
 * Wraps one integer reading of a state sensor and hands it to a SensorValueCalculator to get its
 * display form. Instance methods pass the wrapped sensor and value to static overloads, which
 * check their arguments and then call the calculator either with explicit normalization flags or
 * with a StateSensorCalculationContext. getSourceValueFromDisplay runs the other way: it parses
 * display text with a locale-aware number format and asks the calculator for the matching source
 * value. A negative reading counts as unplugged, and values order by their integer reading.
 */
package com.obmenix.varlib.model.sensors;

import java.text.NumberFormat;

public class StateSensorValue extends SensorValue<StateSensor>
{
    /**
     * Raw state reading; any negative number marks an unplugged sensor.
     */
    private final int _value;

    public StateSensorValue( StateSensor sensor, int value  )
    {
        // Severity is fixed from the sensor's severity at construction time, not read again later.
        super( sensor, sensor.getSeverity().getValue() );
        _value = value;
    }

    public StateSensorValue( StateSensor sensor, int severity, int value  )
    {
        super( sensor, severity );
        _value = value;
    }

    public int intValue()
    {
        return _value;
    }

    public boolean isUnplugged()
    {
        // Zero is a valid state; e.g. -1 counts as unplugged while 0 does not.
        return _value < 0;
    }

    public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, boolean normalizeValue )
    {
        return getCalculatedValue( getSensor(), _value, svc, svt, inputNormalized, normalizeValue );
    }

    public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator svc,
                                                          ISensorValueTranslator svt,
                                                          boolean inputNormalized,
                                                          SensorCalculationContext calcContext,
                                                          UserSensorFormatRequest ufr )
    {
        // Takes the context path, so calcContext must be a StateSensorCalculationContext or the
        // static overload throws IllegalArgumentException.
        return getCalculatedValue( getSensor(), _value, svc, svt, inputNormalized, calcContext, ufr );
    }

    public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator svc,
                                                          ISensorValueTranslator svt,
                                                          boolean inputNormalized,
                                                          boolean normalizeValue,
                                                          UserSensorFormatRequest ufr )
    {
        return getCalculatedValue( getSensor(), _value, svc, svt, inputNormalized, normalizeValue, ufr );
    }

    public StateSensorCalculationContext getCalculatedValueContext(SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue, UserSensorFormatRequest ufr)
    {
        // getSensor returns the StateSensor this value was built with, so the StateSensor overload
        // below is chosen.
        return getCalculatedValueContext( getSensor(), svc, svt, normalizeValue, ufr );
    }

    public static CalculatedStateSensorValue getCalculatedValue( Sensor sensor, int value, SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, boolean normalizeValue )
    {
        // A null user format request is allowed and is passed on as null.
        return getCalculatedValue( sensor, value, svc, svt, inputNormalized, normalizeValue, null );
    }

    public static CalculatedStateSensorValue getCalculatedValue( Sensor sensor,
                                                                 int value,
                                                                 SensorValueCalculator svc,
                                                                 ISensorValueTranslator svt,
                                                                 boolean inputNormalized,
                                                                 boolean normalizeValue,
                                                                 UserSensorFormatRequest ufr )
    {
        // These explicit checks give named NullPointerException messages before anything is handed
        // to the calculator.
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        if (svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        // The ufr parameter may be null; otherwise it must be a UserStateSensorFormatRequest
        if ( ufr != null && !(ufr instanceof UserStateSensorFormatRequest) )
        {
            throw new IllegalArgumentException( "UserSensorFormatRequest parameter must be UserStateSensorFormatRequest"  );
        }

        // The instanceof check above guarantees this cast succeeds, and a null ufr simply casts to
        // null.
        return svc.getStateSensorValue( svt, sensor.getFormat(), value, inputNormalized, normalizeValue, (UserStateSensorFormatRequest)ufr );
    }

    /**
     * Same checks and call as the Sensor overload, except the format is passed in directly instead
     * of being read from a sensor.
     */
    public static CalculatedStateSensorValue getCalculatedValue( SensorFormat sensorFormat,
                                                                 int value,
                                                                 SensorValueCalculator svc,
                                                                 ISensorValueTranslator svt,
                                                                 boolean inputNormalized,
                                                                 boolean normalizeValue,
                                                                 UserSensorFormatRequest ufr )
    {
        if ( sensorFormat == null)
        {
            throw new NullPointerException( "Sensor format parameter cannot be null" );
        }

        if ( svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        // The ufr parameter may be null; otherwise it must be a UserStateSensorFormatRequest
        if ( ufr != null && !(ufr instanceof UserStateSensorFormatRequest) )
        {
            throw new IllegalArgumentException( "UserSensorFormatRequest parameter must be UserStateSensorFormatRequest"  );
        }

        return svc.getStateSensorValue( svt, sensorFormat, value, inputNormalized, normalizeValue, (UserStateSensorFormatRequest)ufr );
    }

    /**
     * Context-based variant that supplies no user format request.
     */
    public static CalculatedStateSensorValue getCalculatedValue( Sensor sensor, int value, SensorValueCalculator svc, ISensorValueTranslator svt, boolean inputNormalized, SensorCalculationContext calcContext )
    {
        return getCalculatedValue( sensor, value, svc, svt, inputNormalized, calcContext, null );
    }

    public static CalculatedStateSensorValue getCalculatedValue( Sensor sensor,
                                                                 int value,
                                                                 SensorValueCalculator svc,
                                                                 ISensorValueTranslator svt,
                                                                 boolean inputNormalized,
                                                                 SensorCalculationContext calcContext,
                                                                 UserSensorFormatRequest ufr )
    {
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        if (svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        // Unlike ufr, the context is required here and must also be of the state type.
        if (calcContext == null)
        {
            throw new NullPointerException( "SensorCalculationContext parameter cannot be null" );
        }

        if ( !(calcContext instanceof StateSensorCalculationContext) )
        {
            throw new IllegalArgumentException( "SensorCalculationContext parameter must be StateSensorCalculationContext"  );
        }

        // The ufr parameter may be null; otherwise it must be a UserStateSensorFormatRequest
        if ( ufr != null && !(ufr instanceof UserStateSensorFormatRequest) )
        {
            throw new IllegalArgumentException( "UserSensorFormatRequest parameter must be UserStateSensorFormatRequest"  );
        }

        // This path carries no normalizeValue flag; the calculator gets the state context in its
        // place.
        return svc.getStateSensorValue( svt, sensor.getFormat(), value, inputNormalized, (StateSensorCalculationContext)calcContext, (UserStateSensorFormatRequest)ufr );
    }

    public static StateSensorCalculationContext getCalculatedValueContext(StateSensor sensor, SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue, UserSensorFormatRequest ufr)
    {
        if (sensor == null)
        {
            throw new NullPointerException( "Sensor parameter cannot be null" );
        }

        // The sensor builds the context from the calculator, translator, normalization flag and
        // request.
        return sensor.getCalculatedValueContext( svc, svt, normalizeValue, ufr );
    }

    public static int getSourceValueFromDisplay( String dspValStr, SensorValueCalculator svc, boolean outputNormalized, StateSensorCalculationContext calcContext )
    {
        if ( svc == null )
        {
            throw new NullPointerException("SensorValueCalculator parameter cannot be null");
        }

        // -1 stays the result for null text, text that does not parse, and any exception thrown
        // while converting.
        int srcVal = -1;

        if ( dspValStr != null )
        {
            try
            {
                NumberFormat nf;
                // Without a context locale the JVM default is used; e.g. "1.234" parses to 1234
                // under a German locale but to 1.234, then 1, under a US locale.
                if ( calcContext != null && calcContext.getDisplayLocale() != null )
                {
                    nf = NumberFormat.getNumberInstance( calcContext.getDisplayLocale() );
                }
                else
                {
                    nf = NumberFormat.getNumberInstance();
                }

                // NumberFormat.parse reads a leading number and ignores trailing text, so "3abc"
                // gives 3, and intValue drops any fraction.
                int dspVal = nf.parse( dspValStr ).intValue();
                // Exceptions from the calculator are caught below too, so they also produce -1.
                srcVal = getSourceValueFromDisplay( dspVal, svc, outputNormalized, calcContext );
            }
            catch ( Throwable e )
            {
                // Nothing to do.  Source value will remain as invalid for non-numeric digits.
            }
        }

        return srcVal;
    }

    public static int getSourceValueFromDisplay( int dspVal, SensorValueCalculator svc, boolean outputNormalized, StateSensorCalculationContext calcContext )
    {
        if ( svc == null )
        {
            throw new NullPointerException("SensorValueCalculator parameter cannot be null");
        }

        // Only svc is checked here; calcContext is passed on as given.
        return svc.getStateSensorSourceValue( dspVal, outputNormalized, calcContext );
    }

    @Override
    public int compareTo( SensorValue<StateSensor> obj )
    {
        if ( obj instanceof StateSensorValue)
        {
            // Orders by reading alone and ignores severity; e.g. 2 against 5 gives -3.
            return _value - ((StateSensorValue)obj)._value;
        }

        // Values of other kinds fall back to the base ordering.
        return super.compareTo(obj);
    }
}

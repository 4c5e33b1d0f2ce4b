/*
 * Sensor whose current value is a string variable. It reads that variable as an nbVarString,
 * turning a null variable into null text, and passes the text to StringSensorValue's static
 * calculation methods, or asks the calculator for a string calculation context built from its own
 * format.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarValue;

public class StringSensor extends Sensor
{
    public static final String CLASS_PATH = "/nbSensor/nbStringSensor";

    public SensorValue<?> getSensorValue()
    {
        // Casts directly, so a non-null value that is not an nbVarString throws ClassCastException
        // here.
        return new StringSensorValue(this, getValue().isVarNull() ? null : ((nbVarString)getValue()).getValue());
    }

    private String getCurrentValueAsString()
    {
        try
        {
            String nsv = null;
            nbVarValue value = getValue();
            // A null variable gives null, and a value of another type also yields null instead of
            // failing the cast.
            if ( value.isVarNull() )
            {
                nsv = null;
            }
            else if ( value instanceof nbVarString )
            {
                nsv = ((nbVarString)value).getValue();
            }

            return nsv;
        }
        catch (ClassCastException e)
        {
            // Prints the sensor id to standard error, then rethrows so callers still see the
            // exception.
            System.err.println("id = " + getId());
            throw e;
        }
    }

    public CalculatedStringSensorValue getCalculatedValue( SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue )
    {
        // inputNormalized is false because the text is the sensor's own current value.
        return StringSensorValue.getCalculatedValue( this, getCurrentValueAsString(), svc, svt, false, normalizeValue );
    }

    public CalculatedStringSensorValue getCalculatedValue( SensorValueCalculator svc, ISensorValueTranslator svt, SensorCalculationContext calcContext, UserSensorFormatRequest ufr )
    {
        return StringSensorValue.getCalculatedValue( this, getCurrentValueAsString(), svc, svt, false, calcContext );
    }

    public SensorCalculationContext getCalculatedValueContext(SensorValueCalculator svc, ISensorValueTranslator svt, boolean normalizeValue, UserSensorFormatRequest ufr)
    {
        if ( svc == null)
        {
            throw new NullPointerException( "SensorValueCalculator parameter cannot be null" );
        }

        // The context comes from this sensor's format and the normalization flag.
        return svc.getStringSensorCalculationContext( svt, getFormat(), normalizeValue );
    }
}

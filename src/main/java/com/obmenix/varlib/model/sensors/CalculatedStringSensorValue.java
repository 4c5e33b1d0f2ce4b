/*
 * Holds a string sensor reading for display as the display and source strings, with a plain
 * SensorCalculationContext kept by the base class for locale and normalization.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Locale;

public class CalculatedStringSensorValue extends CalculatedSensorValue
{
    private final String _dspStrVal;
    private final String _srcStrVal;

    public CalculatedStringSensorValue(String dspStr, Locale locale, boolean normalize, int knownValue, boolean inputNormalized, String dspVal, String srcVal)
    {
        // Wraps the locale and normalize flag in a new context and reuses the context-based
        // constructor, so both paths set the same fields.
        this(dspStr, new SensorCalculationContextImpl(locale, normalize),
             knownValue, inputNormalized, dspVal, srcVal);
    }

    public CalculatedStringSensorValue(String dspStr, SensorCalculationContext calcContext, int knownValue, boolean inputNormalized, String dspVal, String srcVal)
    {
        super(dspStr, calcContext, knownValue, inputNormalized);
        _dspStrVal = dspVal;
        _srcStrVal = srcVal;
    }

    public String getDisplaySensorValue()
    {
        return _dspStrVal;
    }

    public String getStartSensorValue()
    {
        return _srcStrVal;
    }
}

package com.obmenix.varlib.model.sensors;

import java.util.Locale;

/**
 * Base result of a sensor calculation. It answers the context queries itself by delegating to the
 * context it holds.
 */
public class CalculatedSensorValue implements SensorCalculationContext
{
    /**
     * Codes for knownValue. They are not range checked, so any other int makes both
     * isDisplayValueOk and isValueUnplugged false.
     */
    public static final int VALUE_OK = 0;
    public static final int VALUE_UNPLUGGED = 1;
    public static final int VALUE_UNKNOWN = 2;

    private final String _dspStr;
    private final SensorCalculationContext _calcContext;

    private final int _knownValue;
    private final boolean _inputNormalized;

    public CalculatedSensorValue(String dspStr, Locale locale, boolean normalize, int knownValue, boolean inputNormalized)
    {
        _dspStr = dspStr;
        // This constructor builds its own context from just the locale and the normalize flag.
        _calcContext = new SensorCalculationContextImpl(locale, normalize);

        _knownValue = knownValue;
        _inputNormalized = inputNormalized;
    }
    
    public CalculatedSensorValue(String dspStr, SensorCalculationContext calcContext, int knownValue, boolean inputNormalized)
    {
        _dspStr = dspStr;
        // The context is not checked for null, and every delegating getter dereferences it.
        _calcContext = calcContext;

        _knownValue = knownValue;
        _inputNormalized = inputNormalized;
    }
    
    public String getDisplayValue()
    {
        return _dspStr;
    }

    public SensorCalculationContext getCalculationContext()
    {
        return _calcContext;
    }

    @Override
        public boolean isDisplayValueNormalized()
    {
        return _calcContext.isDisplayValueNormalized();
    }

    @Override
        public Locale getDisplayLocale()
    {
        return _calcContext.getDisplayLocale();
    }

    /**
     * The value may be one of the follows:
     * <p>0 if the value is normal (no unplugged or unknown)
     * <p>1 if the value is unplugged
     * <p>2 if the value is unknown
     * @return value retrieval result
     */
    public int getValueCalcResult()
    {
        return _knownValue;
    }

    /**
     * Returns true if the value is from an unplugged sensor, false otherwise.
     * @return true if unplugged, false otherwise
     */
    public boolean isValueUnplugged()
    {
        return _knownValue == VALUE_UNPLUGGED;
    }

    /**
     * Returns true if the value is calculated from a sensor with known value and is a normal value (no unplugged and unknown).
     * @return true if this is normal display value, false otherwise.
     */
    public boolean isDisplayValueOk()
    {
        return _knownValue == VALUE_OK;
    }

    /**
     * This describes the input; isDisplayValueNormalized comes from the context and can differ.
     */
    public boolean isSourceValueNormalized()
    {
        return _inputNormalized;
    }
}

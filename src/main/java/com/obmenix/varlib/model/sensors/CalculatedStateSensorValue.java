/*
 * Holds the result of mapping a state sensor reading for display: the display and source state
 * indexes plus a StateSensorCalculationContext, kept by the base class, to which the enum id and
 * mapping queries are forwarded. The loose-argument constructor builds a
 * StateSensorCalculationContextImpl from the display enum id and mapping list.
 */
package com.obmenix.varlib.model.sensors;

import java.util.List;
import java.util.Locale;

public class CalculatedStateSensorValue extends CalculatedSensorValue implements StateSensorCalculationContext
{
    private final int _dspStateIdx;
    private final int _srcStateIdx;

    public CalculatedStateSensorValue(String dspStr, Locale locale, boolean normalize, int knownValue, boolean inputNormalized, int dspVal, int srcVal,
                                      String dspUID, StateEnumMappingList semList)
    {
        // Builds the context from the locale, normalize flag, dspUID and semList, then reuses the
        // context-based constructor.
        this(dspStr, new StateSensorCalculationContextImpl(locale, normalize, dspUID, semList),
             knownValue, inputNormalized, dspVal, srcVal);
    }

    public CalculatedStateSensorValue(String dspStr, StateSensorCalculationContext calcContext, int knownValue, boolean inputNormalized, int dspVal, int srcVal)
    {
        super(dspStr, calcContext, knownValue, inputNormalized);
        _dspStateIdx = dspVal;
        _srcStateIdx = srcVal;
    }

    @Override
        public StateSensorCalculationContext getCalculationContext()
    {
        // Both constructors pass a StateSensorCalculationContext to the base class, so this cast
        // always holds.
        return (StateSensorCalculationContext) super.getCalculationContext();
    }

    public int getDisplayNumValue()
    {
        return _dspStateIdx;
    }

    public int getStartNumValue()
    {
        return _srcStateIdx;
    }

    @Override
        public String getDisplayEnumVarID()
    {
        return getCalculationContext().getDisplayEnumVarID();
    }

    @Override
    public StateEnumMappingList getStateEnumMappings()
    {
        return getCalculationContext().getStateEnumMappings();
    }

    @Override
    public List<StateEnumIndex> getDisplayStateEnumMappings(UserStateSensorFormatRequest ufr)
    {
        return getCalculationContext().getDisplayStateEnumMappings(ufr);
    }
}

/*
 * Holds the result of converting a numeric sensor reading for display: the formatted text without
 * units, the display and source numbers, and the unit and conversion settings. Those settings live
 * in a NumSensorCalculationContext that the base class stores, and every context query here is
 * forwarded to it, so the value and its context always agree. Callers either pass a ready context
 * or let the long constructor build a NumSensorCalculationContextImpl from loose arguments.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Locale;

public class CalculatedNumSensorValue extends CalculatedSensorValue implements NumSensorCalculationContext
{
    private final String _dspValStr;
    private final double _dspNumVal;
    private final double _srcNumVal;

    public CalculatedNumSensorValue(String dspStr, Locale locale, boolean normalize, int knownValue, boolean inputNormalized, String dspValStr,  double dspVal, double srcVal,
                                    String dspShortLabel, String dspLongLabel, String dspUID, String dspDID, String srcUID, String srcDID,
                                    int convertFlag, int incUnitsFlag)
    {
        // Packs the locale, normalize flag, unit labels, unit ids and the two flags into a new
        // context, then defers to the context-based constructor so both paths set the same fields.
        this(dspStr, new NumSensorCalculationContextImpl(locale, normalize,
                    dspShortLabel, dspLongLabel,
                    dspUID, dspDID,
                    srcUID, srcDID,
                    convertFlag, incUnitsFlag),
             knownValue, inputNormalized, dspValStr, dspVal, srcVal);
    }

    public CalculatedNumSensorValue(String dspStr, NumSensorCalculationContext calcContext, int knownValue, boolean inputNormalized, String dspValStr,  double dspVal, double srcVal)
    {
        super(dspStr, calcContext, knownValue, inputNormalized);
        _dspValStr = dspValStr;
        _dspNumVal = dspVal;
        _srcNumVal = srcVal;
    }

    @Override
        public NumSensorCalculationContext getCalculationContext()
    {
        // The cast always succeeds because both constructors hand a NumSensorCalculationContext to
        // the base class, which returns that same object.
        return (NumSensorCalculationContext) super.getCalculationContext();
    }

    /**
     * Text form of the display number alone; getDisplayValue from the base class returns the full
     * display string passed as dspStr.
     */
    public String getDisplayValueNoUnits()
    {
        return _dspValStr;
    }

    public double getDisplayNumValue()
    {
        return _dspNumVal;
    }

    /**
     * The source number given as srcVal, kept next to the display number so both can be read back.
     */
    public double getStartNumValue()
    {
        return _srcNumVal;
    }

    @Override
        public String getDisplayUnitsShortLabel()
    {
        return getCalculationContext().getDisplayUnitsShortLabel();
    }

    @Override
        public String getDisplayUnitsLongLabel()
    {
        return getCalculationContext().getDisplayUnitsLongLabel();
    }

    @Override
        public String getDisplayUnitsVarID()
    {
        return getCalculationContext().getDisplayUnitsVarID();
    }

    @Override
        public String getDisplayUnitsDdfID()
    {
        return getCalculationContext().getDisplayUnitsDdfID();
    }

    @Override
        public String getStartUnitsVarID()
    {
        return getCalculationContext().getStartUnitsVarID();
    }

    @Override
        public String getStartUnitsDdfID()
    {
        return getCalculationContext().getStartUnitsDdfID();
    }

    @Override
        public int getConvertedSetting()
    {
        return getCalculationContext().getConvertedSetting();
    }

    @Override
        public boolean isConvertedValue()
    {
        return getCalculationContext().isConvertedValue();
    }

    @Override
        public boolean isConvertedValueDelta()
    {
        return getCalculationContext().isConvertedValueDelta();
    }

    @Override
        public int getIncludeUnitsSetting()
    {
        return getCalculationContext().getIncludeUnitsSetting();
    }

    @Override
        public boolean doesDisplayValueIncludeUnits()
    {
        return getCalculationContext().doesDisplayValueIncludeUnits();
    }

    @Override
        public boolean useUnitsLongLabelForDisplay()
    {
        return getCalculationContext().useUnitsLongLabelForDisplay();
    }
}

/*
 * Stores the unit labels, unit ids and the two integer settings that describe how a numeric sensor
 * value is converted and labelled, on top of the locale and normalize flag kept by its base class.
 * The boolean queries are derived from the two integers instead of being stored, so they can never
 * disagree with them.
 */
package com.obmenix.varlib.model.sensors;

import java.util.Locale;

public class NumSensorCalculationContextImpl extends SensorCalculationContextImpl implements NumSensorCalculationContext
{
    private final String _dspUnitsShortLabel;
    private final String _dspUnitsLongLabel;
    private final String _srcUnitsVarID;
    private final String _dspUnitsVarID;
    private final String _srcUnitsDdfID;
    private final String _dspUnitsDdfID;

    /**
     * Takes CONVERT_NO, CONVERT_YES or CONVERT_DELTA; isConvertedValue treats anything but
     * CONVERT_NO as converted, so CONVERT_DELTA (2) gives true from both isConvertedValue and
     * isConvertedValueDelta.
     */
    private final int _convertValue;
    /**
     * Takes UNITLABEL_NO, UNITLABEL_SHORT or UNITLABEL_LONG; with UNITLABEL_SHORT (1)
     * doesDisplayValueIncludeUnits is true while useUnitsLongLabelForDisplay is false.
     */
    private final int _includeUnits;

    public NumSensorCalculationContextImpl(Locale locale, boolean normalize,
                                           String dspShortLabel, String dspLongLabel,
                                           String dspUID, String dspDID, String srcUID, String srcDID,
                                           int convertFlag, int incUnitsFlag)
    {
        super(locale, normalize);

        _dspUnitsShortLabel = dspShortLabel;
        _dspUnitsLongLabel = dspLongLabel;
        _dspUnitsVarID = dspUID;
        _dspUnitsDdfID = dspDID;
        _srcUnitsVarID = srcUID;
        _srcUnitsDdfID = srcDID;
        _convertValue = convertFlag;
        _includeUnits = incUnitsFlag;
    }

    @Override
        public String getDisplayUnitsShortLabel()
    {
        return _dspUnitsShortLabel;
    }

    @Override
        public String getDisplayUnitsLongLabel()
    {
        return _dspUnitsLongLabel;
    }

    @Override
    public String getDisplayUnitsVarID()
    {
        return _dspUnitsVarID;
    }

    @Override
    public String getDisplayUnitsDdfID()
    {
        return _dspUnitsDdfID;
    }

    @Override
        public String getStartUnitsVarID()
    {
        return _srcUnitsVarID;
    }

    @Override
        public String getStartUnitsDdfID()
    {
        return _srcUnitsDdfID;
    }

    @Override
        public int getConvertedSetting()
    {
        return _convertValue;
    }

    @Override
        public boolean isConvertedValue()
    {
        return _convertValue != CONVERT_NO;
    }

    @Override
        public boolean isConvertedValueDelta()
    {
        return _convertValue == CONVERT_DELTA;
    }

    @Override
        public int getIncludeUnitsSetting()
    {
        return _includeUnits;
    }

    @Override
        public boolean doesDisplayValueIncludeUnits()
    {
        return _includeUnits != UNITLABEL_NO;
    }

    @Override
        public boolean useUnitsLongLabelForDisplay()
    {
        return _includeUnits == UNITLABEL_LONG;
    }

}

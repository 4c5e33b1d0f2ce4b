package com.obmenix.varlib.model.sensors;

/**
 * Adds unit labels, unit ids and conversion settings to the base calculation context.
 */
public interface NumSensorCalculationContext extends SensorCalculationContext
{
    /**
     * Values for the convert setting: none, a full conversion, or a conversion as a delta.
     */
    public static final int CONVERT_NO = 0;
    public static final int CONVERT_YES = 1;
    public static final int CONVERT_DELTA = 2;

    /**
     * Values for the include-units setting: no label, the short label, or the long label.
     */
    public static final int UNITLABEL_NO = 0;
    public static final int UNITLABEL_SHORT = 1;
    public static final int UNITLABEL_LONG = 2;

    /**
     * Returns the display shorthand string for this units.
     * @return the short label for this
     */
    String getDisplayUnitsShortLabel();

    /**
     * Returns the long label for the display units
     * @return long text label for the display units
     */
    String getDisplayUnitsLongLabel();

    /**
     * Returns the device variable id for the display
     * @return the device variable id for the display
     */
    String getDisplayUnitsVarID();

    /**
     * Returns the device descriptor file id for the display enumeration
     * @return the device descriptor file id for the display units
     */
    String getDisplayUnitsDdfID();

    /**
     * Returns the variable id for the start
     * @return the variable id for the start
     */
    String getStartUnitsVarID();

    /**
     * Returns the device descriptor file id for the start units
     * @return the device descriptor file id for the start units
     */
    String getStartUnitsDdfID();

    /**
     * Returns the setting for units conversion
     * @return the units conversion setting.
     * @see #CONVERT_DELTA
     * @see #CONVERT_NO
     * @see #CONVERT_YES
     */
    int getConvertedSetting();

    /**
     * Returns true if the source value is converted to display value or false if not converted.
     * @return true if converted
     */
    boolean isConvertedValue();

    /**
     * Returns true if the source value is converted to display value as a delta.
     * @return true is converted value is delta, false otherwise
     */
    boolean isConvertedValueDelta();

    /**
     * Returns the setting for include units in value string
     * @return the units inclusion setting
     * @see #UNITLABEL_NO
     * @see #UNITLABEL_SHORT
     * @see #UNITLABEL_LONG
     */
    int getIncludeUnitsSetting();

    /**
     * Returns true if the display value includes units.
     * @return true if display value includes units, false otherwise.
     */
    boolean doesDisplayValueIncludeUnits();

    /**
     * Returns true if units long label is to be used for the display value.
     * @return true if the units lon label is to be used, false otherwise
     */
    boolean useUnitsLongLabelForDisplay();

}

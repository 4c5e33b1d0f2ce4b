package com.obmenix.varlib.model.sensors;

import java.util.Locale;

/**
 * User defined sensor value translator if the default behavior does not translate the sensor value appropriately.
 */
public interface ISensorValueTranslator
{
    /**
     * resolve the string sensor value
     * @param value the sensor value to be resolved. Could be a Frame, enum or string value
     * @return the resolved sensor value string.
     */
    public String resolveSensorValueString(String value);

    /**
     * Returns the locale for this translation.
     * @return the translation Locale.
     */
    public Locale getLocale();
}

/*
 * Models a numeric sensor whose raw value arrives as one of several numeric variable types and is
 * first turned into a double, with NaN when the variable is null or of no listed type. Every
 * value, string and calculated-value method then hands that double, together with this sensor, to
 * the static helpers in NumberSensorValue, which check the arguments and call the
 * SensorValueCalculator. Each of those forwarding calls passes false for the inputNormalized flag.
 * Minimum and maximum values are read from two named slots through get(). Calculation contexts are
 * built from this sensor's own format, and getUnitsShortLabel uses such a context to produce a
 * unit label.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarUInt64;
import com.obmenix.botzware.interfaces.nbVarValue;

public class NumberSensor extends Sensor {

    /**
     * PowerSensor's own CLASS_PATH extends this string with one more path segment.
     */
    public static final String CLASS_PATH = "/nbSensor/nbNumSensor";

    /**
     * The two slot names are the keys passed to get(); the getters and the has* checks look up the
     * same keys.
     */
    public static final String SLOT_MIN_VALUE =
            "nbMinVal";
    public static final String SLOT_MAX_VALUE =
            "nbMaxVal";


    /**
     * Returns whatever get() holds for the minimum slot, which can be null; hasMinValue tests
     * exactly that case.
     */
    public nbVarValue getMinValue () {
        return get(SLOT_MIN_VALUE);
    }


    public nbVarValue getMaxValue () {
        return get(SLOT_MAX_VALUE);
    }


    /**
     * True only when get() returns a non-null value for the slot, so a true result means
     * getMinValue will not return null.
     */
    public boolean hasMinValue () {
        return get(SLOT_MIN_VALUE) != null;
    }


    public boolean hasMaxValue () {
        return get(SLOT_MAX_VALUE) != null;
    }


    /**
     * Returns a SensorValue containing the current value and severity
     */
    @Override
    public SensorValue<NumberSensor> getSensorValue () {
        // The severity comes from the sensor at construction time, through NumberSensorValue's
        // two-argument constructor. A null variable yields NaN here, which
        // NumberSensorValue.isUnplugged reports as unplugged.
        return new NumberSensorValue(this, getCurrentValueAsDouble());
    }


    /**
     * Maps the current variable to a double by testing its concrete type in turn. A null variable
     * and any type not listed both leave the result as NaN. 64-bit integers only keep 53 bits of
     * precision as a double, so for example 9007199254740993 comes back as 9007199254740992.
     */
    private double getCurrentValueAsDouble () {
        try {
            double nsv = Double.NaN;
            nbVarValue value = getValue();
            if (value.isVarNull()) {
                nsv = Double.NaN;
            }
            else
            if (value instanceof nbVarDouble) {
                nsv = ((nbVarDouble) value).getValue();
            }
            else
            if (value instanceof nbVarFloat) {
                nsv = ((nbVarFloat) value).getValue();
            }
            else
            if (value instanceof nbVarUInt32) {
                nsv = ((nbVarUInt32) value).getValue();
            }
            else
            if (value instanceof nbVarInt32) {
                nsv = ((nbVarInt32) value).getValue();
            }
            else
            if (value instanceof nbVarInt64) {
                nsv = ((nbVarInt64) value).getValue();
            }
            else
            if (value instanceof nbVarUInt64) {
                // The unsigned 64-bit variable returns an object rather than a primitive, so its
                // doubleValue() is used for the conversion.
                nsv = ((nbVarUInt64) value).getValue().doubleValue();
            }
            return nsv;
        } catch (ClassCastException e) {
            // Writes this sensor's id to standard error so the failing sensor can be identified,
            // then rethrows the same exception unchanged.
            System.err.println("id = " + this.getId());
            throw e;
        }
    }


    /**
     * No units flag is given here, so NumberSensorValue's six-argument doubleValue passes 1 as the
     * convert-units code. The raw double is returned unchanged when the calculator yields no
     * calculated value.
     */
    public double doubleValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue
            ) {
        return NumberSensorValue.doubleValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue
                );
    }


    /**
     * Same as the overload above, but the caller chooses the convert-units code instead of the
     * fixed 1.
     */
    public double doubleValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    int convertUnits
            ) {
        return NumberSensorValue.doubleValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue,
                    convertUnits
                );
    }


    /**
     * Produces the value text without a unit label, with units converted. It returns an empty
     * string when the calculator returns null.
     */
    @Override
    public String getValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue
            ) {
        return NumberSensorValue.getValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue
                );
    }


    /**
     * Computes against a context supplied by the caller. That context must be a non-null
     * NumSensorCalculationContext, or the static helper throws.
     */
    @Override
    public String getValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    SensorCalculationContext calcContext,
                    UserSensorFormatRequest ufr
            ) {
        return NumberSensorValue.getValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    calcContext,
                    ufr
                );
    }


    /**
     * Passes a null format request; the helper first builds a context from this sensor and then
     * computes the value against it.
     */
    @Override
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue
            ) {
        return NumberSensorValue.getCalculatedValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue,
                    null
                );
    }


    /**
     * Same as above, but the caller's format request is used both for building the context and for
     * the calculation.
     */
    @Override
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr
            ) {
        return NumberSensorValue.getCalculatedValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue,
                    ufr
                );
    }


    /**
     * Reuses a context the caller built beforehand, for example one from
     * getCalculatedValueContext, so no new context is built for each call.
     */
    @Override
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    SensorCalculationContext calcContext,
                    UserSensorFormatRequest ufr
            ) {
        return NumberSensorValue.getCalculatedValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    calcContext,
                    ufr
                );
    }


    /**
     * Takes explicit include-units and convert-units codes. This path goes straight to the
     * calculator's getNumSensorValue without building a context first.
     */
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {
        return NumberSensorValue.getCalculatedValue(
                    this,
                    this.getCurrentValueAsDouble(),
                    svc,
                    svt,
                    false,
                    normalizeValue,
                    ufr,
                    includeUnits,
                    convertUnits
                );
    }


    /**
     * Builds a calculation context for this sensor that can be reused by
     * sensor values together with the user's requested format.  Units are
     * included and converted.  Note: the returned context is based on the
     * Sensor's internal format.
     */
    @Override
    public NumSensorCalculationContext getCalculatedValueContext (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr
            ) {
        // The two 1 arguments are passed on as the include-units and convert-units codes;
        // getUnitsShortLabel passes the named constants instead.
        return getCalculatedValueContext(svc, svt, normalizeValue, ufr, 1, 1);
    }


    /**
     * Allows the caller to specify how units should be
     * included and converted in the calculation context.
     */
    public NumSensorCalculationContext getCalculatedValueContext (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {

        // Validate parameters:
        if (svc == null) {
            // The calculator is checked first, so a null svc fails with NullPointerException even
            // when ufr is also of the wrong type.
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }
        // A null request is allowed and is passed on as null after the cast; only a non-null
        // request of another type is rejected.
        if (ufr != null && !(ufr instanceof UserNumSensorFormatRequest)) {
            throw new java.lang.IllegalArgumentException("UserSensorFormatRequest parameter must be UserNumSensorFormatRequest");
        }

        // The context depends only on this sensor's format and the flags given; the current value
        // plays no part in it.
        return svc.getNumSensorCalculationContext(
                    svt,
                    this.getFormat(),
                    normalizeValue,
                    (UserNumSensorFormatRequest) ufr,
                    includeUnits,
                    convertUnits
                );
    }


    @Override
    /**
     *
     * @param svc The SensorValueCalculator to be used.  Must be non-null.
     * @param svt The ISensorValueTranslator to be used, May be null.
     * @param normalizeUnits If true, input units are converted to the standard
     *                       units for the value, otherwise no conversion is
     *                       performed.
     * @return The short-form units label.  May be an empty string but never null.
     * @throws NullPointerException if a null value is passed for the SensorValueCalculator
     *                      parameter.
     */
    public String getUnitsShortLabel (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeUnits
            ) {


        // Validate parameters:
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }

        // Determine values for some parameters
        int includeUnits = NumSensorCalculationContext.UNITLABEL_SHORT;
        // Conversion and normalization both follow normalizeUnits, so the label matches a value
        // that was normalized the same way.
        int convertUnits = normalizeUnits ? NumSensorCalculationContext.CONVERT_YES : NumSensorCalculationContext.CONVERT_NO;
        boolean normalizeValue = normalizeUnits;
        // A fixed format request is used whatever the caller wants, so the label always reflects
        // that one format.
        UserSensorFormatRequest ufr = UserNumSensorFormatRequestImpl.UFR_PROGOUTPUT;

        NumSensorCalculationContext cc =
                this.getCalculatedValueContext(svc, svt, normalizeValue, ufr, includeUnits, convertUnits);

        // A null context gives an empty string, which keeps the documented never-null result.
        return cc != null ? cc.getDisplayUnitsShortLabel() : "";

    }


}

/*
 * Holds an immutable snapshot of one double and a severity for a NumberSensor, and hosts the
 * static helpers that turn a raw double into display values. Instance methods forward the sensor
 * and _value to those helpers. The helpers check their arguments and then call the
 * SensorValueCalculator. The calculation takes one of two forms: from explicit flags and unit
 * codes, or from a context built once and reused. getSourceValueFromDisplay runs the other way,
 * parsing display text with a locale and asking the calculator for the matching source value. NaN
 * marks an unplugged reading, and compareTo orders values numerically.
 */
package com.obmenix.varlib.model.sensors;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Holds a snapshot of the value and associated severity for a NumberSensor.
 */
public class NumberSensorValue extends SensorValue<NumberSensor> {


    /**
     * NaN here means unplugged; see isUnplugged.
     */
    private final double _value;


    public NumberSensorValue (NumberSensor sensor, double value) {

        // The severity is read from the sensor as an int now, so this snapshot keeps it even if
        // the sensor's severity changes later.
        this(sensor, sensor.getSeverity().getValue(), value);

    }


    public NumberSensorValue (
            NumberSensor sensor, 
            int severity, 
            double value
    ) {
        super(sensor, severity);
        _value = value;
    }


    /**
     * Returns the value
     */
    public double doubleValueInMetric () {
        // Returns the stored value as it is, with no calculator involved.
        return _value;
    }
    

    @Override
    public boolean isUnplugged() {
        // Double.isNaN is needed because NaN never compares equal to itself. This also catches the
        // NaN that NumberSensor produces for a null variable.
        return Double.isNaN(_value);
    }


    /**
     * Gets the calculated display value as a double.
     */
    public double doubleValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue
            ) {
        // Goes through the six-argument static overload, which fixes the convert-units code at 1.
        return doubleValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue
                );
    }


    public double doubleValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    int convertUnits
            ) {
        // Lets the caller pick the convert-units code, which the static overload passes on to the
        // calculator.
        return doubleValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue,
                    convertUnits
                );
    }


    @Override
    public String getValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue
            ) {
        // Produces text without a unit label, with units converted; it is an empty string when
        // nothing is calculated.
        return getValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue
                );
    }


    @Override
    public String getValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    SensorCalculationContext calcContext
            ) {
        // Uses the given context with a null format request. The context must be a non-null
        // NumSensorCalculationContext.
        return getValue(
                    this.getSensor(), 
                    _value, 
                    svc, 
                    svt, 
                    inputNormalized, 
                    calcContext,
                    null
                );
    }


    @Override
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue
            ) {
        // With a null format request, the static helper builds a context from the sensor before
        // computing.
        return getCalculatedValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue,
                    null
                );
    }


    @Override
    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    SensorCalculationContext calcContext,
                    UserSensorFormatRequest ufr
            ) {
        // Forwards the caller's context and format request as they are; the validation happens in
        // the static overload.
        return getCalculatedValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    calcContext,
                    ufr
                );
    }


    public CalculatedNumSensorValue getCalculatedValue (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {
        // Takes explicit unit codes and skips building a context.
        return getCalculatedValue(
                    this.getSensor(),
                    _value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue,
                    ufr,
                    includeUnits,
                    convertUnits
                );
    }


    public NumSensorCalculationContext getCalculatedValueContext (
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {
        // getSensor() is typed as NumberSensor here, which matches the static overload's
        // NumberSensor parameter.
        return getCalculatedValueContext(
                    this.getSensor(),
                    svc,
                    svt,
                    normalizeValue,
                    ufr,
                    includeUnits,
                    convertUnits
                );
    }


    public static double doubleValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue
            ) {
        // The literal 1 fills the convert-units argument.
        return doubleValue(
                    sensor, 
                    value, 
                    svc, 
                    svt, 
                    inputNormalized, 
                    normalizeValue, 
                    1     // convert units
                );
    }


    /**
     * Gets the calculated display value as a double, without units.
     * 
     * This method does not attempt to convert min/max values.
     * 
     * If conversion cannot be performed then the input value is returned.
     */
    public static double doubleValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    int convertUnits
            ) {
        // A double cannot carry a label, so units are never included. When the calculator returns
        // null, the input comes back unchanged; for example, 21.5 in gives 21.5 out.
        int includeUnits = NumSensorCalculationContext.UNITLABEL_NO;
        CalculatedNumSensorValue csv = getCalculatedValue(
                    sensor,
                    value,
                    svc,
                    svt,
                    inputNormalized,
                    normalizeValue,
                    null,
                    includeUnits,
                    convertUnits
                );
        return csv == null 
                ? value 
                : csv.getDisplayNumValue();
    }


    /**
     * Gets the value without the unit label, with units converted and no
     * user defined format request.
     */
    public static String getValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue
            ) {
        int includeUnits = NumSensorCalculationContext.UNITLABEL_NO;
        // Units are always converted here; the other overloads let the caller choose.
        int convertUnits = NumSensorCalculationContext.CONVERT_YES;
        
        CalculatedNumSensorValue csv = getCalculatedValue(
                    sensor, 
                    value, 
                    svc, 
                    svt, 
                    inputNormalized, 
                    normalizeValue,
                    null, 
                    includeUnits,
                    convertUnits
                );
        // A null result becomes an empty string, so callers never receive null.
        return csv == null 
                ? "" 
                : csv.getDisplayValueNoUnits();
    }


    /**
     * Gets the value without the unit label using the given calculation context.
     */
    public static String getValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    SensorCalculationContext calcContext,
                    UserSensorFormatRequest ufr
            ) {
        // The context and format request are checked by the seven-argument overload below.
        CalculatedNumSensorValue csv = getCalculatedValue(
                    sensor,
                    value,
                    svc,
                    svt,
                    inputNormalized,
                    calcContext,
                    ufr
                );
        return csv == null ? "" : csv.getDisplayValueNoUnits();
    }


    public static CalculatedNumSensorValue getCalculatedValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr
            ) {
        // Builds a context first and then computes against it, passing the same format request to
        // both steps.
        SensorCalculationContext cc = getCalculatedValueContext(
                    sensor, 
                    svc, 
                    svt, 
                    normalizeValue, 
                    ufr
                );
        return getCalculatedValue(sensor, value, svc, svt, inputNormalized, cc, ufr);
    }


    public static CalculatedNumSensorValue getCalculatedValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    SensorCalculationContext calcContext
            ) {
        // Forwards with a null format request.
        return getCalculatedValue(sensor, value, svc, svt, inputNormalized, calcContext, null);
    }


    /**
     * @param inputNormalized If the input value should be considered in internal
     * format units.
     *
     * @throws NullPointerException If a null value is passed for the Sensor
     *  or SensorValueCalculator parameter.
     * @throws IllegalArgumentException If the UserSensorFormatRequest parameter
     *  is not a UserNumSensorFormatRequest.
     */
    public static CalculatedNumSensorValue getCalculatedValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {


        // Validate parameters:
        if (sensor == null) {
            // Checks run in order (sensor, then calculator, then request type), and the first
            // failure is the one thrown.
            throw new java.lang.NullPointerException("Sensor parameter cannot be null");
        }
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }
        // instanceof is false for null, so the explicit null test is what lets a null request
        // through.
        if (ufr != null && !(ufr instanceof UserNumSensorFormatRequest)) {
            throw new java.lang.IllegalArgumentException("UserSensorFormatRequest parameter must be UserNumSensorFormatRequest");
        }

        // The sensor supplies only its format; the value, flags and unit codes go to the
        // calculator unchanged.
        return svc.getNumSensorValue(
                    svt,
                    sensor.getFormat(),
                    value,
                    inputNormalized,
                    normalizeValue,
                    (UserNumSensorFormatRequest) ufr,
                    includeUnits,
                    convertUnits
                    );
    }


    /**
     * For callers that hold a format but no Sensor; it runs the same checks and makes the same
     * calculator call as the Sensor overload above.
     */
    public static CalculatedNumSensorValue getCalculatedValue (
                    SensorFormat sensorFormat,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {


        // Validate parameters:
        if (sensorFormat == null) {
            throw new java.lang.NullPointerException("Sensor format parameter cannot be null");
        }
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }
        if (ufr != null && !(ufr instanceof UserNumSensorFormatRequest)) {
            throw new java.lang.IllegalArgumentException("UserSensorFormatRequest parameter must be UserNumSensorFormatRequest");
        }

        return svc.getNumSensorValue(
                    svt,
                    sensorFormat,
                    value,
                    inputNormalized,
                    normalizeValue,
                    (UserNumSensorFormatRequest) ufr,
                    includeUnits,
                    convertUnits
                    );
    }


    public static CalculatedNumSensorValue getCalculatedValue (
                    Sensor sensor,
                    double value,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean inputNormalized,
                    SensorCalculationContext calcContext,
                    UserSensorFormatRequest ufr
            ) {


        // Validate parameters:
        if (sensor == null) {
            throw new java.lang.NullPointerException("Sensor parameter cannot be null");
        }
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }
        // Null is checked on its own first, so it raises NullPointerException instead of failing
        // the instanceof check with IllegalArgumentException.
        if (calcContext == null) {
            throw new java.lang.NullPointerException("SensorCalculationContext parameter cannot be null");
        }
        if (!(calcContext instanceof NumSensorCalculationContext)) {
            throw new java.lang.IllegalArgumentException("SensorCalculationContext parameter must be NumSensorCalculationContext");
        }
        if (ufr != null && !(ufr instanceof UserNumSensorFormatRequest)) {
            throw new java.lang.IllegalArgumentException("UserSensorFormatRequest parameter must be UserNumSensorFormatRequest");
        }

        // No unit codes are passed here; this calculator call takes the context instead.
        return svc.getNumSensorValue(
                    svt,
                    sensor.getFormat(),
                    value,
                    inputNormalized,
                    (NumSensorCalculationContext) calcContext,
                    (UserNumSensorFormatRequest) ufr
                    );
    }


    public static NumSensorCalculationContext getCalculatedValueContext (
                    NumberSensor sensor,
                    SensorValueCalculator svc,
                    ISensorValueTranslator svt,
                    boolean normalizeValue,
                    UserSensorFormatRequest ufr,
                    int includeUnits,
                    int convertUnits
            ) {


        // Validate parameters:
        if (sensor == null) {
            // Only the sensor is checked here; the sensor's own method checks the calculator and
            // the request type.
            throw new java.lang.NullPointerException("Sensor parameter cannot be null");
        }

        return sensor.getCalculatedValueContext(svc, svt, normalizeValue, ufr, includeUnits, convertUnits);

    }


    /**
     * Gets a source value for a given display value.
     * The outputNormalized parameter indicates if the output
     * is to be considered normalized or not.
     *
     * @return The source value, or zero if an invalid value is provided.
     */
    public static double getSourceValueFromDisplay (
                    String dspValStr,
                    SensorValueCalculator svc,
                    boolean outputNormalized,
                    NumSensorCalculationContext calcContext
            ) {


        // Validate parameters:
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }

        // Stays zero for null text and for text that cannot be parsed.
        double srcVal = 0;
        if (dspValStr != null) {
            // Only unparseable text gives zero; a failure inside the calculator is thrown.
            try {
                NumberFormat nf;
                // Uses the context's display locale when there is one, so separators are read as
                // they are displayed. For example, "1,5" parses to 1.5 under a locale with a
                // decimal comma, but to 15 under an English default, where the comma groups
                // digits.
                if (calcContext == null || calcContext.getDisplayLocale() == null) {
                    nf = NumberFormat.getNumberInstance();
                } else {
                    nf = NumberFormat.getNumberInstance(calcContext.getDisplayLocale());
                }
                // NumberFormat.parse reads the longest leading number and ignores the rest, so "12
                // kW" gives 12. ParseException is thrown only when the text does not start with a
                // number.
                double dspVal = nf.parse(dspValStr).doubleValue();
                // The context may be null at this point; it is passed on as it is.
                srcVal = getSourceValueFromDisplay(dspVal, svc, outputNormalized, calcContext);
            } catch (ParseException e) {
                // Unparseable input yields zero
            }
        }

        return srcVal;

    }


    /**
     * Gets a source value for a given display value.
     * The outputNormalized parameter indicates if the output
     * is to be considered normalized or not.
     */
    public static double getSourceValueFromDisplay (
                    double dspVal,
                    SensorValueCalculator svc,
                    boolean outputNormalized,
                    NumSensorCalculationContext calcContext
            ) {


        // Validate parameters:
        if (svc == null) {
            throw new java.lang.NullPointerException("SensorValueCalculator parameter cannot be null");
        }

        // The calculator performs the reverse conversion; a null context is forwarded without any
        // check.
        return svc.getNumSensorSourceValue(dspVal, outputNormalized, calcContext);

    }


    /**
     * Compare to another object.
     *
     * @param obj The object to compare to.
     *
     * @return The comparison.  If not comparing to a NumberSensorValue,
     * then the base class method is called.
     */
    @Override
    public int compareTo(SensorValue<NumberSensor> obj) {
        // Only the values are compared, not the severity. Double.compare sorts NaN above every
        // other value and -0.0 below 0.0.
        if (obj instanceof NumberSensorValue) {
            return Double.compare(_value, ((NumberSensorValue) obj)._value);
        } else {
            return super.compareTo(obj);
        }
    }


}

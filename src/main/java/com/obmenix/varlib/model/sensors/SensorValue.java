package com.obmenix.varlib.model.sensors;

import com.obmenix.varlib.model.devices.Severity;

import java.util.Locale;

/**
 * Wrapper class for a sensor's current value. It wraps a Sensor instance since
 * a sensor's format provides the definition, code and precision of the value
 * reading. It handles the situations where a sensor reports a value less then 0
 * and has sensor records which report sensor values that need to connected to a
 * sensor range label (this is generally used for SNMP sync calls). It also
 * handles the situation where the sensor is unable to provide a digital reading
 * but instead can only provide a description (i.e. Missing Sensor, Sync On,
 * etc.) A concrete implementation of SensorValue is responsible for providing
 * the value display and to determine if the sensor is valued or just a
 * description.
 */
public abstract class SensorValue<T extends Sensor> implements Comparable<SensorValue<T>> {

	/**
	 * Equality and hashing use only the sensor and the exact class, while ordering uses toString,
	 * so two equal values can still compare non-zero.
	 */
	private final T _sensor;
	/**
	 * Stored as a raw int and converted to a Severity on every getSeverity call.
	 */
	private final int _severity;

	/**
	 * Create the associated sensor that represents this sensor value. The
	 * severity is taken from the sensor.
	 */
	protected SensorValue( final T sensor ) {

		// The sensor and its severity must be non-null, otherwise NullPointerException is thrown
		// before any field is set.
		this( sensor, sensor.getSeverity().getValue() );
	}

	/**
	 * Create the associated sensor that represents this sensor value with the
	 * given severity.
	 */
	protected SensorValue( final T sensor, final int severity ) {

		// No null check here, but hashCode and equals dereference the sensor, so a null sensor is
		// only usable while the value is never hashed or compared.
		_sensor   = sensor;
		_severity = severity;
	}

	/**
	 * Get the associated sensor.
	 */
	public T getSensor() {
		return _sensor;
	}

	/**
	 * Get the sensor severity.
	 */
	public Severity getSeverity() {
		return Severity.getSeverityFromValue( _severity );
	}

	/**
	 * Determine if the sensor value is available or that it requires communication
	 * to the device.
	 *
	 * @return <code>true<code> if the device is unplugged, <code>false<code> otherwise.
	 */
	public abstract boolean isUnplugged();

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc calculates the value to be displayed
	 * @return the sensor reading that can be display in the console
	 */
	public String getDisplayValue( final SensorValueCalculator calc ) {
		// Defaults: no translator, input treated as raw, output normalized.
		return getDisplayValue( calc, null, false, true );
	}

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc  calculates the value to be displayed
	 * @param trans provides the label for value studies above the threshold
	 * @return the sensor reading that can be display in the console
	 */
	public String getDisplayValue( final SensorValueCalculator calc, final ISensorValueTranslator trans ) {
		// Same defaults as the one-argument form, with the given translator.
		return getDisplayValue( calc, trans, false, true );
	}

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc         calculates the value to be displayed
	 * @param trans        provides the label for value studies above the threshold
	 * @param normalizedIn identifies whether the input value is normalized
	 * @param normalizeOut identifies whether the output value should be normalized
	 * @return the sensor reading that can be display in the console
	 */
	public String getDisplayValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizedIn,
			boolean normalizeOut ) {
		// A null calculated value gives an empty string, so callers never receive null here.
		CalculatedSensorValue csv;
		csv = getCalculatedValue( calc, trans, normalizedIn, normalizeOut );
		return ( ( csv == null ) ? ( "" ) : ( csv.getDisplayValue() ) );
	}

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc        calculates the value to be displayed
	 * @param trans       provides the label for value studies above the threshold
	 * @param normalizeIn identifies whether the input value is normalized
	 * @param calcContext the sensor calculation context
	 * @return the sensor reading that can be display in the console
	 */
	public String getDisplayValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeIn,
			final SensorCalculationContext calcContext ) {
		// No user format request is applied on this path.
		return getDisplayValue( calc, trans, normalizeIn, calcContext, null );
	}

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc        calculates the value to be displayed
	 * @param trans       provides the label for value studies above the threshold
	 * @param normalizeIn identifies whether the input value is normalized
	 * @param calcContext the sensor calculation context
	 * @param ufr         the user sensor format request to use
	 * @return the sensor reading that can be display in the console
	 */
	public String getDisplayValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeIn,
			final SensorCalculationContext calcContext, UserSensorFormatRequest ufr ) {
		CalculatedSensorValue csv;
		csv = getCalculatedValue( calc, trans, normalizeIn, calcContext, ufr );
		// As above, a null calculated value becomes "" rather than null.
		return ( ( csv == null ) ? ( "" ) : ( csv.getDisplayValue() ) );
	}

	/**
	 * Get the sensor calculation results based upon the values currently
	 * specified for this sensor value. The "calculation" refers to the
	 * translation, calibration, unit conversion, and user sensor formatting
	 * operations that can optionally be applied to the given raw sensor value. If
	 * any of the various objects required to perform the calculation are not
	 * provided, then those individual calculation operations that require the
	 * unavailable objects simply aren't performed. If the calculation is performed
	 * for a sensor value for the measurements console, then, in order to ensure
	 * that accumulation statistics calculations are performed on normalized sensor
	 * values, the 'normalizeOut' argument should be passed as true. Otherwise,
	 * when the CalculatedSensorValue objects are added to the
	 * CalculatedSensorValueStats accumulator, they will automatically be
	 * normalized to do the accumulation, and then be renormalized back into the
	 * user's units when the statistics are read out. If the 'normalizeOut' arg is
	 * false, then we'll have to do extra work to apply the reverse conversion to
	 * the average value after it's read out of the accumulator (which has already
	 * converted back from normalized units) in order to produce a CalculatedValue
	 * that is consistent with the measurements console.
	 *
	 * @param calc         the sensor calculator
	 * @param trans        the current sensor value translator
	 * @param normalizedIn whether the current sensor value is already normalized
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 */
	public CalculatedSensorValue getCalculatedValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizedIn,
			boolean normalizeOut ) {
		SensorCalculationContext cc;

		// normalizeOut only shapes the context; normalizedIn is passed on separately to the
		// calculation itself.
		cc = getCalculatedValueContext( calc , trans, normalizeOut );

		// This overload passes no user format request to the calculation.
		return ( getCalculatedValue( calc, trans, normalizedIn, cc ) );
	}

	/**
	 * Get the sensor calculation results based upon the values currently
	 * specified for this sensor value. The "calculation" refers to the
	 * translation, calibration, unit conversion, and user sensor formatting
	 * operations that can optionally be applied to the given raw sensor value. If
	 * any of the various objects required to perform the calculation are not
	 * provided, then those individual calculation operations that require the
	 * unavailable objects simply aren't performed. If the calculation is performed
	 * for a sensor value for the measurements console, then, in order to ensure
	 * that accumulation statistics calculations are performed on normalized sensor
	 * values, the 'normalizeOut' argument should be passed as true. Otherwise,
	 * when the CalculatedSensorValue objects are added to the
	 * CalculatedSensorValueStats accumulator, they will automatically be
	 * normalized to do the accumulation, and then be renormalized back into the
	 * user's units when the statistics are read out. If the 'normalizeOut' arg is
	 * false, then we'll have to do extra work to apply the reverse conversion to
	 * the average value after it's read out of the accumulator (which has already
	 * converted back from normalized units) in order to produce a CalculatedValue
	 * that is consistent with the measurements console.
	 *
	 * @param calc         the sensor calculator
	 * @param trans        the current sensor value translator
	 * @param normalizedIn whether the current sensor value is already normalized
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 * @param ufr          the optional user sensor format request data this sensor
	 *                     value's calculation context should be set up for
	 */
	public CalculatedSensorValue getCalculatedValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizedIn,
			boolean normalizeOut, UserSensorFormatRequest ufr ) {
		SensorCalculationContext cc;

		// The same request is used both to build the context and to calculate, so the two stay
		// consistent.
		cc = getCalculatedValueContext( calc, trans, normalizeOut, ufr );

		return ( getCalculatedValue( calc, trans, normalizedIn, cc, ufr ) );
	}

	/**
	 * Get the sensor calculation results based upon the values currently
	 * specified for this sensor value. The "calculation" refers to the
	 * translation, calibration, unit conversion, and user sensor formatting
	 * operations that can optionally be applied to the given raw sensor value. If
	 * any of the various objects required to perform the calculation are not
	 * provided, then those individual calculation operations that require the
	 * unavailable objects simply aren't performed.
	 *
	 * @param calc        the sensor calculator
	 * @param trans       the current sensor value translator
	 * @param normalizeIn whether the current sensor value is already normalized
	 * @param calcContext the sensor's calculation context
	 */
	public CalculatedSensorValue getCalculatedValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeIn,
			final SensorCalculationContext calcContext ) {

		// Equivalent to passing a null user format request.
		return ( getCalculatedValue( calc, trans, normalizeIn, calcContext, null ) );
	}

	/**
	 * Get the sensor calculation results based upon the values currently
	 * specified for this sensor value. The "calculation" refers to the
	 * translation, calibration, unit conversion, and user sensor formatting
	 * operations that can optionally be applied to the given raw sensor value. If
	 * any of the various objects required to perform the calculation are not
	 * provided, then those individual calculation operations that require the
	 * unavailable objects simply aren't performed.
	 *
	 * @param calc        the sensor calculator
	 * @param trans       the current sensor value translator
	 * @param normalizeIn whether the current sensor value is already normalized
	 * @param calcContext the sensor's calculation context
	 * @param ufr         the optional user sensor format request data this sensor
	 *                    value's calculation context should be set up for
	 */
	public abstract CalculatedSensorValue getCalculatedValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeIn,
			final SensorCalculationContext calcContext, UserSensorFormatRequest ufr );

	/**
	 * Get the sensor calculation context for this sensor value. If the sensor
	 * value is for a numeric sensor, then the context will be for a
	 * NumSensorCalculationContext. If the sensor value is not for a numerica
	 * sensor but the input value is numeric, then the context will exist for
	 * whatever sensor type is defined but the sensor value calculator will throw an
	 * exception if an attempt is made to then create a CalculatedValue for the
	 * sensor value using the context. If the input value is non-numeric but the
	 * normalizeValue boolean is true, then an "empty" context will simply be
	 * returned. If INSTEAD an attempt is made to create a CalculatedValue for the
	 * sensor value using the "empty" context, then it will throw an exception. If
	 * the normalizeValue boolean is false and the input value is not numeric and
	 * some formatting is requested, then an exception will be thrown by the sensor
	 * value calculator's getCalculatedValueContext() method.
	 *
	 * @param calc         the sensor calculator that will use the context
	 * @param trans        the current sensor value translator
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 */
	public SensorCalculationContext getCalculatedValueContext( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeOut ) {

		// Delegates to the static form with this value's own sensor.
		return ( getCalculatedValueContext( _sensor, calc, trans, normalizeOut ) );
	}

	/**
	 * Get the sensor calculation context for this sensor value. If the sensor
	 * value is for a numeric sensor, then the context will be for a
	 * NumSensorCalculationContext. If the sensor value is not for a numerica
	 * sensor but the input value is numeric, then the context will exist for
	 * whatever sensor type is defined but the sensor value calculator will throw an
	 * exception if an attempt is made to then create a CalculatedValue for the
	 * sensor value using the context. If the input value is non-numeric but the
	 * normalizeValue boolean is true, then an "empty" context will simply be
	 * returned. If INSTEAD an attempt is made to create a CalculatedValue for the
	 * sensor value using the "empty" context, then it will throw an exception. If
	 * the normalizeValue boolean is false and the input value is not numeric and
	 * some formatting is requested, then an exception will be thrown by the sensor
	 * value calculator's getCalculatedValueContext() method.
	 *
	 * @param calc         the sensor calculator that will use the context
	 * @param trans        the current sensor value translator
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 * @param ufr          the optional user sensor format request data for this sensor
	 *                     value
	 */
	public SensorCalculationContext getCalculatedValueContext( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeOut,
			UserSensorFormatRequest ufr ) {

		return ( getCalculatedValueContext( _sensor, calc, trans, normalizeOut, ufr ) );
	}

	/**
	 * A static convenience method for NOT having to create a temporary dummy sensor
	 * value object on the fly just to get a sensor calculation context
	 */
	public static SensorCalculationContext getCalculatedValueContext( Sensor sens, final SensorValueCalculator calc,
			final ISensorValueTranslator trans, boolean normalizeOut ) {

		// Equivalent to the full static form with a null user format request.
		return ( getCalculatedValueContext( sens, calc, trans, normalizeOut, null ) );
	}

	/**
	 * A static convenience method for NOT having to create a temporary dummy sensor
	 * value object on the fly just to get a sensor calculation context
	 */
	public static SensorCalculationContext getCalculatedValueContext( Sensor sens, final SensorValueCalculator calc,
			final ISensorValueTranslator trans, boolean normalizeOut, UserSensorFormatRequest ufr ) {

		// Never returns null: a null sensor, or a sensor that yields no context, falls back to a
		// default context.
		SensorCalculationContext cc = null;
		Locale dspLocale;
		if( sens != null )
			cc = sens.getCalculatedValueContext( calc, trans, normalizeOut, ufr );

		if( cc == null ) {
			// Display locale comes from the translator, or the JVM default locale when no
			// translator is given.
			dspLocale = ( ( trans == null ) ? ( Locale.getDefault() ) : ( trans.getLocale() ) );
			// The fallback carries only the locale and normalizeOut; the request and calculator
			// are not used.
			cc        = new SensorCalculationContextImpl( dspLocale, normalizeOut );
		}

		return ( cc );
	}

	/**
	 * Get the value for the sensor reading. If the sensor is an SNMP sync call then
	 * the <code>calc<code> method needs to provide the actual display value.
	 * Otherwise, the sensor can be queried for the label for the sensor data.
	 *
	 * @param calc calculates the value to be displayed
	 * @return the sensor reading that can be display in the console
	 */
	public String getValue( final SensorValueCalculator calc ) {
		// Same result as getDisplayValue with the same defaults.
		return getValue( calc, null, false, true );
	}

	/**
	 * Get the value for the sensor reading. If the sensor is an SNMP sync call then
	 * the <code>calc<code> method needs to provide the actual display value.
	 * Otherwise, the sensor can be queried for the label for the sensor data.
	 *
	 * @param calc  calculates the value to be displayed
	 * @param trans provides the label for value studies above the threshold
	 * @return the sensor reading that can be display in the console
	 */
	public String getValue( final SensorValueCalculator calc, final ISensorValueTranslator trans ) {
		return getValue( calc, trans, false, true );
	}

	/**
	 * Get the display value for the sensor reading. If the sensor is an SNMP sync
	 * call then the <code>calc<code> method needs to provide the actual display
	 * value. Otherwise, the sensor can be queried for the label for the sensor
	 * data.
	 *
	 * @param calc         calculates the value to be displayed
	 * @param trans        provides the label for value studies above the threshold
	 * @param normalizedIn identifies whether the input value is normalized
	 * @param normalizeOut identifies whether the output value should be normalized
	 * @return the sensor reading that can be display in the console
	 */
	public String getValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, final boolean normalizedIn,
			final boolean normalizeOut ) {

		// An alias for getDisplayValue with identical arguments.
		return ( getDisplayValue( calc, trans, normalizedIn, normalizeOut ) );
	}

	/**
	 * Get the value for the sensor reading. If the sensor is an SNMP sync call then
	 * the <code>calc<code> method needs to provide the actual display value.
	 * Otherwise, the sensor can be queried for the label for the sensor data.
	 *
	 * @param calc        calculates the value to be displayed
	 * @param trans       provides the label for value studies above the threshold
	 * @param normalizeIn identifies whether the input value is normalized
	 * @param calcContext the sensor calculation context
	 * @return the sensor reading that can be display in the console
	 */
	public String getValue( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeIn,
			final SensorCalculationContext calcContext ) {

		// An alias for the context-based getDisplayValue, without a user format request.
		return ( getDisplayValue( calc, trans, normalizeIn, calcContext ) );
	}

	/**
	 * Compare the string forms of the sensor values.
	 *
	 * @param object compare this sensor value with this instance.
	 * @return <code>0<code> if the strings are the same, less then <code>0<code> if
	 *         this instance is less then the <code>obj<code> and greater then 0 if
	 *         this instance is greater then the <code>obj<code>.
	 */
	public int compareTo( final SensorValue<T> object ) {
		// The order depends entirely on the subclass toString. Null strings sort before any
		// string.
		String lhs;
		String rhs;

		lhs = this.toString();
		rhs = object.toString();

		// Reference equality also covers the case where both strings are null.
		if( lhs == rhs ) {
			return ( 0 );
		}

		if( lhs == null ) {
			return ( -1 );
		}

		if( rhs == null ) {
			return ( 1 );
		}

		return ( lhs.compareTo( rhs ) );
	}

	/**
	 * Get the hash code of the associated sensor.
	 *
	 * @return the hash code of the associated sensor.
	 */
	public int hashCode() {
		// Hashes only the sensor, so all values of one sensor share a hash regardless of reading
		// or severity.
		return _sensor.hashCode();
	}

	/**
	 * Determine if two sensor values are the same. Both have to be of the same
	 * class and wrap equal sensors.
	 *
	 * @param obj the sensor value to compare with this sensor value.
	 * @return <code>true<code> if they match, <code>false<code> otherwise.
	 */
	public boolean equals( final Object obj ) {

		// Requires the exact same class rather than instanceof, which keeps equals symmetric
		// across subclasses.
		if( ( obj == null ) || ( !( obj.getClass().equals( getClass() ) ) ) ) {
			return ( false );
		}

		// Reading and severity are ignored; only the wrapped sensors are compared.
		return ( _sensor.equals( ( (SensorValue<?>) obj )._sensor ) );
	}
}

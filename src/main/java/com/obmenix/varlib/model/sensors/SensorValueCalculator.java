package com.obmenix.varlib.model.sensors;

import java.util.Map;

/**
 * For converting a raw integer from a sensor to a sensor current value.
 */
public interface SensorValueCalculator {

	/**
	 * This method may get called from modules outside of sensor calculations to
	 * obtain a list of normalized units supported by sensor calculations. The
	 * purpose of this method is to NOT expose the fact that these units exist
	 * within a VarStruct that is retrieved from the SensorValueCalculator object
	 * when trying to calculate a sensor value.
	 *
	 * @return the map of Units enum values arranged by category key
	 */
	Map<String,Units> getUnitsMasterList();

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans               the low-level sensor translator required to perform calculations
	 * @param format              the sensor format to be applied
	 * @param srcValue            the actual snmp value provided by the sensor record
	 * @param normalizedIn        whether the input srcValue has already been normalized
	 * @param normalizeOut        whether the final value is to be normalized before display
	 * @param ufr                 the Format Request for this sensor
	 * @param minIntegerDigits    the minimum number of integer digits
	 * @param minFractionalDigits the minimum number of fractional digits
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedNumSensorValue getNumSensorValue(final ISensorValueTranslator trans, final SensorFormat format, final double srcValue, final boolean normalizedIn, final boolean normalizeOut, final UserNumSensorFormatRequest ufr, final int minIntegerDigits, final int minFractionalDigits );

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans        the low-level sensor translator required to perform calculations
	 * @param format       the sensor format to be applied
	 * @param srcValue     the actual snmp value provided by the sensor record
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param calcContext  the sensor calculation context
	 * @param ufr          the Format Request for this sensor
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedNumSensorValue getNumSensorValue(final ISensorValueTranslator trans, final SensorFormat format, final double srcValue, final boolean normalizedIn, final NumSensorCalculationContext calcContext, final UserNumSensorFormatRequest ufr );

	/**
	 * Get a "calculation context" for a numeric sensor value. This calculation
	 * context represents all the objects and runtime values that need to be
	 * available for creating a CalculatedSensorValue object when applied to an
	 * input data value at runtime. Some of these objects and values are needed by
	 * both the input data conversion (normalization) operation as well as the
	 * reverse display conversion.
	 *
	 * @param trans the low-level sensor translator required to perform the
	 *              calculations
	 * @param format the sensor format to be applied
	 * @param normalizeOut whether the final value is to be normalized before
	 *                     display
	 * @param ufr the Format Request for this sensor
	 * @return the computation context representing a configured sensor value
	 *         calculator
	 */
	NumSensorCalculationContext getNumSensorCalculationContext( final ISensorValueTranslator trans, final SensorFormat format, final boolean normalizeOut, final UserNumSensorFormatRequest ufr,
			final int minIntegerDigits, final int minFractionalDigits );

	/**
	 * The reverse of getNumSensorValue. Given a user sensor value and a
	 * pre-existing calculation context tied to a sensor being defined by the
	 * current selection of a Sensor Type Selector, then get the appropriate
	 * original, but normalized sensor value.
	 *
	 * @param srcValue     numeric data value related to the sensor's value,
	 *                     minHWRange, maxHWRange, Offset, or Multiplier value being
	 *                     translated
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param calcContext  the pre-created context for a specific format, from
	 *                     which all required computational artifacts and values can
	 *                     be extracted
	 * @return the raw double value which is the process input value converted to
	 *         proper normal units
	 */
	double getNumSensorSourceValue( final double srcValue, final boolean normalizedIn, final NumSensorCalculationContext calcContext );

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param value the actual snmp value provided by the sensor record
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param normalizeOut whether the final value is to be normalized before
	 *                     display
	 * @param ufr the Format Request for this sensor
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedStateSensorValue getStateSensorValue( final ISensorValueTranslator trans, final SensorFormat format, final int value, final boolean normalizedIn, final boolean normalizeOut, final UserStateSensorFormatRequest ufr );

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param value the actual snmp value provided by the sensor record
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param calcContext the sensor calculation context
	 * @param ufr the Format Request for this sensor
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedStateSensorValue getStateSensorValue( final ISensorValueTranslator trans, final SensorFormat format, final int value, final boolean normalizedIn, final StateSensorCalculationContext calcContext,
			final UserStateSensorFormatRequest ufr );

	/**
	 * Get a "calculation context" for a state sensor value. This calculation context
	 * represents all the objects and runtime values that need to be available for
	 * creating a CalculatedSensorValue object when applied to an input data value
	 * at runtime. Some of these objects and values are needed by both the input
	 * data conversion (normalization) operation as well as the reverse display
	 * conversion.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param normalizeOut whether the final value is to be normalized before
	 *                     display
	 * @param ufr the Format Request for this sensor
	 * @return the computation context representing a configured sensor value
	 *         calculator
	 */
	StateSensorCalculationContext getStateSensorCalculationContext( final ISensorValueTranslator trans, final SensorFormat format, final boolean normalizeOut, final UserStateSensorFormatRequest ufr );

	/**
	 * The reverse of getStateSensorValue. Given a user sensor value and a
	 * pre-existing calculation context tied to a sensor being defined by the current
	 * selection of a Sensor Type Selector, then get the appropriate original, but
	 * normalized sensor value.
	 *
	 * @param stateValue the sensor's integer representation of its state
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param calcContext the pre-created context for a specific format, from which
	 *                    all required computational artifacts and values can be
	 *                    extracted
	 * @return the integer state value which is the process input value converted to
	 *          proper normal units
	 */
	int getStateSensorSourceValue( final int stateValue, final boolean normalizedIn, final StateSensorCalculationContext calcContext );

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param value the actual snmp value provided by the sensor record
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param normalizeOut whether the final value is to be normalized before
	 *                     display
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedStringSensorValue getStringSensorValue( final ISensorValueTranslator trans, final SensorFormat format, final String value, final boolean normalizedIn, final boolean normalizeOut );

	/**
	 * Process the snmp data and return a properly formated sensor value.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param value the actual snmp value provided by the sensor record
	 * @param normalizedIn whether the input srcValue has already been normalized
	 * @param calcContext the sensor calculation context
	 * @return a CalculatedSensorValue for given the sensor and parameters
	 */
	CalculatedStringSensorValue getStringSensorValue( final ISensorValueTranslator trans, final SensorFormat format, final String value, final boolean normalizedIn, final SensorCalculationContext calcContext );

	/**
	 * Get a "calculation context" for a string sensor value. This calculation
	 * context represents all the objects and runtime values that need to be
	 * available for creating a CalculatedSensorValue object when applied to an
	 * input data value at runtime. Some of these objects and values are needed by
	 * both the input data conversion (normalization) operation as well as the
	 * reverse display conversion.
	 *
	 * @param trans the low-level sensor translator required to perform calculations
	 * @param format the sensor format to be applied
	 * @param normalizeOut whether the final value is to be normalized before
	 *                     display
	 * @return the computation context representing a configured sensor value
	 *         calculator
	 */
	SensorCalculationContext getStringSensorCalculationContext( final ISensorValueTranslator trans, final SensorFormat format, final boolean normalizeOut );

	/**
	 * Format a double value with the given pattern.
	 *
	 * @param value   the double value to be formatted
	 * @param pattern the pattern to be used for formatting
	 * @param ufr     the user format request to apply
	 * @param trans   the sensor value translator
	 * @return the formatted value
	 */
	String javaFormat( final double value, final String pattern, final UserNumSensorFormatRequest ufr, final ISensorValueTranslator trans );
}

package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;

/**
 * State Sensor model class.
 */
public class StateSensor extends Sensor {

	public static final String CLASS_PATH = "/nbSensor/nbStateSensor";

	/**
	 * The slot that hold the enumerated list of sensor states.
	 */
	public static final String SLOT_ENUM       = "nbEnum";
	public static final String SLOT_STATE_ENUM = "nbStateEnum";

	/**
	 * Given the property list of this sensor, create a sensor value for it.
	 *
	 * @return a properly formated sensor value.
	 */
	public SensorValue<?> getSensorValue() {
		// A missing or non-UInt32 value reaches the state value as -1.
		return new StateSensorValue( this, getCurrentValueAsInt() );
	}

	/**
	 * Returns -1 for var-null or non-UInt32 values. The int cast wraps large unsigned values, e.g.
	 * 4294967295 becomes -1, indistinguishable from null.
	 */
	private int getCurrentValueAsInt() {

		try {
			int nsv = -1;
			nbVarValue value = getValue();

			if( value.isVarNull() ) {
				nsv = -1;
			}
			else if( value instanceof nbVarUInt32 ) {
				nsv = (int) ( (nbVarUInt32) value ).getValue();
			}

			return ( nsv );
		}
		catch( ClassCastException ce ) {
			System.err.println( "id = " + getId() );
			throw ce;
		}
	}

	public String[] getEnum() {
		// The slot must hold an nbVarNLSStringList. A missing slot gives null, not an empty array.
		nbVarNLSStringList list = (nbVarNLSStringList) get( SLOT_ENUM );
		String[] enumVals       = null;

		if( list != null ) {
			enumVals = new String[list.size()];

			for( int i = 0; i < list.size(); i++ ) {
				enumVals[i] = list.get( i ).toString();
			}
		}

		return enumVals;
	}

	public String getEnumValue( int index ) {
		// Returns null when the enum slot is missing.
		nbVarNLSStringList list = (nbVarNLSStringList) get( SLOT_ENUM );

		if( list != null ) {
			return list.get( index ).toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Get the sensor format for this sensor, creating it from the enum slots on
	 * first use.
	 */
	public SensorFormat getFormat() {

		// Built once and cached in the inherited field, so later changes to the enum slots are not
		// seen.
		if( _format == null ) {
			nbVarStruct struct;

			struct  = (nbVarStruct) get( SLOT_STATE_ENUM );
			_format = new SensorFormat( getUnpluggedValue(), getUnknownValue(), getEnum(), struct );
		}

		// The NULL_FORMAT sentinel is reported to callers as null.
		return ( ( _format == NULL_FORMAT ) ? ( null ) : ( _format ) );
	}

	/**
	 * Get the calculated results based upon the values currently specified for the
	 * sensor value.
	 *
	 * @param sensCalc the sensor calculator
	 * @param trans the current sensor value translator
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 */
	public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator sensCalc, ISensorValueTranslator trans, boolean normalizeOut ) {

		// The current value is always passed as raw (normalizedIn false).
		return( StateSensorValue.getCalculatedValue( this, getCurrentValueAsInt(), sensCalc, trans, false, normalizeOut ));
	}

	/**
	 * Get the calculated results based upon the values currently specified for the
	 * sensor value.
	 *
	 * @param sensCalc the sensor calculator
	 * @param trans the current sensor value translator
	 * @param calcContext the sensor calculation context
	 * @param ufr the user sensor format request to use
	 * @return a CalculatedStateSensorValue object
	 */
	public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator sensCalc, ISensorValueTranslator trans, SensorCalculationContext calcContext, UserSensorFormatRequest ufr ) {

		return( StateSensorValue.getCalculatedValue( this, getCurrentValueAsInt(), sensCalc, trans, false, calcContext, ufr ));
	}

	/**
	 * Get the calculated results based upon the values currently specified for the
	 * sensor value.
	 *
	 * @param sensCalc the sensor calculator
	 * @param trans the current sensor value translator
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 * @param ufr the user sensor format request to use
	 * @return a CalculatedStateSensorValue object
	 */
	public CalculatedStateSensorValue getCalculatedValue( SensorValueCalculator sensCalc, ISensorValueTranslator trans, boolean normalizeOut, UserSensorFormatRequest ufr ) {

		return( StateSensorValue.getCalculatedValue( this, getCurrentValueAsInt(), sensCalc, trans, false, normalizeOut, ufr ));
	}

	/**
	 * Get the sensor calculation context for this sensor value.
	 *
	 * @param calc the sensor calculator
	 * @param trans the current sensor value translator
	 * @param normalizeOut whether the sensor value should be normalized for
	 *                     calculation
	 * @param ufr the optional user sensor format request to use
	 */
	public StateSensorCalculationContext getCalculatedValueContext( final SensorValueCalculator calc, final ISensorValueTranslator trans, boolean normalizeOut, UserSensorFormatRequest ufr ) {
		UserStateSensorFormatRequest   usfr;

		// Checked up front so a bad argument fails here with a clear message. A null request is
		// allowed, but any other request type is rejected.
		if( calc == null )
			throw( new NullPointerException( "SensorValueCalculator parameter cannot be null" ));
		if((ufr != null) && ! (ufr instanceof UserStateSensorFormatRequest))
			throw( new IllegalArgumentException( "UserSensorFormatRequest parameter must be UserStateSensorFormatRequest" ));

		usfr = (UserStateSensorFormatRequest) ufr;

		// getFormat may return null, and that null is passed on to the calculator.
		return( calc.getStateSensorCalculationContext( trans, getFormat(), normalizeOut, usfr ));
	}
}

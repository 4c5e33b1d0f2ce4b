package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;

/**
 * A SensorType represents the type of sensor to display on a chart, holding
 * information like the class path, the label, and whether the sensor is external,
 * a status sensor or a logon error sensor.
 */
public class SensorType {
	/**
	 * All state lives in this struct (classpath, label, flags). getStruct returns the same
	 * instance, so changes made through it show here.
	 */
	private final nbVarStruct _struct;

	/**
	 * Flags combine by OR: a status and logon type stores 0x02 | 0x04 = 0x06.
	 */
	private static final int BIT_EXTERNAL = 0x01;
	private static final int BIT_STATUS = 0x02;
	private static final int BIT_LOGON = 0x04;

	private static final String FIELD_CLASSPATH = "classpath";
	private static final String FIELD_LABEL = "label";
	private static final String FIELD_FLAGS = "flags";

	/**
	 * The simplest way to create a SensorType is to use an existing Sensor.
	 */
	public SensorType( Sensor sensor ) {
		this( sensor.getClassPath(), Sensor.getLabel( sensor ), sensor.isExternal(), sensor.isStatus(),
				sensor.isLogonErrorSensor() );
	}

	/**
	 * This constructor exists for those who have the nbVarStruct, and need to reconstruct
	 * a SensorType.
	 */
	public SensorType( nbVarStruct struct ) {
		_struct = struct;
	}

	/**
	 * This constructor takes the flag combination as an already packed int.
	 */
	public SensorType( String classpath, String label, int flags ) {
		_struct = VarUtils.makeStruct( null );
		_struct.put( FIELD_CLASSPATH, VarUtils.makeString( classpath ) );
		_struct.put( FIELD_LABEL, VarUtils.makeNLSString( label ) );
		_struct.put( FIELD_FLAGS, VarUtils.makeInt32( flags ) );
	}

	/**
	 * This constructor packs the individual flags into the flags field.
	 */
	private SensorType( String classpath, String label, boolean isExternal, boolean isStatus,
			boolean isLogon ) {
		_struct = VarUtils.makeStruct( null );
		_struct.put( FIELD_CLASSPATH, VarUtils.makeString( classpath ) );
		_struct.put( FIELD_LABEL, VarUtils.makeNLSString( label ) );

		// Pack the boolean value bits into an int
		int bitMask = isExternal ? BIT_EXTERNAL : 0;
		bitMask |= isStatus ? BIT_STATUS : 0;
		bitMask |= isLogon ? BIT_LOGON : 0;

		_struct.put( FIELD_FLAGS, VarUtils.makeInt32( bitMask ) );
	}

	/**
	 * If it's a status sensor, we ignore the labels/classpaths because status sensors are equal
	 * if they have the same status. If it's a logon sensor, we ignore the labels/classpaths because
	 * logon sensors are equal if they have the same error state. Otherwise, easy comparison based
	 * on label and class path.
	 */
	public boolean isType( Sensor sensor ) {
		// Status is tested before logon, so a type with both bits matches exactly the status
		// sensors. Otherwise an equal label wins before the classpath prefix test, where
		// "/nbSensor" matches "/nbSensor/nbStateSensor".
		int flags = VarUtils.getStructInt( _struct, FIELD_FLAGS );

		if( isBitSet( flags, BIT_STATUS ) ) {
			return sensor.isStatus();
		}

		if( isBitSet( flags, BIT_LOGON ) ) {
			return sensor.isLogonErrorSensor();
		}

		// If they have the same label, we should consider them to be the same since translators map
		// multiple values to the same label.
		if( Sensor.getLabel( sensor ).equals( getLabel() ) ) {
			return true;
		}

		if( sensor.getClassPath().startsWith( getClassPath() ) ) {
			return true;
		}

		return false;
	}

	public String getLabel() {

		// A missing label reads as "--", so two unlabeled types match on label.
		if( _struct.get( FIELD_LABEL ) != null ) {
			return _struct.get( FIELD_LABEL ).toString();
		}
		else {
			return "--";
		}
	}

	public boolean isExternal() {
		return isBitSet( VarUtils.getStructInt( _struct, FIELD_FLAGS ), BIT_EXTERNAL );
	}

	public boolean isStatus() {
		return isBitSet( VarUtils.getStructInt( _struct, FIELD_FLAGS ), BIT_STATUS );
	}

	public boolean isLogon() {
		return isBitSet( VarUtils.getStructInt( _struct, FIELD_FLAGS ), BIT_LOGON );
	}

	public String getClassPath() {
		// The classpath field must exist; toString on a missing field throws NullPointerException.
		return _struct.get( FIELD_CLASSPATH ).toString();
	}

	public boolean isTableSensor() {
		return getClassPath().startsWith( "/nbc" );
	}

	public int getFlags() {
		return VarUtils.getStructInt( _struct, FIELD_FLAGS );
	}

	/**
	 * The external bit is ignored here, and hashCode uses the same four fields, so equal types
	 * always hash alike.
	 */
	public boolean equals( Object o ) {
		if( this == o ) {
			return true;
		}

		if( !( o instanceof SensorType ) ) {
			return false;
		}

		SensorType that = (SensorType) o;

		if( isStatus() != that.isStatus() ) {
			return false;
		}

		if( isLogon() != that.isLogon() ) {
			return false;
		}

		if( !getLabel().equals( that.getLabel() ) ) {
			return false;
		}

		return getClassPath().equals( that.getClassPath() );
	}

	public int hashCode() {
		int result = isStatus() ? 1 : 0;
		result = 31 * result + ( isLogon() ? 1 : 0 );
		result = 31 * result + getLabel().hashCode();
		result = 31 * result + getClassPath().hashCode();
		return result;
	}

	public String toString() {
		return getLabel() + ":" + getClassPath();
	}

	/**
	 * Requires every bit of the given mask to be set; all callers pass single-bit masks.
	 */
	private boolean isBitSet( int bitMask, int bit ) {
		return ( bitMask & bit ) == bit;
	}

	public nbVarStruct getStruct() {
		return _struct;
	}
}

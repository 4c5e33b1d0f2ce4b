package com.obmenix.varlib.model.sensors;

import java.util.List;

/**
 * Calculation context for state sensors, adding display-state lists and sensor-to-master state
 * mappings.
 */
public interface StateSensorCalculationContext extends SensorCalculationContext {
	/**
	 * Get the list of displayable sensor states for the given user format request.
	 *
	 * @param ufr the user state sensor format request
	 * @return the list of displayable state enum entries
	 */
	public abstract List<StateEnumIndex> getDisplayStateEnumMappings(UserStateSensorFormatRequest ufr);

	/**
	 * A state index paired with its label; the setters let entries be filled in after creation.
	 */
	public static interface StateEnumIndex {
		public int getStateIndex();

		public String getStateLabel();

		public String getStateLabelString();

		public void setStateIndex( int enumIndex );

		public void setStateLabel( String nlsTag );
	}

	/**
	 * Get the nbVarID, in string form, of the variable holding the display enum.
	 *
	 * @return the string form of the display enum nbVarID
	 */
	public abstract String getDisplayEnumVarID();

	/**
	 * Mappings can be looked up from either the sensor side or the master side of the pair.
	 */
	public static interface StateEnumMappingList extends Iterable<StateEnumMapping> {
		/**
		 * Add a mapping entry to the list
		 *
		 * @param entry the mapping entry
		 */
		public abstract void addEntry( StateEnumMapping entry );

		/**
		 * Find the info for the specified SensorStateIndex
		 */
		public abstract StateEnumMapping findBySensorIndex( int sensIndex );

		/**
		 * Find the info for the specified MasterStateIndex
		 */
		public abstract StateEnumMapping findByMasterIndex( int masterIndex );
	}

	/**
	 * A StateEnumMapping object represents the mapping between a sensor
	 * state and a master state, with a label for each.
	 */
	public static interface StateEnumMapping {
		/**
		 * Get the value of the enum state that goes with the sensor's label.
		 *
		 * @return the index of the sensor state enum value that goes with this label
		 */
		public abstract int getSensorStateIndex();

		/**
		 * Get the value of the enum state that goes with the master's label.
		 *
		 * @return the index of the master state enum value that goes with this label
		 */
		public abstract int getMasterStateIndex();

		/**
		 * Get the label for the sensor state index.
		 *
		 * @return the label for the sensor state
		 */
		public abstract String getSensorStateLabel();

		/**
		 * Get the label for the master state index.
		 *
		 * @return the label for the master state
		 */
		public abstract String getMasterStateLabel();

		/**
		 * Determine if this sensor state is supported
		 */
		public abstract boolean isStateSupported();

		/**
		 * Index, label and supported flag are set independently, so a caller changing one index
		 * must update its matching label too.
		 */
		public abstract void setSensorStateIndex( int enumIndex );

		public abstract void setMasterStateIndex( int enumIndex );

		public abstract void setSensorStateLabel( String nlsTag );

		public abstract void setMasterStateLabel( String nlsTag );

		public abstract void setStateSupported( boolean isSupported );
	}

	/**
	 * Returns a list of mapping entries from the sensor states to the master
	 * states.
	 *
	 * @return the lookup list of sensor states to master states and master state
	 *         labels
	 */
	public abstract StateEnumMappingList getStateEnumMappings();
}

package com.obmenix.varlib.model.sensors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds the display enum var id and the state mapping list to the base locale and normalization
 * setting. Both are stored as given and may be null.
 */
public class StateSensorCalculationContextImpl extends SensorCalculationContextImpl implements StateSensorCalculationContext
{
    private final String _dspEnumVarID;
    private final StateEnumMappingList _stateEnumMappings;

    public StateSensorCalculationContextImpl( Locale dspLocale,
                                              boolean dspValueNormalized,
                                              String dspEnumVarID,
                                              StateEnumMappingList stateEnumMappings
                                             )
    {
        super( dspLocale, dspValueNormalized );
        _dspEnumVarID = dspEnumVarID;
        _stateEnumMappings = stateEnumMappings;
    }

    /**
     * Returns the Varid of the enum del value for the display state.
     *
     * @return the enum varid
     */
    public String getDisplayEnumVarID()
    {
        return _dspEnumVarID;
    }

    /**
     * Returns a list of of sensor state to master state or vice versa mappings showing this context information.
     *
     * @return a list of of sensor state to master state or vice versa mappings
     */
    public StateEnumMappingList getStateEnumMappings()
    {
        return _stateEnumMappings;
    }

    /**
     * Filters the list of state enumerations supported by this display data source and returns the list of enumerations allowed for display
     * based on the this context and the provided requested formatting information
     *
     * @param ufr user format request
     * @return the list of enumerations allowed for display.  It will be an ordered list, sorted by the enumerated state values in ascending
     * order, i.e. starting from state value 0.
     */
    public List<StateEnumIndex> getDisplayStateEnumMappings( UserStateSensorFormatRequest ufr )
    {
        // Stays null when there are no mappings, so callers must tell "no mappings" (null) apart
        // from "no supported states" (empty list).
        List<StateEnumIndex> retList = null;

        if ( _stateEnumMappings != null )
        {
            // Setup user format request data
            if ( ufr == null )
            {
                // A null request falls back to the default request, so the label source then
                // follows that default's master-label setting.
                ufr = UserStateSensorFormatRequestImpl.UFR_DEFAULT;
            }
            boolean useMasterLabel = ufr.isDisplayStateLabelFromMaster();

            // Filter the list of supported enumerations
            retList = new ArrayList<>();
            for ( StateEnumMapping sem : _stateEnumMappings )
            {
                // Unsupported mappings never appear in the result, even though they stay in the
                // mapping list.
                if ( sem != null && sem.isStateSupported() )
                {
                    // Transform the state index and label as appropriate
                    int index = isDisplayValueNormalized() ? sem.getMasterStateIndex() : sem.getSensorStateIndex();
                    String label = useMasterLabel ? sem.getMasterStateLabel() : sem.getSensorStateLabel();

                    // Create the state enumeration to place into the list and check if it needs to be sorted
                    StateEnumIndex sei = new StateEnumIndexImpl();
                    sei.setStateIndex( index );
                    sei.setStateLabel( label );

                    // Find where to insert this enumeration.
                    boolean done = false;
                    // Insertion sort: the new entry goes before the first entry with a strictly
                    // greater index. Equal indexes keep list order; for example, indexes 2, 0, 2
                    // come out as 0, 2 (first), 2 (second).
                    for ( int j = 0; j < retList.size(); j++ )
                    {
                        StateEnumIndex e = retList.get( j );
                        if (index < e.getStateIndex())
                        {
                            retList.add( j, sei );
                            done = true;
                            break;
                        }
                    }

                    // Index value not found, so place it at the end of the list:
                    if ( !done )
                    {
                        retList.add( sei );
                    }
                }
            }
        }

        return retList;
    }

    /**
     * Until it is set, the index is -1. The label stays null only until the setter is first
     * called.
     */
    public static class StateEnumIndexImpl implements StateEnumIndex
    {
        private int stateIndex = -1;
        private String stateLabel;

        /**
         * Returns the state value.
         *
         * @return state value
         */
        public int getStateIndex()
        {
            return stateIndex;
        }

        /**
         * Returns the state label for the state value.
         *
         * @return state label
         */
        public String getStateLabel()
        {
            return stateLabel;
        }

        /**
         * Returns a string representation of the state label for the state value.
         *
         * @return state label
         */
        public String getStateLabelString()
        {
            return stateLabel == null ? "" : stateLabel;
        }

        /**
         * Sets the state value for this enumeration.
         * @param index state value to set
         */
        public void setStateIndex( int index )
        {
            stateIndex = index;
        }

        /**
         * Sets the label to show for this state value
         *
         * @param label the new label
         */
        public void setStateLabel( String label )
        {
            // Null is stored as "", so a label set through this setter never reads back as null.
            stateLabel = label != null ? label : "";
        }
    }

    /**
     * A new mapping starts unsupported, with index -1 on both the sensor and master side.
     */
    public static class StateEnumMappingImpl implements StateEnumMapping
    {
        private final StateEnumIndexImpl sensorState;
        private final StateEnumIndexImpl masterState;
        private boolean stateSupported;

        public StateEnumMappingImpl()
        {
            sensorState = new StateEnumIndexImpl();
            masterState = new StateEnumIndexImpl();
            stateSupported = false;
        }

        public int getSensorStateIndex()
        {
            return sensorState.getStateIndex();
        }

        public int getMasterStateIndex()
        {
            return masterState.getStateIndex();
        }

        public String getSensorStateLabel()
        {
            // The sensor label falls back to the master label, then to "". Because the setters
            // turn null into "", the fallback only applies when the sensor label was never set; an
            // explicit "" does not fall back.
            String retStr = getSensorStateLabelNoDefault();
            if ( retStr == null )
            {
                retStr = getMasterStateLabelNoDefault();
            }

            return retStr == null ? "" : retStr;
        }

        public String getMasterStateLabel()
        {
            // Mirror of the sensor label lookup: master label first, then sensor label, then "".
            String retStr = getMasterStateLabelNoDefault();
            if ( retStr == null )
            {
                retStr = getSensorStateLabelNoDefault();
            }

            return retStr == null ? "" : retStr;
        }

        private String getSensorStateLabelNoDefault()
        {
            return sensorState.getStateLabel() == null ? null : sensorState.getStateLabel();
        }

        private String getMasterStateLabelNoDefault()
        {
            return masterState.getStateLabel() == null ? null : masterState.getStateLabel();
        }

        public boolean isStateSupported()
        {
            return stateSupported;
        }

        public void setSensorStateIndex( int index )
        {
            sensorState.setStateIndex( index );
        }

        public void setMasterStateIndex( int index )
        {
            masterState.setStateIndex( index );
        }

        public void setSensorStateLabel(String label )
        {
            sensorState.setStateLabel( label );
        }

        public void setMasterStateLabel( String label )
        {
            masterState.setStateLabel( label );
        }

        public void setStateSupported(boolean supported )
        {
            stateSupported = supported;
        }
    }

    /**
     * Entries may be null; the finders skip them.
     */
    public static class StateEnumMappingListImpl extends ArrayList<StateEnumMapping> implements StateEnumMappingList
    {
        public void addEntry( StateEnumMapping s )
        {
            add( s );
        }

        public StateEnumMapping findBySensorIndex( int sensorIndex )
        {
            // A negative index returns null without scanning. When indexes repeat, the first
            // matching entry wins.
            if (sensorIndex >= 0)
            {
                for ( StateEnumMapping se : this )
                {
                    if ( se != null && se.getSensorStateIndex() == sensorIndex )
                    {
                        return se;
                    }
                }
            }
            return null;
        }

        public StateEnumMapping findByMasterIndex( int masterIndex )
        {
            if (masterIndex >= 0)
            {
                for ( StateEnumMapping se : this )
                {
                    if ( se != null && se.getMasterStateIndex() == masterIndex )
                    {
                        return se;
                    }
                }
            }
            return null;
        }
    }
}

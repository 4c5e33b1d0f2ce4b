/*
 * Represents a persisted, labeled set whose value is a list of variable ids, checked for
 * membership by sensor id, with a pod id and sort priority kept in named slots. Sets order by sort
 * priority, then by label (or id) under the NLS comparator, then by id.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.botzware.interfaces.nbVarVarIDList;
import com.obmenix.isxc.util.NLSComparator;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

public class SensorSet extends LabeledPersistentImpl implements Comparable<SensorSet> {

	public static final String CLASS_PATH = "/nbSensorSet";
	private static final String SLOT_SORT_PRIO = "nbSortPrio";

	public boolean contains( Sensor sensor ) {
		if( sensor == null ) {
			return false;
		}

		return contains( sensor.getId() );
	}

	/**
	 * Scans the list in order, comparing each entry's string form with sensorId; an empty list
	 * gives false.
	 */
	public boolean contains( String sensorId ) {
		for( int i = 0; i < ( (nbVarVarIDList) getValue() ).size(); i++ ) {
			if( sensorId.equals( ( (nbVarVarIDList) getValue() ).get( i ).toString() ) ) {
				return true;
			}
		}

		return false;
	}

	public String getPodId() {
		return getString( "nbEncID" );
	}

	public void setPodId( String podId ) {
		putVarId( "nbEncID", podId );
	}

	public void setSortPrio( int prio ) {
		putInt32( SLOT_SORT_PRIO, prio );
	}

	@Override
	public int compareTo( SensorSet set ) {
		int rc;

		// Lower priority sorts first, so a set with priority 1 precedes one with priority 5
		// whatever their labels.
		if( getInt( SLOT_SORT_PRIO ) > set.getInt( SLOT_SORT_PRIO ) ) {
			rc = 1;
		}
		else if( getInt( SLOT_SORT_PRIO ) < set.getInt( SLOT_SORT_PRIO ) ) {
			rc = -1;
		}
		else {
			String label = getLabel();
			NLSComparator comparator = NLSComparator.getInstance();

			// Each set's label, or its id when it has none; ids decide between equal labels.
			rc = comparator.compare( label != null ? label : getId(),
					set.getLabel() != null ? set.getLabel() : set.getId() );
			if( rc == 0 ) {
				rc = comparator.compare( getId(), set.getId() );
			}
		}

		return rc;
	}

	public String toString() {
		return getLabel();
	}
}

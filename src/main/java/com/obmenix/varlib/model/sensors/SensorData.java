package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.DoubleList;
import com.obmenix.isxc.util.LongList;
import com.obmenix.varlib.model.alert.AlertHistory;

import java.io.Serializable;
import java.util.Collection;

/**
 * An object to hold the data from a sensor, with separate arrays for the
 * time values and the data values.
 */
public class SensorData
	implements Serializable
{
	private static final long serialVersionUID = -783691104698302754L;
	private String botId;
	private String podId;
	private String sensorId;
    private long[] times;
	private double[] values;
    private AlertHistory alerts;
	private boolean isTruncated;

	/**
	 * Constructs a <code>SensorData</code> with arrays from the given
	 * collection.
	 *
	 * @param podId The id of the pod the sensor is connected to
	 * @param sensorId The id of the sensor the collection represents
	 * @param sensorValues The collection containing the sensor data
	 */
    public SensorData(String botId, String podId, String sensorId,
                      Collection<SensorHistoryValueEntry> sensorValues,
                      AlertHistory alerts)
    {
		setBotId(botId);
		setPodId(podId);
		setSensorId(sensorId);
        setAlerts(alerts);

        // Times and values are appended in step, so index i of each array comes from the same
        // entry.
        LongList times = new LongList();
        DoubleList values = new DoubleList();

        for(SensorHistoryValueEntry sv : sensorValues)
        {
            times.add(sv.getTime());
            values.add(sv.getValue());
        }

		setTimes(times.toArray());
		setValues(values.toArray());

        // Sorting happens after both arrays are set, and every move keeps the time and value pairs
        // together.
        sortData();
    } /* SensorData() */

    /**
     * Constructs a <code>SensorData</code>.
     *
     * @param podId The id of the pod the sensor is connected to
     * @param sensorId The id of the sensor
     * @param times The array of time values
     * @param values The array of data values
     * @param alerts the alerts during the sensor data history
     */
    public SensorData(String botId, String podId, String sensorId,
                      long[] times, double[] values,
                      AlertHistory alerts)
    {
    	setBotId(botId);
        setPodId(podId);
        setSensorId(sensorId);
        setAlerts(alerts);
        // The given arrays are kept, not copied, so sortData reorders the caller's arrays in
        // place.
        setTimes(times);
        setValues(values);

        sortData();
    } /* SensorData() */

	public String getBotId() {
		return botId;
	}

	private void setBotId(String botId) {
		this.botId = botId;
	}

	/**
     * Gets the pod id of the pod this <code>SensorData</code> is associated
     * with.
     *
     * @return The id of the pod associated with this <code>SensorData</code>
     */
    public String getPodId() {
		return podId;
	}

	private void setPodId(String podId) {
		this.podId = podId;
	}

	/**
     * Gets the sensor id of the sensor this <code>SensorData</code> is associated
     * with.
     *
     * @return The id of the sensor this <code>SensorData</code> is associated
     * with
     */
    public String getSensorId() {
		return sensorId;
	}

	private void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}

	/**
     * Gets the data values for the sensor.
     *
     * @return The data values for the sensor
     */
    public double[] getValues() {
		// This returns the internal array, so the caller's changes alter this object.
		return values;
	}

	private void setValues(double[] values) {
		this.values = values;
	}

	/**
     * Gets the time values for the sensor.
     *
     * @return The time values for the sensor
     */
    public long[] getTimes() {
		return times;
	}

	private void setTimes(long[] times) {
		this.times = times;
	}

    /**
     * Returns the alerts that are/were active during the sensor data's time period
     * @return the AlertHistory objects
     */
    public AlertHistory getAlerts() {
        return alerts;
    }

    /**
     * Sets the list of applicable alerts 
     * @param alerts the alerts
     */
    public void setAlerts(AlertHistory alerts) {
        this.alerts = alerts;
    }

	public void setTruncated(boolean isTruncated) {
		this.isTruncated = isTruncated;
	}

	public boolean isTruncated() {
		return isTruncated;
	}

	/**
     * Sort the data in order of ascending time using a quick sort.
     */
    private void sortData() {
        // Only the first min(length) entries are sorted. Extra entries in the longer array stay
        // where they are.
        int len = Math.min(times.length, values.length);
        if (len < 2) {
            return;
        }
        quickSort(0, len - 1);
    } /* sortData() */

    /**
     * Sort the data in order of ascending time for small arrays.
     *
     * @param startI the array index to position at the start of the sort
     * @param stopI the array index to position at the end of the sort
     */
    private void insertionSort(int startI, int stopI) {
        if(stopI - startI + 1 < 2){
            return;
        }
        long itemTime;
        double itemVal;
        boolean moved = false;
        int iHole;
        
        for(int i=startI+1; i<stopI-1; i++){
        
            itemTime = times[i];
            itemVal = values[i];
            iHole = i;
            
            while(iHole > 0 && times[iHole - 1] > itemTime){
                times[iHole] = times[iHole - 1];
                values[iHole] = values[iHole - 1];
                iHole--;
                moved = true;
            }
            if(moved){
                times[iHole] = itemTime;
                values[iHole] = itemVal;
                moved = false;
            }
        }
    } /* insertionSort() */
    
    /**
     * Sort the data in order of ascending time with an <i>in place</i>
     * recursive quick sort.
     *
     * @param startI the array index to position at the start of the sort
     * @param stopI the array index to position at the end of the sort
     */
    private void quickSort(int startI, int stopI) {
        // A range of zero or one element is already sorted. The middle pivot keeps recursion
        // shallow for input that is already in time order.
        if (startI >= stopI) {
          return;
        }

        // Select a pivot, re-insert the pivot value back into the array,
        // then return the new index where the pivot is at.
        int pivotI = startI + (stopI - startI) / 2;
        pivotI = quickSortPivot(startI, stopI, pivotI);

        // Sort the portions below the pivot and above the pivot.
        quickSort(startI, pivotI - 1);
        quickSort(pivotI + 1, stopI);
    } /* quickSort() */

    /**
     * Re-Insert the pivot value back into the quick sort array, and then
     * return the new index where the pivot is at. The re-insertion algorithm
     * is based on Lomuto's Partitioning algorithm.
     * <p>
     *
     * One little optimization is to move the value at the stop index to the
     * pivot location, thus avoiding an extra swap at the end of the operation.
     *
     * @param startI the array index to position at the start of the sort
     * @param stopI the array index to position at the end of the sort
     * @param pivotI the array index to position at the pivot
     */
    private int quickSortPivot(int startI, int stopI, int pivotI){
        // stopI's slot is reused as scratch space below, so a pivot there is moved to startI.
        if (pivotI == stopI) {
            // Avoid moving a pivot that is at the end position.
            pivotI = startI;
        }
        long ptime = times[pivotI];
        double pval = values[pivotI];

        // Optimization: instead of swapping the pivot value to the end and
        // then swapping it again at the end, just move the value that is
        // at the very end to the pivot position.
        times[pivotI] = times[stopI];
        values[pivotI] = values[stopI];

        int storeI = startI;

        // Loop through the sorted array bounds. If the current data point
        // is before the pivot then swap that value into an earlier position
        // which represents the contiguous lower values set of the array.
        int i = startI;
        // For example, with times 5,3,8,1 and pivot index 1 (time 3), 1 is first copied to index
        // 1. The loop then moves it to index 0, and storeI ends at 1. Finally 5 goes to index 3
        // and 3 to index 1, giving 1,3,8,5.
        for (; i < stopI; i++) {
            // The comparison is strict, so equal times land on the upper side and their input
            // order is not kept.
            if (times[i] <  ptime) {
                long ttime = times[i];
                double tval = values[i];
                times[i] = times[storeI];
                values[i] = values[storeI];
                times[storeI] = ttime;
                values[storeI] = tval;
                storeI++;
            }
        }

        // Move the first data point of the upper values set to the end of
        // the range, unless it is already there.
        if (storeI != stopI) {
            times[stopI] = times[storeI];
            values[stopI] = values[storeI];
        }

        // Re-insert the pivot value back into its position.
        times[storeI] = ptime;
        values[storeI] = pval;

        // Everything left of this index is earlier than the pivot. Everything right of it is equal
        // or later.
        return storeI;
    } /* quickSortPivot() */
}

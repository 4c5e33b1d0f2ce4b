/*
 * Represents a camera capture rate as a frame interval in milliseconds and builds the list of
 * selectable rates from a fixed table. getByFps turns a maximum frames-per-second into every table
 * interval that doesn't exceed it. The two camera helpers feed getByFps a maximum taken from the
 * camera's mode or quality info.
 */
package com.obmenix.varlib.model.camera;

import com.obmenix.varlib.model.devices.Camera;

import java.text.MessageFormat;

public class CameraRate implements Comparable<CameraRate>{
	
	/**
	 * Intervals in milliseconds, ordered from slowest to fastest; getByFps depends on this
	 * descending order.
	 */
	private static final int[] INTERVALS = new int[]{30000,20000,15000,10000,5000,3000,2000,1000,500,333,250,200,125,100,66,50,33};
	private final int _interval;
	
	
	public static String toString(int interval){
		if(interval>1000){
			return MessageFormat.format("1 frame every {0} seconds", interval/1000);
		}
		else{
			// For intervals of 1000 ms or less, whole frames per second are shown; 333 ms gives
			// 1000/333 = 3, shown as 3 frames/sec, and the choice pattern picks frame/sec only for
			// exactly 1.
			return MessageFormat.format("{0} {0,choice,1#frame/sec| 1<frames/sec}", 1000/interval);
		}
	}
	
	public static CameraRate[] getInteractiveRates(Camera camera, int modeIndex, int percent){
		// percent scales the mode's maximum rate; for example 30 fps at 50 percent gives 15 fps.
		return getByFps(camera.getModeMaximumRate(modeIndex)*0.01*percent);
	}
	
	public static CameraRate[] getCameraRates(Camera camera, int modeIndex, int qualIndex){
		CameraQualityModeInfo info = camera.getQualityModeInfo();
		return getByFps(info.getMaximumRate(qualIndex, modeIndex));		
	}
	
	public static CameraRate[] getByFps(double maxRate){
		// maxRate 15 gives minInterval 66; scanning from the fastest end, 33 and 50 are below 66
		// and 66 matches at index 14, so fifteen rates from 30000 down to 66 are returned. If no
		// interval reaches minInterval, maxIndex stays 0 and only the slowest rate is returned.
		int minInterval = (int)(1000/maxRate);
		int maxIndex = 0;
		for(int i=INTERVALS.length-1;i>=0;i--){
			if(minInterval<=INTERVALS[i]){
				maxIndex = i;
				break;
			}
		}
		CameraRate[] rates = new CameraRate[maxIndex+1];
		for(int i=0;i<=maxIndex;i++){
			rates[i] = new CameraRate(INTERVALS[i]);
		}
		return rates;
		
	}

	public CameraRate(int interval){
		_interval = interval;
	}
	
	public int getInterval(){
		return _interval;
	}
	
	public double getFramesPerSecond(){
		return 1000.0/_interval;
	}
	
	public String toString(){
		return CameraRate.toString(_interval);
	}
	
	public boolean equals(Object obj){
		if(obj!=null && obj.getClass().equals(this.getClass())){
			CameraRate other = (CameraRate)obj;
			return this.getInterval()==other.getInterval();
		}
		return false;
	}
	
	public int hashCode(){
		return getInterval();
	}

	public int compareTo(CameraRate other) {
		// Larger intervals sort first, so slower rates come before faster ones.
		return other.getInterval() - getInterval();
	}

}

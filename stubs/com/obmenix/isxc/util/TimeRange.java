/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

/**
 * A time span in milliseconds; the stop time is exclusive.
 */
public class TimeRange {
    private final long _startTime;
    private final long _stopTime;

    public TimeRange(long startTime, long stopTime) {
        _startTime = startTime;
        _stopTime = stopTime;
    }

    public long getStartTime() {
        return _startTime;
    }

    public long getStopTime() {
        return _stopTime;
    }

    @Override
    public String toString() {
        return "[" + _startTime + ", " + _stopTime + ")";
    }
}

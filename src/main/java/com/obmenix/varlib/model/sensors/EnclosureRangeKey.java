package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.TimeRange;

/**
 * Class EnclosureRangeKey
 * A key object for Enclosure environmental values over a time range
 */
public class EnclosureRangeKey extends EnclosureKey
{
    /**
     * Unlike the ids, the range can be replaced after construction and may be null.
     */
    private TimeRange _timeRange;

    public EnclosureRangeKey(String botGuid, String podGuid, String sensorGuid, TimeRange timeRange)
    {
        super(botGuid, podGuid);
        _timeRange = timeRange;
    }

    public void setTimeRange(TimeRange timeRange)
    {
        _timeRange = timeRange;
    }

    public TimeRange getTimeRange()
    {
        return _timeRange;
    }

    public String toString()
    {
        // With no range, this prints the same as a plain EnclosureKey.
        if(_timeRange == null)
        {
            return super.toString();
        }
        else
        {
            return super.toString() + " " + _timeRange.toString();
        }
    }
}

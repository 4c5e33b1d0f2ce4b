package com.obmenix.varlib.model.sensors;

import com.obmenix.isxc.util.TimeRange;

import java.util.Objects;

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

    /**
     * The range takes part too, so keys for different ranges of one enclosure stay apart.
     */
    public boolean equals(Object obj)
    {
        return super.equals(obj) && Objects.equals(_timeRange, ((EnclosureRangeKey) obj)._timeRange);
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

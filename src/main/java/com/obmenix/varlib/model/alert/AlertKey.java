/*
 * Immutable composite key made of a device id, an alert GUID and a time. equals and hashCode use
 * the same three fields, so instances can serve as hash map keys.
 */
package com.obmenix.varlib.model.alert;

import java.util.Objects;

/**
 * Object can be used as a type of alert key. Uniquely identifies an alert record
 */
public class AlertKey
{
	private final String _deviceId;
	private final String _alertGuid;
	private final long _time;
	
	public AlertKey(String deviceId, String alertGuid, long time)
	{
		_deviceId = deviceId;
		_alertGuid = alertGuid;
		_time = time;
	}

	public String getDeviceId()
	{
		return _deviceId;
	}
	
	public String getAlertGuid()
	{
		return _alertGuid;
	}

	public long getTime()
	{
		return _time;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof AlertKey)
		{
			AlertKey other = (AlertKey) obj;
			// Objects.equals accepts null on either side, so two keys with null device ids and
			// otherwise equal fields are equal.
			return Objects.equals(_deviceId, other._deviceId) && Objects.equals(_alertGuid, other._alertGuid)
					&& _time == other._time;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_deviceId, _alertGuid, _time);
	}
}

/*
 * Mutable holder for an alert's GUID and alarm identification strings. It is filled either all at
 * once through the full constructor or field by field through the setters, and hasValidData tells
 * a caller when enough has been set for the record to be used.
 */
package com.obmenix.varlib.model.alert;

public class AlertRMSData
{
    private String _alertGuid;
    private String _alarmCode;
    private String _alarmInstance;
    private String _deviceInstance;
    private String _deviceType;
    private String _dcalAlarmCode;
    private String _alarmNamespace;

    /**
     * Leaves every field null, so hasValidData returns false until the required setters have been
     * called.
     */
    public AlertRMSData()
    {
    }

    /**
     * Arguments are stored in the order given with no checks; nulls are accepted and only show up
     * through hasValidData.
     */
    public AlertRMSData(String alertGuid, String alarmCode, String alarmInstance, String deviceInstance, String deviceType,
            String dcalAlarmCode, String alarmNamespace)
    {
        _alertGuid = alertGuid;
        _alarmCode = alarmCode;
        _alarmInstance = alarmInstance;
        _deviceInstance = deviceInstance;
        _deviceType = deviceType;
        _dcalAlarmCode = dcalAlarmCode;
        _alarmNamespace = alarmNamespace;
    }

    public void setAlertGuid(String alertGuid)
    {
        this._alertGuid = alertGuid;
    }

    public void setAlarmCode(String alarmCode)
    {
        this._alarmCode = alarmCode;
    }

    public void setAlarmInstance(String alarmInstance)
    {
        this._alarmInstance = alarmInstance;
    }

    public void setDeviceInstance(String deviceInstance)
    {
        this._deviceInstance = deviceInstance;
    }

    public void setDeviceType(String deviceType)
    {
        this._deviceType = deviceType;
    }

    public void setDcalAlarmCode(String dcalAlarmCode)
    {
        this._dcalAlarmCode = dcalAlarmCode;
    }

    public void setAlarmNamespace(String alarmNamespace)
    {
        this._alarmNamespace = alarmNamespace;
    }

    public String getAlertGuid()
    {
        return _alertGuid;
    }

    public String getAlarmCode()
    {
        return _alarmCode;
    }

    public String getAlarmInstance()
    {
        return _alarmInstance;
    }

    public String getDeviceInstance()
    {
        return _deviceInstance;
    }

    public String getDeviceType()
    {
        return _deviceType;
    }

    public String getDcalAlarmCode()
    {
        return _dcalAlarmCode;
    }

    public String getAlarmNamespace()
    {
        return _alarmNamespace;
    }

    /**
     * True only when every field except the dcal alarm code is non-null. Empty strings pass, and a
     * missing dcal alarm code on its own does not make the record invalid.
     */
    public boolean hasValidData()
    {
        return (_alertGuid != null && _alarmCode != null && _alarmInstance != null && _deviceInstance != null && _deviceType != null && _alarmNamespace != null);
    }
}

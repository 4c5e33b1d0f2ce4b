package com.obmenix.varlib.model.alert;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.isxc.util.Units;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Severity;

/**
 * This class handles the alert data that is shared between alert subclasses.
 */
public abstract class AbstractAlert
{
    private String _guid, _sensorGuid, thresholdId, alarmCode, alarmNamespace;
    /**
     * Stored as the raw int. getSeverity turns it back into a Severity on every call, so
     * setSeverity(int) can hold values that the other setter would not produce.
     */
    private int _severity;
    private double _latitude, _longitude;
    private long _start, _resolve;
    private boolean _manuallyResolvable;
    /**
     * Each of these wrappers is created by the first non-null set. Later sets reuse the same
     * wrapper through setValue, and setting null drops it.
     */
    private nbVarNLSString _desc, alarmName, _userDesc, _userUrl;
    private String _resolveNote, _resolveUser;
    private AcknowledgmentStatus acknowledgment;


    /**
     * Creates an alert instance with the latitude & longitude set to NaN
     */
    public AbstractAlert()
    {
        // NaN means the location has not been set. getLatitudeAndLongitude tests only the latitude
        // for this.
        _latitude = _longitude = Double.NaN;
    }

    /**
     * Returns the unique identifier for this alert.
     * 
     * @return the global unique identifier for this alert.
     */
    public String getGuid()
    {
        return _guid;
    }

    /**
     * Sets the global unique identifier for this alert.
     * 
     * @param v
     *            unique identifier for this alert.
     */
    public void setGuid(String v)
    {
        _guid = v;
    }

    /**
     * Returns the severity enum associated with this alert.
     * 
     * @return the severity for this alert.
     */
    public Severity getSeverity()
    {
        return Severity.getSeverityFromValue(_severity);
    }

    /**
     * Sets the severity for this alert.
     * 
     * @param v
     *            the severity for this alert.
     */
    public void setSeverity(Severity v)
    {
       // A null severity throws NullPointerException here.
       _severity = v.getValue();
    }
    
    /**
     * Sets the severity for this alert.
     * 
     * @param v
     *            the severity for this alert.
     */
    public void setSeverity(int v)
    {
       _severity = v;
    }

    /**
     * Returns the start time of this alert.
     * 
     * @return the start time of the alert in Unix time. (Milliseconds that have passed since January
     *         1, 1970)
     */
    public long getStartTimeInMillis()
    {
        return _start;
    }

    /**
     * Sets the start time of this alert.
     * 
     * @param v
     *            the start time of the alert in Unix time. (Milliseconds that have passed since
     *            January 1, 1970)
     */
    public void setStartTimeInMillis(long v)
    {
        _start = v;
    }

    /**
     * Returns the time this alert was resolved.
     * 
     * @return the time this alert was resolved in Unix time. (Milliseconds that have passed since
     *         January 1, 1970). If this alert was not resolved, 0 is returned.
     */
    public long getResolveTimeInMillis()
    {
        return _resolve;
    }

    /**
     * Sets the time this alert was resolved.
     * 
     * @param v
     *            the time this alert was resolved in Unix time. (Milliseconds that have passed
     *            since January 1, 1970)
     */
    public void setResolveTimeInMillis(long v)
    {
        _resolve = v;
    }

    /**
     * Determines whether the alert has been resolved.
     * 
     * @return true if the alert has been resolved, false otherwise.
     */
    public boolean isResolved()
    {
        // The default of 0 means unresolved. Any positive time counts as resolved, and a negative
        // time reads as unresolved.
        return _resolve > 0;
    }

    /**
     * Returns the description of the alert. This is typically the type and additional information
     * on the type.<br>
     * <br>
     * For example: <em>Door Activity: Bay Door Open</em>.
     * 
     * @return the description of the alert, or <code>null</code>.
     */
    public String getDescription()
    {
        return (_desc == null ? null : _desc.getValue());
    }

    /**
     * Sets the description for the alert.
     * 
     * @param v
     *            the description of the alert.
     */
    public void setDescription(String v)
    {
        // A null value clears the wrapper, so getDescription returns null again. A non-null value
        // updates the existing wrapper in place instead of creating a new one.
        if (v == null) 
        {
            _desc = null;
        }
        else if (_desc == null) 
        {
            _desc = VarUtils.makeNLSString(v);
        }
        else
        {
            _desc.setValue(v);
        }
    }
    
    /**
     * Returns the name of the alarm if it's set
     * 
     * @return the name of the alarm
     */
    public String getAlarmName()
    {
        return alarmName == null ? null : alarmName.getValue();
    }
    
    /**
     * Sets the alarm name
     * 
     * @param name The name of the alarm
     */
    public void setAlarmName(String name)
    {
        if (name == null)
        {
            alarmName= null;
        }
        else if (alarmName == null)
        {
            alarmName = VarUtils.makeNLSString(name);
        }
        else
        {
            alarmName.setValue(name);
        }
    }

    /**
     * Determines whether this alert originated from a Sensor.
     * 
     * @return the <code>true</code> if the alert originated from a Sensor, <code>false</code>
     *         otherwise.
     */
    public boolean isFromSensor()
    {
        // Any non-null guid, including an empty string, counts as coming from a sensor.
        return _sensorGuid != null;
    }

    /**
     * Returns the id (guid) of the sensor from which this alert originated.
     * 
     * @return the id (guid) of the sensor from which this alert originated or <code>null</code> if
     *         the alert did not originate from a Sensor.
     */
    public String getSensorGuid()
    {
        return _sensorGuid;
    }

    /**
     * Sets the id of the sensor from which the alert originates (or null if not from a sensor).
     * 
     * @param v
     *            the id (guid) of the sensor from which this alert originated.
     */
    public void setSensorGuid(String v)
    {
        _sensorGuid = v;
    }

    /**
     * Returns the normalized latitude of the alert's location.
     * 
     * @return the normalized latitude of the alerts location or NaN if the latitude is not set.
     */
    public double getLatitude()
    {
        return _latitude;
    }

    /**
     * Sets the normalized latitude of the alert's location.
     * 
     * @param v
     *            the normalized latitude of the alerts location.
     */
    public void setLatitude(double v)
    {
        _latitude = v;
    }

    /**
     * Returns the normalized longitude of the alert's location.
     * 
     * @return the normalized longitude of the alerts location or NaN if the longitude is not set.
     */
    public double getLongitude()
    {
        return _longitude;
    }

    /**
     * Sets the normalized longitude of the alert's location.
     * 
     * @param v
     *            the normalized longitude of the alerts location.
     */
    public void setLongitude(double v)
    {
        _longitude = v;
    }

    /**
     * Returns a string representation of the latitude and longitude.<br>
     * <br>
     * Note that this value may be <code>null</code>.
     * 
     * @return the string form of the latitude and longitude or <code>null</code> if the latitude
     *         is not set.
     * @see {@link #getLatitude()} and {@link #getLongitude()}
     */
    public String getLatitudeAndLongitude()
    {
        // Only the latitude is checked. A set latitude with a NaN longitude is still passed to
        // Units.gps.
        if (Double.isNaN(_latitude) == false)
        {
            return Units.gps(_latitude, _longitude);
        }
        return null;
    }

    /**
     * Returns the user description associated with this alert
     * @return the user description associated with this alert or <code>null</code>
     */
    public String getUserDescription()
    {
        return (_userDesc==null ? null : _userDesc.getValue());
    }
    
    
    /**
     * @param v
     *            the user description associated with this alert.
     */
    public void setUserDescription(String v)
    {
        if (v == null) 
        {
            _userDesc = null;
        }
        else if (_userDesc == null) 
        {
            _userDesc = VarUtils.makeNLSString(v);
        }
        else
        {
            _userDesc.setValue(v);
        }
    }

    /**
     * Returns the user url associated with this alert
     * @return
     *         the user url associated with this alert or <code>null</code>
     */
    public String getUserUrl()
    {
        return (_userUrl==null ? null : _userUrl.getValue());
    }

    /**
     * @param v
     *            the user url associated with this alert.
     */
    public void setUserUrl(String v)
    {
        if (v == null) 
        {
            _userUrl = null;
        }
        else if (_userUrl == null) 
        {
            _userUrl = VarUtils.makeNLSString(v);
        }
        else
        {
            _userUrl.setValue(v);
        }
    }

    /**
     * Returns whether this alert was resolved manually.
     * 
     * @return <code>true<code> if this alert was resolved manually. <code>false</code> otherwise.
     */
    public boolean isManuallyResolved()
    {
        // This reads true when either the note or the user is present. It does not look at
        // isResolved or isManuallyResolvable.
        return _resolveNote != null || _resolveUser != null;
    }

    /**
     * Returns the manually resolve note for this alert.
     * 
     * @return the manually resolve note for this alert or <code>null</code>.
     */
    public String getManualResolveNote()
    {
        return _resolveNote;
    }

    /**
     * Updates the manually resolve note for this alert.
     * 
     * @param v
     *            the manually resolve note for this alert or <code>null<code> if not manually
     *            resolved.
     */
    public void setManualResolveNote(String v)
    {
        _resolveNote = v;
    }

    /**
     * Returns the user name that manually resolved this alert.
     * 
     * @return the user name that manually resolved this alert or <code>null<code>.
     */
    public String getManualResolveUser()
    {
        return _resolveUser;
    }

    /**
     * Updates the user name who manually resolved this alert.
     * 
     * @param v
     *            the user name that manually resolved this alert.
     */
    public void setManualResolveUser(String v)
    {
        _resolveUser = v;
    }
    
    /**
     * Returns whether this alert can be resolved manually
     * 
     * @return <code>true<code> if this alert can be resolved manually. <code>false</code> otherwise.
     */
    public boolean isManuallyResolvable()
    {
        return _manuallyResolvable;
    }

    /**
     * Set if the alert can be resolved manually.
     * 
     * @param resolvable   Whether the alert can be resolved manually.
     */
    public void setManuallyResolvable(boolean resolvable)
    {
        _manuallyResolvable = resolvable;
    }

    
    /**
     * Determines whether the acknowledgment status of the alert has been set.
     * 
     * @return     true if the acknowledgment status is set
     */
    public boolean isAcknowledgmentInitialized() {
    	// Lets callers tell a status that was never set apart from a default one.
    	// getAcknowledgmentStatus cannot do this, because it creates the status on demand.
    	return (null != acknowledgment);
    }
    

    /**
     * Get the acknowledgment status of the alert. If the status is not set, it will be initialized
     * with a default value.
     * 
     * @return     The current acknowledgment status
     */
    public AcknowledgmentStatus getAcknowledgmentStatus()
    {
    	// Created lazily with every flag cleared. The returned object is this alert's own
    	// instance, so its setters change this alert.
    	if(acknowledgment == null){
    		acknowledgment = new AcknowledgmentStatus();
    	}
    	
        return acknowledgment;
    }
    
    /**
     * Set the acknowledgment status of the alert
     * 
     * @param status  The acknowledgment status
     */
    public void setAcknowledgment(AcknowledgmentStatus status)
    {
        // Stores a new instance built from the bit mask. Later changes to the argument do not
        // reach this alert. A null argument throws NullPointerException.
        this.acknowledgment = new AcknowledgmentStatus(status.toInt());
    }
    
    
    /**
     * Get the ID of the threshold which generated this alert
     * @return
     */
    public String getThresholdId()
    {
        return thresholdId;
    }
    
    /**
     * Set the ID of the threshold which generated this alert
     * @param thresholdId
     */
    public void setThresholdId(String thresholdId)
    {
        this.thresholdId = thresholdId;
    }

    /**
     * Set the alarm code
     * 
     * @param s     The alarm code
     */
    public void setAlarmCode(String s)
    {
        this.alarmCode = s;
    }
    
    /**
     * Get the alarm code
     * 
     * @return
     */
    public String getAlarmCode()
    {
        return alarmCode;
    }
    
    /**
     * Set the alarm namespace
     * @param s
     */
    public void setAlarmNamespace(String s)
    {            
        this.alarmNamespace = s;
    }
    
    /**
     * Get the alarm namespace
     * @return
     */
    public String getAlarmNamespace()
    {
        return alarmNamespace;
    }

    /**
     * Generate a hash code for this alert based on the GUID.
     * 
     * @return a hash code for this instance.
     */
    @Override
    public int hashCode()
    {
        // The hash comes from the guid only. The guid must be set before hashing, because a null
        // guid throws NullPointerException. It must also stay unchanged while the alert sits in a
        // hashed collection.
        return getGuid().hashCode();
    }

    /**
     * Verifies the given object against this alert instance.<br>
     * <br>
     * The default implementation checks that both the alert and the object are of the same type, and
     * then verifies that the two instances have the same GUID value.
     * 
     * @return <code>true</code> if the given object is equal to this instance, <code>false</code>
     *         otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {
        // First check if they are the same instance.
        if (obj == this) 
        {
            return true;
        }
        
        // Then check if they are of the same type and have the same guid value.
        if (obj != null && obj.getClass().equals(getClass())) 
        {
            AbstractAlert other = (AbstractAlert) obj;
            // This throws NullPointerException if this alert has no guid. It returns false if only
            // the other alert lacks one.
            return getGuid().equals(other.getGuid());
        }
        
        // Otherwise the instances are completely different.
        return false;
    }
}

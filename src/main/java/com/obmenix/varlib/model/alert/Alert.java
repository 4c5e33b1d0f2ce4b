package com.obmenix.varlib.model.alert;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.isxc.util.TimeRange;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Severity;

import java.util.Collection;

/**
 * This class represents an Alert.
 * 
 */
public class Alert extends AbstractAlert
{

   /** Local Constants */
   public static final String COMM_TYPE_ID = "nbcErrorType_comm";
   /**
    * The four pod-unplugged ids are all accepted by isPodUnpluggedTypeId.
    */
   public static final String POD_UNPLUGGED_TYPE_ID = "nbErrorType_podunplugged";
   public static final String SNMPPOD_UNPLUGGED_TYPE_ID = "nbSNMPErrorType_podunplugged";
   public static final String DCALPOD_UNPLUGGED_TYPE_ID = "nbDCALErrorType_podunplugged";
   public static final String POD_UNPLUGGED_BYSENSOR_TYPE_ID = "nbErrorType_podunpluggedsensor";
   public static final String REST_ERR_COMMLOST_TYPE_ID = "nbErrorType_rest_commlost";
   public static final String REST_ERR_AUTH_TYPE_ID = "nbErrorType_rest_auth";
   public static final String REST_ERR_SSL_TYPE_ID = "nbErrorType_rest_sslcert";
   public static final String REST_ERR_VER_TYPE_ID = "nbErrorType_rest_ver";

   /** Local Static methods */
   public static boolean isLogonErrorTypeId(String id)
   {
      // The constant is the receiver, so a null id gives false rather than an exception. It is
      // declared further down but is a compile-time constant, so it is already set here.
      return LOGON_ERR_TYPE_ID.equals(id);
   }

   /**
    * Matches any of the four unplugged type ids, whether detected directly or through a sensor.
    */
   public static boolean isPodUnpluggedTypeId(String id)
   {
      // Type detected by the bot directly
      // Type detected by the sensor plugged in the pod
      return (POD_UNPLUGGED_TYPE_ID.equals(id) || POD_UNPLUGGED_BYSENSOR_TYPE_ID.equals(id) ||
             SNMPPOD_UNPLUGGED_TYPE_ID.equals(id) || DCALPOD_UNPLUGGED_TYPE_ID.equals(id));
   }

   public static boolean isCommunicationTypeId(String id)
   {
      return COMM_TYPE_ID.equals(id);
   }

   /**
    * Every REST error type is raised at WARN severity.
    */
   public static final Severity REST_ERR_COMMLOST_SEV = Severity.WARN;
   public static final Severity REST_ERR_AUTH_SEV = Severity.WARN;
   public static final Severity REST_ERR_SSL_SEV = Severity.WARN;
   public static final Severity REST_ERR_VER_SEV = Severity.WARN;

   /** Logon Error Type ID */
   public static final String LOGON_ERR_TYPE_ID = "nbErrorType_logonerror";

   /** The device ID */
   private String _deviceId;

   /** The ID of the bot to which the Sensor is associated with. */
   private String _botId;

   /** Flags indicating if this alert has associated items (pictures, sound or maps) */
   private boolean _hasPictures;
   private boolean _hasSound;
   private boolean _hasMaps;

   /** The alert type description as well as its unique id (if specified) */
   private nbVarNLSString _type;
   /**
    * Plain string id of the type, kept apart from the localizable description in _type.
    */
   private String _typeVarId;

   /** The sensor label (may be null) */
   private nbVarNLSString _sensorLabel;

   /** The clips for this alert (may be null) */
   private Collection<AlertClip> _clips;

   /** Number of comments associated with the alert */
   private int commentCount;

   /**
    * Default constructor.
    */
   public Alert()
   {
   }
   
   /**
    * Copy constructor.
    */
   public Alert(Alert alertToCopy)
   {
       // Copies field by field through the public setters. The localizable strings get fresh
       // wrappers built from their text. The clips are not copied, so the copy starts with null
       // clips.
       setDeviceId(alertToCopy.getDeviceId());
       setBotId(alertToCopy.getBotId());
       setSensorLabel(alertToCopy.getSensorLabel());
       setPictures(alertToCopy.hasPictures());
       setSound(alertToCopy.hasSound());
       setMaps(alertToCopy.hasMaps());
       setType(alertToCopy.getType());
       setTypeVarId(alertToCopy.getTypeVarId());
       setGuid(alertToCopy.getGuid());
       setSeverity(alertToCopy.getSeverity());
       setStartTimeInMillis(alertToCopy.getStartTimeInMillis());
       setResolveTimeInMillis(alertToCopy.getResolveTimeInMillis());
       setDescription(alertToCopy.getDescription());
       setSensorGuid(alertToCopy.getSensorGuid());
       setLatitude(alertToCopy.getLatitude());
       setLongitude(alertToCopy.getLongitude());
       setUserDescription(alertToCopy.getUserDescription());
       setUserUrl(alertToCopy.getUserUrl());
       setManualResolveNote(alertToCopy.getManualResolveNote());
       setManualResolveUser(alertToCopy.getManualResolveUser());
       setManuallyResolvable(alertToCopy.isManuallyResolvable());
       setThresholdId(alertToCopy.getThresholdId());
       setAlarmName(alertToCopy.getAlarmName());
       setAlarmCode(alertToCopy.getAlarmCode());
       setAlarmNamespace(alertToCopy.getAlarmNamespace());
       
       // Checked first because getAcknowledgmentStatus would create a status on the source. This
       // keeps an uninitialized source uninitialized in the copy. setAcknowledgment stores an
       // independent instance.
       if(alertToCopy.isAcknowledgmentInitialized()){
    	   setAcknowledgment(alertToCopy.getAcknowledgmentStatus());
       }
       
       // The comment count is a plain field on this alert, not derived from an acknowledgment set.
       setCommentCount(alertToCopy.getCommentCount());

   }

   /**
    * Returns the id of the device that raised the alert.
    * 
    * @return the id of the device that raised the alert.
    */
   public String getDeviceId()
   {
      return _deviceId;
   }

   /**
    * Updates the device id associated with this alert.
    * 
    * @param v
    *           the id of the device.
    */
   public void setDeviceId(String v)
   {
      _deviceId = v;
   }

   /**
    * Returns the id of the bot.
    * 
    * @return the id of the bot.
    */
   public String getBotId()
   {
      return _botId;
   }

   /**
    * Updates the id of the bot.
    * 
    * @param v
    *           the id of the bot.
    */
   public void setBotId(String v)
   {
      _botId = v;
   }

   /**
    * Set the label of the sensor associated with this alert
    */
   public void setSensorLabel(String v)
   {
      if (v == null) 
      {
         _sensorLabel = null;
      }
      else if (_sensorLabel == null) 
      {
         _sensorLabel = VarUtils.makeNLSString(v);
      }
      else 
      {
         _sensorLabel.setValue(v);
      }
   }

   /**
    * Get the label of the sensor associated with this alert
    */
   public String getSensorLabel()
   {
      return _sensorLabel == null ? null : _sensorLabel.getValue();
   }

   /**
    * Determines whether this alert has pictures.
    * 
    * @return <code>true</code> if the alert has associated pictures, <code>false</code> otherwise.
    */
   public boolean hasPictures()
   {
      return _hasPictures;
   }

   /**
    * Set whether this alert has pictures.
    * 
    * @param v
    *           <code>true</code> if the alert has associated pictures, <code>false</code> otherwise.
    */
   public void setPictures(boolean v)
   {
      _hasPictures = v;
   }

   /**
    * Determines whether this alert has sound.
    * 
    * @return <code>true</code> if the alert has associated sounds, <code>false</code> otherwise.
    */
   public boolean hasSound()
   {
      return _hasSound;
   }

   /**
    * Set whether this alert has sound.
    * 
    * @param v
    *           <code>true</code> if the alert has associated sounds, <code>false</code> otherwise.
    */
   public void setSound(boolean v)
   {
      _hasSound = v;
   }

   /**
    * Determines whether this alert has maps.
    * 
    * @return <code>true</code> if the alert has associated maps, <code>false</code> otherwise.
    */
   public boolean hasMaps()
   {
      return _hasMaps;
   }

   /**
    * Set whether this alert has maps.
    * 
    * @param v
    *           <code>true</code> if the alert has associated maps, <code>false</code> otherwise.
    */
   public void setMaps(boolean v)
   {
      _hasMaps = v;
   }

   /**
    * Returns the type of the alert.
    * 
    * @return the type of the alert.
    */
   public String getType()
   {
      return _type == null ? null : _type.getValue();
   }

   /**
    * Sets the type of the alert.
    * 
    * @param v
    *           the type of the alert.
    */
   public void setType(String v)
   {
      if (v == null) 
      {
         _type = null;
      }
      else if (_type == null) 
      {
         _type = VarUtils.makeNLSString(v);
      }
      else 
      {
         _type.setValue(v);
      }
   }

   /**
    * Returns the var-id of the type of the alert.
    * 
    * @return the var-id of the type of the alert.
    */
   public String getTypeVarId()
   {
      return _typeVarId;
   }

   /**
    * Sets the var-id of the type of the alert.
    * 
    * @param v
    *           the var-id of the type of the alert.
    */
   public void setTypeVarId(String v)
   {
      _typeVarId = v;
   }

   /**
    * Returns the clips associated with the alert.
    * 
    * @return the clips associated with the alert.  May be <code>null</code>.
    * 
    * @see AlertClip
    */
   public Collection<AlertClip> getClips()
   {
      // Returns the stored collection itself, or null when none was set.
      return _clips;
   }

   /**
    * Set the collection of alert clips.
    * 
    * @param clips
    *           the alert clips.
    */
   public void setClips(Collection<AlertClip> clips)
   {
      // Stores the given collection as is.
      _clips = clips;
   }

   public int getCommentCount() {
        return commentCount;
    }

   public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
    * Returns a key representing this alert.
    * 
    * @return the key representing this alert.
    */
   public AlertKey getKey()
   {
      // A new key on every call, built from the device id, guid and start time as they are now.
      return new AlertKey(_deviceId, getGuid(), getStartTimeInMillis());
   }

   /**
    * Calculates whether this alert instance is covered by the specified time range.
    * 
    * @param range
    *           the time range to check for intersection.
    * 
    * @return <code>true</code> if the time range intersects the time of this alert.
    */
   public boolean intersects(TimeRange range)
   {
      // An unresolved alert stays open with no end. The resolve time is inclusive and the range
      // stop is exclusive. For an alert from 100 to 200, the range 200–300 intersects, but a range
      // from 0 that stops at 100 does not.
      return (isResolved() == false || getResolveTimeInMillis() >= range.getStartTime()) && getStartTimeInMillis() < range.getStopTime();
   }
}// end of class

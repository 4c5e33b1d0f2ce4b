package com.obmenix.varlib.model.alert;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.varlib.VarUtils;

import java.awt.Dimension;

/**
 * An Alert Clip instance describes a sound or picture clip associated with an alert.
 * 
 */
public class AlertClip
{

   /** The unique id of the alert. */
   private String _guid;

   /** The id of the device. */
   private String _deviceId;

   /** The time of the clip */
   private long _time;

   /** The camera var-id for image identification only. */
   private String _cameraVarId;

   /** The sensor label for audio identification only. */
   private nbVarNLSString _label;

   /** The number of pictures for this alert/camera. */
   private int _numPics;

   /** The width of the pictures. */
   private int _width;

   /** The height of the pictures. */
   private int _height;

   /** Flag indicating this clip has sound. */
   private boolean _hasSound;

   /** Flag indicating this clip has a signature recording. */
   private boolean _hasSig;

   /**
    * Returns the id (guid) of the alert.
    * 
    * @return the id (guid) of the alert.
    */
   public String getAlertGuid()
   {
      // This is the guid of the alert that owns the clip, not an id of the clip.
      return _guid;
   }

   /**
    * Sets the id (guid) of the alert.
    * 
    * @param v
    *           the alert id (guid).
    */
   public void setAlertGuid(String v)
   {
      _guid = v;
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
    * Updates the device id associated with this alert clip.
    * 
    * @param v
    *           the id of the device.
    */
   public void setDeviceId(String v)
   {
      _deviceId = v;
   }

   /**
    * The time of the clip
    * 
    * @return the time of the clip.
    */
   public long getTime()
   {
      return _time;
   }

   /**
    * Update the time of the clip.
    * 
    * @param v
    *           the clip time.
    */
   public void setTime(long v)
   {
      _time = v;
   }

   /**
    * Returns the id (var-id) of the camera used for the pictures.
    * 
    * @return the id (var-id) of the camera used for pictures or <code>null</code> if there are
    *         no pictures stored in the clips.
    */
   public String getCameraVarId()
   {
      return _cameraVarId;
   }

   /**
    * Sets the id (var-id) of the camera used for the pictures.
    * 
    * @param v
    *           the id (var-id) of the camera used for pictures or <code>null</code> if
    *           there are no pictures stored in the clips.
    */
   public void setCameraVarId(String v)
   {
      // Null signals that the clip holds no pictures. This is not tied to getNumberOfPictures.
      _cameraVarId = v;
   }

   /**
    * Returns the number of pictures associated with this alert clip.
    * 
    * @return the number of pictures associated with this alert clip.
    */
   public int getNumberOfPictures()
   {
      return _numPics;
   }

   /**
    * Sets the number of pictures associated with this alert clip.
    * 
    * @param v
    *           the number of pictures associated with this alert clip.
    */
   public void setNumberOfPictures(int v)
   {
      // Not checked against the camera id or the picture size.
      _numPics = v;
   }

   /**
    * Determines whether there is sound associated with this alert clip.
    * 
    * @return <code>true</code> if this alert clip has sound associated with it,
    *         <code>false</code> otherwise.
    */
   public boolean hasSound()
   {
      return _hasSound;
   }

   /**
    * Set whether there is sound associated with this alert clip.
    * 
    * @param v
    *           <code>true</code> if this alert clip has sound associated with it,
    *           <code>false</code> otherwise.
    */
   public void setSound(boolean v)
   {
      _hasSound = v;
   }

   /**
    * Determines whether there is a signature recording associated with this clip.
    * 
    * @return <code>true</code> if this alert clip has a signature recording associated with it,
    *         <code>false</code> otherwise.
    */
   public boolean hasSignature()
   {
      return _hasSig;
   }

   /**
    * Set whether there is a signature recording associated with this clip.
    * 
    * @param v
    *           <code>true</code> if this alert clip has a signature recording,
    *           <code>false</code> otherwise.
    */
   public void setHasSignature(boolean v)
   {
      _hasSig = v;
   }

   /**
    * Returns the sensor label associated with this alert.
    * 
    * @return the sensor label associated with this alert or <code>null</code> if none specified.
    */
   public String getLabel()
   {
      // Null when no label has been set or it was cleared.
      return (_label == null ? null : _label.getValue());
   }

   /**
    * Sets the sensor label associated with this alert.
    * 
    * @param v
    *           the sensor label or <code>null</code> if none specified.
    */
   public void setLabel(String v)
   {
      // A null value drops the wrapper. Otherwise the first non-null value creates it and later
      // values update it in place.
      if (v == null) 
      {
         _label = null;
      }
      else if (_label == null) 
      {
         _label = VarUtils.makeNLSString(v);
      }
      else 
      {
         _label.setValue(v);
      }
   }

   /**
    * Returns the width of the pictures for this alert clip.
    * 
    * @return the width of the pictures for this alert clip.
    */
   public int getWidth()
   {
      return _width;
   }

   /**
    * Returns the height of the pictures for this alert clip.
    * 
    * @return the height of the pictures for this alert clip.
    */
   public int getHeight()
   {
      // Width and height stay 0 until setSize is called.
      return _height;
   }

   /**
    * Sets the width/height of pictures associated with this alert clip.
    * 
    * @param size
    *           the width/height for the pictures.
    */
   public void setSize(Dimension size)
   {
      // Copies the two numbers at call time, so later changes to the Dimension do not reach this
      // clip. A null size throws NullPointerException.
      _width = size.width;
      _height = size.height;
   }

}// end of class

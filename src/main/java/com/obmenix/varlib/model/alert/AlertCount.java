package com.obmenix.varlib.model.alert;

/**
 * An AlertCount provides information about the number of alerts associated with a device or
 * device server/system.
 * 
 */
public class AlertCount
{
   // ----------------------- Attributes ------------------------------

   /** The device id associated with the alerts. */
   private final int _deviceId;

   /** Does this device have alerts with associated pictures. */
   private final boolean _pictures;

   /** Does this device have alerts with associated sound. */
   private final boolean _sound;

   /** The total number of alerts for this device/server/system. */
   private final int _count;

   // ----------------------- Constructors ----------------------------

   /**
    * Creates an AlertCount instance for the device with the specified device id and alert count.
    * 
    * @param deviceId
    *           the id of the device for which the alert count applies.
    * @param pics
    *           flag indicating if pictures are associated with the alerts.
    * @param sound
    *           flag indicating if sound is associated with the alerts.
    * @param count
    *           the number of alerts associated with the device/server/system.
    */
   public AlertCount(int deviceId, boolean pics, boolean sound, int count)
   {
      // All fields are final, so a count never changes after construction.
      _deviceId = deviceId;
      _pictures = pics;
      _sound = sound;
      _count = count;
   }

   // ----------------------- Accessors -------------------------------

   /**
    * Returns the id of the device associated with this alert count.
    * 
    * @return the id of the device associated with this alert count.
    */
   public int getDeviceId()
   {
      return _deviceId;
   }

   /**
    * Returns the total number of alerts for the device represented by this AlertCount object.
    * 
    * @return the total number of alerts for the device represented by this AlertCount object.
    */
   public int getNumberOfAlerts()
   {
      // Total for the device, server or system as passed in. It is not checked for being negative.
      return _count;
   }

   /**
    * Determines if the alerts associated with the device have pictures associated with them.
    * 
    * @return <code>true</code> if the alerts associated with the device have pictures,
    *         <code>false</code> otherwise.
    */
   public boolean hasPictures()
   {
      return _pictures;
   }

   /**
    * Determines if the alerts associated with the device have sound associated with them.
    * 
    * @return <code>true</code> if the alerts associated with the device have sound,
    *         <code>false</code> otherwise.
    */
   public boolean hasSound()
   {
      return _sound;
   }

   // ----------------------- Public Methods --------------------------

   /**
    * Returns a hash code for this alert count instance. The hash code is defined to be the
    * device id.
    * 
    * @return the hash code for this alert count.
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // Equal to the device id, which matches equals because that compares only the device id.
      return getDeviceId();
   }

   /**
    * Returns true if the specified object is equal to the instance this method is called on. Two
    * alert counts are considered equal if they are of the same class and have the same device id.
    * 
    * @return <code>true</code> if the specified object is equal to this alert count,
    *         <code>false</code> otherwise.
    */
   @Override
   public boolean equals(Object o)
   {
      // The classes must match exactly, and only the device id is compared. Counts with different
      // totals or flags for one device are equal, so a hashed set keeps just one per device.
      if (o != null && o.getClass().equals(getClass())) 
      {
         AlertCount other = (AlertCount) o;
         return getDeviceId() == other.getDeviceId();
      }

      // Otherwise we are not equal
      return false;
   }

   /**
    * Returns the device id, picture flag, sound flag, and alert count.
    * 
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // For example: "device id = 5; pictures = true; sound = false; count = 12".
      return "device id = " + getDeviceId() + "; pictures = " + hasPictures() + "; sound = " + hasSound() + "; count = " + _count;
   }

}

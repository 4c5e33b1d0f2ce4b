package com.obmenix.varlib.model.devices;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.sensors.Sensor;

/**
 * All state lives in the wrapped struct: an online flag and a localized description.
 */
public class Status {

  private static final String FIELD_ONLINE = "online";
  public static final String FIELD_DESCRIPTION = "description";

  public Status() {
    this(VarUtils.makeStruct(null));
  }

  /**
   * Copy constructor.
   * 
   * @param status
   */
  public Status(final Status status) {
    // Copies only the online flag and description into a new struct; other fields of the source
    // are not carried over.
    this(status.isOnline(), status.getDescription());
  }

  /**
   * Creates a status with with provided values.
   * 
   * @param online
   * @param desc
   */
  public Status(final boolean online, final String desc) {
    this();

    setOnline(online);
    setDescription(desc);
  }

  /**
   * Creates a status from a nbVarStruct for compatibility with old variable structure.
   * 
   * @param struct
   *          the struct value or null
   */
  public Status(final nbVarStruct struct) {
    // A supplied struct is used as is and shared with the caller. Only a newly made struct is
    // given an empty description.
    if (struct != null) {
      _struct = struct;
    } else {
      _struct = VarUtils.makeStruct(null);
      setDescription(null);
    }
  }

  /**
   * Creates a status from a DCE status sensor.
   * 
   * @param sensor
   */
  public Status(final Sensor sensor) {
    // A sensor value of 1 means online; any other value means offline. The value must be an
    // nbVarUInt32, or the cast fails.
    this(((nbVarUInt32) sensor.getValue()).getValue() == 1, null);
  }

  /**
   * @return online flag of the status
   */
  public boolean isOnline() {
    return VarUtils.getStructBoolean(_struct, FIELD_ONLINE);
  }

  /**
   * @return offline flag of the status
   */
  public boolean isOffline() {
    return !isOnline();
  }

  /**
   * Sets the online/offline flag.
   * 
   * @param v
   */
  public void setOnline(final boolean v) {
    _struct.put(FIELD_ONLINE, VarUtils.makeBoolean(v));
  }

  /**
   * Gets the description.
   */
  public String getDescription() {
    return VarUtils.getStructNLSString(_struct, FIELD_DESCRIPTION);
  }

  /**
   * Sets the description.
   */
  public void setDescription(String description) {
    if (description == null) {
      // Null is stored as an empty string, so the description field is always present.
      description = "";
    }

    _struct.put(FIELD_DESCRIPTION, VarUtils.makeNLSString(description));
  }

  /**
   * Gets the backing var structure.
   */
  public nbVarStruct getStruct() {
    return _struct;
  }

  public int intValue() {
    // 1 for online and 0 for offline, the same encoding the Sensor constructor reads.
    return isOnline() ? 1 : 0;
  }

  @Override
  public boolean equals(final Object obj) {
    // Only the online flag is compared; descriptions are ignored.
    if (null != obj && obj.getClass().equals(getClass())) {
      final Status other = (Status) obj;
      return isOnline() == other.isOnline();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Only the online flag, as in equals.
    return intValue();
  }
  
  @Override
  public String toString() {
    return "online = " + isOnline() + "; description = " + this.getDescription();
  }
  
  private final nbVarStruct _struct;
}

package com.obmenix.varlib.model.devices;

/**
 * Optional interface that can be used to indicate that this device should be considered to be
 * suspended. A device that is suspended will be active but may not be fully functional. Use this
 * interface when providing a view to indicate that the user should know about if the device is
 * suspended.
 * 
 * 
 */
public interface Suspension {

  /**
   * Field names for the suspended flag and the reason code.
   */
  public static final String FIELD_IS_SUSPENDED = "IS_SUSPENDED";
  public static final String FIELD_REASON = "SUSPENSION_REASON";
  
  public static enum SuspensionReason {
    /**
     * Each number is the code that valueOf(int) maps back, so the numbers must stay unique.
     */
    UNKNOWN(0),
    NOT_SUSPENDED(1),
    USER_INITIATED(2),
    FIRMWARE_UPDATE(3),
    MASS_CONFIG(4);

    SuspensionReason(final int value) {
      _value = value;
    }

    public int value() {
      return _value;
    }

    /**
     * Integers outside 0..4 throw IllegalArgumentException. The enum's own valueOf(String) still
     * looks constants up by name.
     */
    public static SuspensionReason valueOf(final int value) {
      switch (value) {
      default:
        throw new IllegalArgumentException("Unexpected value: " + value);
        
      case 0:
        return UNKNOWN;
      case 1:
        return NOT_SUSPENDED;
      case 2:
        return USER_INITIATED;
      case 3:
        return FIRMWARE_UPDATE;
      case 4:
        return MASS_CONFIG;        
      }
    }

    private final int _value;
  }

  /**
   * Returns whether the device is suspended.
   * 
   * @return true if and only if this device should be considered to be suspended.
   */
  public boolean isSuspended();

  /**
   * Returns the reason why this device suspended. If this device isn't suspended this should return
   * {@link SuspensionReason#NOT_SUSPENDED}.
   */
  public SuspensionReason getReason();
}

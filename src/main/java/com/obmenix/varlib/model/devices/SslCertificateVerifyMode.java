package com.obmenix.varlib.model.devices;

/**
 * Specifies how to verify an SSL certificate when doing REST probing.
 * <p>
 * This maps 1:1 to the corresponding values for verifyMode in 
 * PushDiscovery.EnclosureStubSslVerifyMode
 * 
 * 
 */
public enum SslCertificateVerifyMode {
  
  /** Don't perform verification, all certificates are allowed. */
  VERIFY_NONE(0), 
  
  /** Verify the server certificate but not its hostname. */
  VERIFY_CERTIFICATE(1), 
  
  /** Verify the server certificate and its hostname. */
  VERIFY_CERTIFICATE_AND_HOSTNAME(2);
  
  /**
   * @return Value corresponding to this mode
   */
  public int getValue() {
    return value;
  }
  
  /**
   * @param value The value to get the mode of
   * @return The mode for this value
   * @throws IllegalArgumentException if the value is unknown
   */
  public static SslCertificateVerifyMode fromValue(int value) throws IllegalArgumentException {
    // Inverse of getValue: 0, 1 and 2 map to the constants in order, and any other value throws.
    switch (value) {
    case 0:
      return VERIFY_NONE;
    case 1:
      return VERIFY_CERTIFICATE;
    case 2:
      return VERIFY_CERTIFICATE_AND_HOSTNAME;
    default:
      throw new IllegalArgumentException("Bad value: " + value);
    }
  }
  
  private SslCertificateVerifyMode(int _value) {
    value = _value;
  }
  
  /**
   * These numbers map one-to-one to an outside verifyMode value. Reordering the constants is
   * harmless; changing a number is not.
   */
  final int value;
}

package com.obmenix.varlib.model.devices;

/** Enum which classifies Web Launch authentication Types. **/

public enum WebAuthenticationType {
  UNKNOWN, BASIC, APC_FORM_BASED;

  /**
   * Converts a string to a WebAuthenticationType.
   * 
   * @param authType
   *          if null or not recognized then return UNKNOWN
   * @return
   */
  public static WebAuthenticationType toAuthType(final String authType) {
    if (null == authType) {
      return UNKNOWN;
    }

    // Exact, case-sensitive match on the constant name. For example, "basic" gives UNKNOWN.
    if (BASIC.name().equals(authType)) {
      return BASIC;
    } else if (APC_FORM_BASED.name().equals(authType)) {
      return APC_FORM_BASED;
    }

    return UNKNOWN;
  }
}

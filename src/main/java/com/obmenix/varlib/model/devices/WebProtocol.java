package com.obmenix.varlib.model.devices;

/**
 * Web launch protocol
 * @see IWebLaunchProperty
 *
 */
public enum WebProtocol {
  HTTP("http"), HTTPS("https");

  private WebProtocol(final String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    // The lowercase label is what toProtocol parses back.
    return label;
  }
  
  /**
   * Converts protocol to a WebProtocol
   * @param protocolString
   * @return the web protocol. Case sensitive. Default is HTTP.
   */
  public static WebProtocol toProtocol(final String protocolString) {
    WebProtocol consoleProtocol = HTTP;
    // Only the exact label "https" gives HTTPS. Null, "HTTPS" and any other string give HTTP.
    if (protocolString != null && protocolString.equals(HTTPS.toString())) {
      consoleProtocol = HTTPS;
    }

    return consoleProtocol;
  }

  private final String label;

}

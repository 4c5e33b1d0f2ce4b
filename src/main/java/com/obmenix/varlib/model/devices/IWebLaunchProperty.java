package com.obmenix.varlib.model.devices;

/**
 * Web launch settings: a WebProtocol plus the inherited port and credentials, and the
 * forceExternal flag.
 */
public interface IWebLaunchProperty extends ILaunchProperty {

  /**
   * Returns the protocol to end the call with
   * 
   * @return
   */
  public WebProtocol getProtocol();

  /**
   * Sets the protocol to end the call with
   * 
   * @param protocol
   */
  public void setProtocol(WebProtocol protocol) throws NullPointerException;

  public boolean isForceExternal();

  public void setForceExternal(boolean forceExternal);
}

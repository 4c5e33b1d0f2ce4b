package com.obmenix.varlib.model.devices;

/**
 * Console launch settings: a ConsoleProtocol plus the inherited port and credentials.
 */
public interface IConsoleLaunchProperty extends ILaunchProperty {

  /**
   * Returns the protocol to end the call with
   * 
   * @return
   */
  public ConsoleProtocol getProtocol();

  /**
   * Sets the protocol to end the call with
   * 
   * @param protocol
   */
  public void setProtocol(ConsoleProtocol protocol) throws NullPointerException;
}

package com.obmenix.varlib.model.devices;

/**
 * Port and credentials shared by web and console launches; each subinterface adds its own protocol
 * type.
 */
public interface ILaunchProperty {

  /**
   * Returns the port to be concatenated with IP address to end the call
   * 
   * @return
   */
  public int getPort();

  /**
   * Sets the port to be concatenated with IP address to end the call
   * 
   * @param port
   */
  public void setPort(int port);

  /**
   * @return the username
   */
  public String getUsername();

  /**
   * @param username
   *          the username to set
   */
  public void setUsername(String username);

  /**
   * @return the password
   */
  public String getPassword();

  /**
   * @param password
   *          the password to set
   */
  public void setPassword(String password);

}

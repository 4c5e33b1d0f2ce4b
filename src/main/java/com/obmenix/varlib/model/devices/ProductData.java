package com.obmenix.varlib.model.devices;

import java.util.Collection;

/** Provides access to a {@link ProductData} structured variable */
public interface ProductData {
  /**
   * Returns a collection of the field names
   * 
   * @return
   */
  public Collection<String> getFields();

  /**
   * Returns the value for the given field name. This value will change depending on locale.
   * 
   * @param fieldName
   * @return
   */
  public String getValue(String fieldName);

  /**
   * Returns a utility method for determining if instance has been initialized with non-null data
   * 
   * @return
   */
  public boolean isEmpty();

  // All available product data fields
  /**
   * Returns the vendor
   */
  public String getVendor();

  /**
   * Returns the serial number
   */
  public String getSerialNumber();

  /**
   * Returns the APPLICATION version
   */
  public String getApplicationVersion();

  /**
   * Returns the APP filename
   */
  public String getAppFilename();

  /**
   * Returns the OS version
   */
  public String getOsVersion();

  /**
   * Returns the AOS version
   */
  public String getAosVersion();

  /**
   * Returns the model number
   */
  public String getModelNumber();

  /**
   * Returns the CFG type
   */
  public String getCfgType();

  /**
   * Returns ABG specific CFG type
   */
  public String getCfgType(String dbVersion, String aosVersion);

  /**
   * Returns the number of input phases
   */
  public String getInputPhaseCount();

  /**
   * Returns the number of output phases
   */
  public String getOutputPhaseCount();

  /**
   * Returns the number of banks
   */
  public String getBankCount();
  
  /**
   * Returns the hardware address
   */
  public String getHwAddress();

  /**
   * Returns the sysObjId
   */
  public String getSysObjId();

  /**
   * Returns whether a device is an APC device
   */
  public boolean isAPCDevice();

  /**
   * Returns whether device uses APC form login
   */
  public boolean isAPCFormBasedLogin();

  /**
   * Returns whether this is an LCES card.
   */
  public boolean isLCESCard();

  /**
   * Returns the AOS version for PDU.
   */
  public String getApcAosVersion();

}

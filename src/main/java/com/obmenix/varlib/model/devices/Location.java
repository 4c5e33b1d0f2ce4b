package com.obmenix.varlib.model.devices;

import java.util.Collection;

/** Provides access to a {@link Location} structured variable */
public interface Location {

  /** Name by different names :( */
  public final static String FIELD_NAME = "SYSNAME";

  /** Suggested values for location */
  public final static String FIELD_LOCATION = "LOCATION";

  /** The name of the device's contact */
  public final static String FIELD_CONTACT = "CONTACT";

  /** Any notes */
  public final static String FIELD_NOTES = "NOTES";

  /**
   * Returns a collection of the field names
   * 
   * @return
   */
  public Collection<String> getFields();

  /**
   * Returns the display value for the given field name. This value will change depending on locale.
   * 
   * @param fieldName
   * @return
   */
  public String getDisplayValue(String fieldName);

  /**
   * Returns the value for the given field name, without any language localization applied.
   * 
   * @param fieldName
   * @return
   */
  public String getValue(String fieldName);

  /**
   * Returns a brief location string useful for logging. Prefers name, then gives an empty string if
   * no name is available.
   * 
   * @return
   */
  public String getGenericLocation();

  // /////////////////////////////////////////////////////////////////////
  // Convenience methods

  /**
   * Gets the name (and aliased by many other names in different classes)
   * 
   * @return The name
   */
  public String getName();

  /**
   * Field names passed to getValue and getDisplayValue are upper case, like the FIELD_ constants.
   * DynamicDevicePredicate upper-cases the field names in expressions to match.
   */
  public String getContact();

  public String getNotes();

  public boolean isEmpty();
}

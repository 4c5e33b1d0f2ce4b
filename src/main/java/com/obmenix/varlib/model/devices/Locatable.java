package com.obmenix.varlib.model.devices;

/**
 * An object that has a location
 * 
 */
public interface Locatable {

  /** The id of the slot that holds the {@link Location} data */
  public final static String SLOT_LOCATION = "nbLocationData";

  /**
   * Returns this object's location
   * 
   * @return
   */
  public Location getLocation();

  /**
   * Returns a brief location string useful for logging. This will just be name for some Locatables.
   * 
   * @return
   */
  public String getGenericLocation();

}

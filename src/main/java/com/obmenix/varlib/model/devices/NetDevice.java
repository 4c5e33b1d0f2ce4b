package com.obmenix.varlib.model.devices;

import com.obmenix.isxc.util.Host;

/**
 * A device which has network access, and thus has a host presence.
 * This type of device is discovered by VarPoller.
 * 
 *
 */
public interface NetDevice extends Device {

  /**
   * DynamicDevicePredicate reads this device's IP address and host name through getHost, not from
   * separate accessors.
   */
  String getMacAddress();
  
  /**
   * Determines whether this device's DNS name is materially different to its IP address.  For
   * example, a discovered pod may only be obtainable via a 1.1.1.1 -style address, but as it
   * currently has no hostname, any "hostname" exposed from it would be simply the same IP address.
   * <p>
   * In this case, this method should return true.
   * 
   * @return True if hostname isn't meaningful, false otherwise
   */
  boolean isPostOnly();
  
  /**
   * Returns the host for this device.
   * <p>
   * Note that this will not be necessarily what most people would consider the host, as the method
   * types up with reverse DNS lookup.
   * <p>
   * If all you have is a Host, use {@link Device#getHostname()} and all should be good.
   * 
   * @return 
   */
  Host getHost();
  
}

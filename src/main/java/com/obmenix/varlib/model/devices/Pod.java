package com.obmenix.varlib.model.devices;

/**
 * A POD: Primary, Observed, Discovered Device.
 * <p>
 * Pod is a synonym for a device that was 'discovered' by VarDS or one of it's DCE's Also referred
 * to as a bottozware device or enclosure.
 */
public interface Pod extends Device {

  /** Path to devices of this type (relative to the model root). */
  public static final String CLASS_PATH = "/nbDevice/nbEnclosure";
  /** Id of devices of this type. */
  public static final String BASE_ID = "nbBaseEnclosure";

  // integration slots
  public static final String SLOT_SORT_PRIORITY = "nbSortPrio";
  /**
   * Slot for the enclosure this pod is docked to. getDockedId is documented to return null when
   * the pod isn't docked.
   */
  public static final String SLOT_DOCKED_TO_ENC_ID = "nbDockedToEncID";
  /**
   * Slots are looked up by these strings, so the values must match the stored slot ids exactly.
   */
  public static final String SLOT_IS_INTEGRATED_POD = "nbIsIntegratedPod";
  public static final String SLOT_CONFIG_OBJECT_ID = "nbConfigObjectID";
  /**
   * getLastScanTime is documented as seconds since epoch.
   */
  public static final String SLOT_LAST_SCAN_TIME = "nbLastScanTime";
  /**
   * Same string as SLOT_DOCKED_TO_ENC_ID, so both constants name one slot.
   */
  public static final String SLOT_DOCKED_ID = "nbDockedToEncID";
  /**
   * getRemoteMacAddress is documented to return null when the pod is not remote.
   */
  public static final String SLOT_REMOTE_MAC_ADDRESS = "remoteMacAddress";
  /**
   * A pod may report no camera even when its device type usually has one.
   */
  public static final String SLOT_HAS_CAMERA = "hasCamera";
  /**
   * A null camera label means no label is drawn on images.
   */
  public static final String SLOT_CAMERA_LABEL = "cameraLabel";
  public static final String SLOT_HAS_PORTS = "hasPorts";
  /**
   * Address and host name slots; DynamicDevicePredicate reads these values through getIpAddress
   * and getHostName.
   */
  public static final String SLOT_IP_ADDRESS = "ipAddress";
  public static final String SLOT_HOSTNAME = "hostName";
  /**
   * Holds the REST settings returned by getRestCommSettings.
   */
  public static final String SLOT_REST_COMM_SETTINGS = "restCommSettings";

  /**
   * Pod state codes. The three values must stay distinct because callers compare against the
   * integers.
   */
  public static final int DISCONNECTED = 0;
  public static final int ERROR = 1;
  public static final int NORMAL = 2;

  /**
   * Server bases are documented as those enclosures treated as servers.
   */
  public static final String SLOT_IS_SERVER_BASE = "nbIsServerBase";
  /**
   * Read back by getLastCameraPollTime.
   */
  public static final String SLOT_LAST_CAMERA_POLL_TIME = "lastCameraPollTime";
  /**
   * Read back by useDefaultLabel and written by setUseDefaultLabel.
   */
  public static final String SLOT_USE_DEFAULT_LABEL = "useDefaultLabel";

  // This NB750 oid should not be expose outside of DeviceDisplayUtils
  // to be changed if OID changes
  // "1.3.6.1.4.1.52674"
  public static final int[] NB750_PARENT_OID = {1, 3, 6, 1, 4, 1, 52674};

  /**
   * Returns whether this is a POD base.
   * <p>
   * This method returns true if, and only if, this POD is a base as it will be exposed to CDS
   * as a base, and hence will likely show up amongst the managed enclosures there. Note that
   * "managed" includes a bit more than just included enclosures: bottozware-capable integrated
   * and stand-alone appliances, among other things.
   * <p>
   * So: if it shows up in CDS as a base, this will return true, otherwise this return false.
   * <p>
   * @return
   */
  boolean isBase();
  
  /**
   * Returns whether this is a server base.
   * <p>
   * Server bases are those enclosures that are treated as servers in VarDS. Services that set up
   * server infrastructure will attach stubs for their infrastructure in this base.
   * <p>
   * Thus, all NB750s will be server bases, and all IPAs will not be.  Presumably, past monolithic 
   * bases will be server bases (as they really will be servers), but stand-alone pods will not be.
   * Time will tell.
   * 
   * @return
   */
  boolean isServerBase();
  
  /**
   * Return the id of this pod. This is the NetBotz id not the bottozware id.
   * 
   * @return the netbotz ID for this pod.
   */
  String getVarId();

  /**
   * Return the netbotz id for the base that this pod is docked to. Returns null if the pod isn't
   * docked.
   * 
   * @return the netbotz id of the pod this one is docked too
   */
  String getDockedId();

  /**
   * Return a flag whether this pod is part of a chain and not the base.
   * 
   * @return
   */
  boolean isDocked();

  /**
   * Return a flag whether this pod is remote.
   * 
   * @return
   */
  boolean isRemote();

  /**
   * Returns the MAC address of the remote pod. Returns null if the pod is not remote.
   * 
   * @return
   */
  String getRemoteMacAddress();

  /**
   * Whether to consider this Pod to be an Integrated device. Generally this means that there
   * exists a config object for this pod.
   * 
   * @return true if and only if this Pod should be thought of as "Integrated"
   * @see #getConfigObjectVarId()
   */
  boolean isIntegrated();

  /**
   * Return the connection id for the config object for this Pod. Currently this is only defined for
   * integrated device.
   * 
   * @return the connectionId for the config object for this config object. Will return null if this
   *         isn't an integrated device.
   */
  String getConfigObjectVarId();

  /**
   * Flag that indicates whether this pod has a config. If the pod is integrated and there isn't a
   * corresponding config then the pod will not show up in our UI and will be shown in import list.
   * 
   * @return true if the pod has a config.
   */
  boolean hasConfigObject();

  /**
   * Returns the location of the pod. This will be a different location than the pod base's and is
   * meant to give a more specific location.
   * 
   * @return the pod location.
   */
  Location getLocation();

  /**
   * Flag that indicates whether this pod has a camera. It's possible that the device doesn't have a
   * a camera even if it is the type of device that normally would, i.e. if the camera has been
   * disconnected.
   * 
   * @return true if the pod is currently believed to have a camera.
   */
  boolean hasCamera();

  /**
   * Retrieve the label to display in the lower right hand corner of the screen when an image from
   * this camera is display. A null string means no label should be used.
   *
   * @return The label to display with the image.
   */
  String getCameraLabel();

  /**
   * Flag that indicates whether this pod has ports.
   * 
   * @return true if the pod has ports.
   */
  boolean hasPorts();

  /**
   * Indicates whether this device should be treated as an "IP Appliance".
   * <p>
   * An IPA is similar to an Integrated device in that they are both pods and that both can or may
   * have a bottozware agent capable of supporting capabilities. There are a few differences in
   * UX/UI and behavior of the system as a whole.
   * 
   * @return true iff this should be considered an IP Appliance.
   */
  public boolean isIpAppliance();

  /**
   * Returns the date in seconds of the lastSuccessful scan.
   * 
   * @return last scan time in seconds since epoch.
   */
  public long getLastScanTime();

  /**
   * Returns the ip address of this device.
   * 
   * @return ip address of the device.
   */
  public String getIpAddress();
  
  /**
   * Sets the IP address of this device.
   * 
   * @param ipAddress The new IP address
   */
  public void setIpAddress(String ipAddress);

  /**
   * Return the hostname of this device or <code>null</code> if none.
   * 
   * @return hostname of the device.
   */
  public String getHostName();
  
  /**
   * Sets the hostname for this device.
   *
   * @param hostname The new hostname.
   */
  public void setHostName(final String hostname);
  
  /**
   * Return the sort priority for the pod.
   * 
   * @return the pod sort priority.
   */
  public int getSortPriority();

  /**
   * @return REST commcells settings
   */
  public RestCommSettings getRestCommSettings();
  
  /**
   * @return True if the pod supports to be polled via REST
   */
  public boolean supportsRestCameraPolling();

  /**
   * @return Timestamp when camera was polled for the last time
   */
  public long getLastCameraPollTime();
  
  /**
   * @return boolean whether or not the user will use default label.
   */
  public boolean useDefaultLabel();
  
  /** 
   * @param truth whether or not the user will use default label.
   */
  public void setUseDefaultLabel(boolean truth);
}

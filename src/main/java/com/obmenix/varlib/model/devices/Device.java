package com.obmenix.varlib.model.devices;

import com.obmenix.varlib.LabeledPersistent;

/**
 * A device manageable by the server.
 * 
 */
public interface Device extends LabeledPersistent, Locatable, Comparable<Device>
{
    /**
     * Path in the repository to the definition of devices.
     */
    public static final String CLASS_PATH                       = "/nbDevice";

    /**
     * The ID of the generic device class.
     */
    public static final String CLASS_ID                         = "nbDevice";

    /** The name of the standard slot for device IDs. */
    public static final String STD_SLOT_DEVICE_ID               = "nbDeviceID";

    /** Name of slot holding specific enclosure ID. */
    public static final String SLOT_ENC_ID                      = "nbEncID";

    /**
     * Name of menu-icon slot. This is the small counterpart to {@link #SLOT_NBC_ICON}.
     */
    public static final String SLOT_MENU_ICONS                  = "nbEncMenuIcons";

    /**
     * Name of model slot.
     */
    public static final String SLOT_MODEL                       = "model";
    
    /** The name of the field in nbProductData with full model value. */
    public static final String SLOT_PRODUCT_DATA_FIELD_FULLMODEL = "fullmodel";

    /** Name of console icon slot. */
    public static final String SLOT_NBC_ICON                    = "nbEncNBCIcon";

    /**
     * Name of slot holding the product data of the device.
     */
    public static final String SLOT_PRODUCT_DATA                = "nbProductData";

    /** Name of slot holding the current severity for this device. */
    public static final String SLOT_SEVERITY                    = "severity";

    /** Name of slot holding the current status for this device. */
    public static final String SLOT_STATUS                      = "status";

    /**
     * Name of slot indicating whether this device supports surveillance or not.
     */
    public static final String SLOT_SURVEILLANCE                = "isSurveillance";

    /**
     * Name of slot holding type.
     */
    public static final String SLOT_TYPE                        = "type";

    /**
     * Name of slot holding type label.
     */
    public static final String SLOT_TYPE_LABEL                  = "typeLabel";

    /** Name of slot holding the user-defined type. */
    public static final String SLOT_TYPE_USER_DEFINED           = "typeUserDefined";

    /** Name of slot holding the user-defined type label. */
    public static final String SLOT_TYPE_LABEL_USER_DEFINED     = "typeLabelUserDefined";

    /** Name of slot holding bot ID. */
    public static final String SLOT_BOT_ID                      = "nbBotID";

    /** Name of slot holding a set of Device IDs. */
    public static final String SLOT_DEVICE_SET_ID               = "nbDeviceSet";

    /** Name of custom menu icon slot. */
    public static final String SLOT_CUSTOM_MENU_ICONS           = "nbCustomEncMenuIcons";

    /** Name of custom console icon slot. */
    public static final String SLOT_CUSTOM_NBC_ICON             = "nbCustomEncNBCIcon";

    /** Name of the bit flag capabilities mask. */
    public static final String SLOT_CAPABILITIES                = "nbCapabilities";

    /** Name of the ID associated with the device and used by RMS. */
    public static final String SLOT_RMS_ID                      = "rmsID";

    /** Name of the 'enabled' state of the device with respect to RMS. */
    public static final String SLOT_RMS_ENABLED                 = "rmsEnabled";

    /** Name of the 'registered' state of the device with RMS. */
    public static final String SLOT_RMS_REGISTERED              = "rmsRegistered";


    /** Name of slot holding the IP address of the parent device. */
    public static final String SLOT_PARENT_IP_ADDRESS = "parentIpAddress";
    /** Name of slot holding the host name of the parent device. */
	public static final String SLOT_PARENT_HOSTNAME = "parentHostName";

    /** Name of the maintenance mode slot. */
    public static final String SLOT_MAINTENANCE_MODE = "maint_mode";

    /**
     * Capability mask value for devices with scanner support.
     */
    public static final long   CAPABILITY_SCANNER    = ((long) 1);

    /**
     * Slot name for device suspension information.
     */
    public static final String SLOT_SUSPENSION       = "nbSuspensionStatus";

    /**
     * Retrieves the ID of the bot this device belongs to.
     */
    public String getBotId();

    /** Retrieve the type of this device. */
    public String getType();

    /** Retrieve the default type of this device. */
    public String getDefaultType();

    /** Retrieve the user-defined type of this device. */
    public String getUserDefinedType();

    /** Retrieve the type label of this device. */
    public String getTypeLabel();

    /** Return the default type label of this device. */
    public String getDefaultTypeLabel();

    /** Returns the user-defined type label of this device. */
    public String getUserDefinedTypeLabel();

    /** Returns the model corresponding to this device. */
    public String getModel();

    /** Returns the model label. */
    public String getModelLabel();

    /**
     * Returns the product data.
     */
    public ProductData getProductData();

    /**
     * Retrieves the current severity of the device.
     */
    public Severity getSeverity();

    /**
     * Retrieves the current status of the device.
     * 
     * @return The current status of the device.
     */
    public Status getStatus();

    /*
     * Assigns status to the device.
     * 
     * @throws NullPointerException if status is null.
     * 
     * @see Status
     */
    public void setStatus(Status status) throws NullPointerException;

    /**
     * Return an icon corresponding to how this device should appear in its current state.
     */
    public String getCurrentStateIcon();
    /**
     * Returns the icon for the device's normal state, the counterpart to getCurrentStateIcon()
     * above.
     */
    public String getNormalStateIcon();
    /**
     * Return the map icon of this device.
     */
    public String getMapIcon();

    /**
     * Returns the ID of the parent device.
     */
    public String getParentId();
    /**
     * Sets the parent device ID returned by getParentId().
     */
    public void setParentId(String guid);

    /**
     * Return the IP address of the parent component.
     */
    public String getParentIp();

    /** Set the IP address of the parent component. */
    public void setParentIp(String ip);
    
    /**
     * Parent host name accessors, paired with the parent IP accessors above.
     */
    public String getParentHostname();
    public void setParentHostname(String hostname);

    /** Returns the maintenance mode flag. */
    public boolean getMaintenanceMode();

    /** Sets the maintenance mode flag. */
    public void setMaintenanceMode(boolean maintMode);


    /**
     * Compares this device with another one for ordering.
     * 
     * @return A negative, zero, or positive value indicating that this precedes, equals or follows
     *         the parameter object.
     */
    public int compareTo(Device param);

    /**
     * Gives the device an image set.
     * 
     * @param imageSet
     *            The collection of images.
     * @throws NullPointerException
     *             if imageSet is null.
     */
    public void setDeviceImageSet(DeviceImageSet imageSet) throws NullPointerException;
    
    /** Removes the device image set. */
    public void removeDeviceImageSet();

    /**
     * The device's capabilities, returned as a bit mask of long values defined individually as
     * constants in this class.
     * 
     * @see #SLOT_CAPABILITIES
     */
    public long getCapabilities();

    /**
     * Convenience method to compare one of the capabilities defined in the constants above with the
     * capabilities value returned by {@link #getCapabilities()}.
     * 
     * @see #getCapabilities()
     * @return bit-capability supported result; true yes, false no.
     */
    public boolean hasCapability(long capability);

    /* Returns the web launch property */
    public IWebLaunchProperty getWebLaunchProperty();

    /* Returns the web authentication type */
    public WebAuthenticationType getAuthenticationType() ;

    /* Sets the web launch property */
    public void setWebLaunchProperty(IWebLaunchProperty webLaunchProperty)
	throws NullPointerException;

    /* Returns the console launch property */
    public IConsoleLaunchProperty getConsoleLaunchProperty();

    /* Sets the console launch property */
    public void setConsoleLaunchProperty(IConsoleLaunchProperty consoleLaunchProperty) 
	throws NullPointerException ;

    /* Returns the default launch property */
    public ILaunchProperty getDefaultLaunchProperty();
    
    /* Sets the default launch property */
    public void setDefaultLaunchProperty(ILaunchProperty aDefaultLaunchProperty) 
	throws NullPointerException, IllegalArgumentException ;

    /** Returns the suspension status for the device. */
    public Suspension getSuspensionStatus();

}

package com.obmenix.varlib.model.devices;

/**
 * The interface to a bot device.
 * 
 */
public interface Bot extends NetDevice
{

    /** Class path of the Bot class (or subclass instances) in the repository. */
    public static final String CLASS_PATH = "/nbDevice/nbBot";

    /** Name of slot used to store the {@link #getHost} for this bot. */
    public static final String SLOT_HOST = "host";

    /** Name of slot used to store the {@link #getBotLastCollectTime} for this bot. */
    public static final String SLOT_BOT_LAST_COLLECT = "botlastcollect";

    /**
     * Name of slot used to store the {@link #getServerLastCollectTime} for this bot.
     */
    public static final String SLOT_SERVER_LAST_COLLECT = "serverlastcollect";

    /** Name of slot used to store the {@link #getLastContactInMillis} for this bot. */
    public static final String SLOT_LAST_CONTACT = "nbLastContact";

    /** Name of slot used to store the image capture time. */
    public static final String SLOT_IMAGE_TIME = "imagetime";

    /** Name of slot used to store the post-only interval. */
    public static final String SLOT_POST_ONLY_INTERVAL = "nbPostOnlyInterval";

    /** Name of slot indicating whether the bot only posts its data. */
    public static final String SLOT_POST_ONLY = "nbPostOnly";

    /** Name of slot indicating whether the bot is the server or not. */
    public static final String SLOT_IS_SERVER = "nbIsServer";

    /**
     * Indicate whether this bot is accessible on demand.
     * @return Whether the bot can be accessed or not.
     */
    public boolean isAccessible();

    //
    // Getters / setters
    
    /**
     * Get the base pod ID.
     * @return The ID of the bot's base pod
     */
    public String getBasePodId();

    /*
     * Version: version of the software.
     */

    /**
     * Returns the version of software on the device.
     * 
     * @return The version string
     */
    public String getVersion();

    @Override
    public Location getLocation();

    /*
     * Server Last Collect: The last time the server checked up on the device.
     */

    /**
     * Get the time of the server's last collection from this device.
     * 
     * @return Server's last collected time
     */
    public long getServerLastCollectTime();

    /**
     * Set the time of the server's last collection from this device.
     * 
     * @param walkRuntime
     *            time to set
     */
    public void setServerLastCollectTime(long walkRuntime);

    /*
     * Bot Last Collect: The last time the device last checked in.
     */

    /**
     * Return the time of the device's last collected info.
     * 
     * @return the time of the device's last collected info
     */
    public long getBotLastCollectTime();

    /**
     * Set the time of the device's last collection.
     * 
     * @param time
     *            the time of the device's last collection.
     */
    public void setBotLastCollectTime(long time);

    /**
     * Returns the time of the last contact with this device in milliseconds.
     */
    public long getLastContactInMillis();

    /**
     * Returns true if this bot device is the server itself, otherwise returns false.
     */
    public boolean isServer();
}

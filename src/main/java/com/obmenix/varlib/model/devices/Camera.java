package com.obmenix.varlib.model.devices;

import com.obmenix.varlib.LabeledPersistent;
import com.obmenix.varlib.model.camera.CameraAssocSensors;
import com.obmenix.varlib.model.camera.CameraBlockOutSettings;
import com.obmenix.varlib.model.camera.CameraCapabilities;
import com.obmenix.varlib.model.camera.CameraCaptureSettings;
import com.obmenix.varlib.model.camera.CameraMode;
import com.obmenix.varlib.model.camera.CameraMotionSettings;
import com.obmenix.varlib.model.camera.CameraQualityModeInfo;
import com.obmenix.varlib.model.camera.SurveillanceCameraSettings;

import java.awt.Dimension;

/**
 * The interface from bot to camera device.
 * 
 */
public interface Camera extends LabeledPersistent {

    /** The ID of the camera class. */
    public static final String CLASS_ID                           = "nbCamera";

    /** Class path of the camera class in the repository. */
    public static final String CLASS_PATH                         = "/nbCamera";
	
    /** Name of individual camera id currently used only in webcam objects. */
    public static final String STD_SLOT_CAMERA_ID                 = "nbCameraID";

    /** Name of slot used to store, for individual cameras, the ID of the pod with which it associates. */
    public static final String SLOT_POD_ID                        = "nbEncID";

    /** Name given to the camera's type; eg, "botzware". */
    public static final String SLOT_TYPE                          = "type";

    /** Name of camera assoc sensor info. */
    public static final String SLOT_ASSOC_SENSORS                 = "nbCameraAssocSensors";

    /** Name of slot indicating whether this camera has audio input or not. */
    public static final String SLOT_AUDIO_IN                      = "nbCameraAudioIn";

    /**
     * Name of slot holding camera blockout capabilities - max blockout zones, max vertices and
     * granularity.
     */
    public static final String SLOT_BLOCKOUT_CAP                  = "nbCameraBlockOutCap";

    /** Name of slot holding camera blockout configuration settings. */
    public static final String SLOT_BLOCKOUT_CFG                  = "nbCameraBlockOutCfg";

    /** Name of slot holding default camera capture settings. */
    public static final String SLOT_CAPTURE_DEF                   = "nbCameraCaptureDef";

    /** Name of slot indicating whether this camera is disabled. */
    public static final String SLOT_DISABLED                      = "nbCameraDisable";

    /** Name of slot used to define times, days and dates during which the camera will be disabled. */
    public static final String SLOT_SCHEDULE                      = "nbCameraDisableSched";

    /** Name of slot for the maximum interactive rate percent. */
    public static final String SLOT_MAX_RATE_PERCENT              = "nbCameraMaxIntPct";

    /** Name for slot holding list of mode labels on the camera. */
    public static final String SLOT_MODE_LABELS                   = "nbCameraModeLabels";

    /** Name of slot for the maximum rate of collection, indexed by mode. */
    public static final String SLOT_MODE_MAX_RATE                 = "nbCameraModeMaxRate";

    /** Name for mode resolution slot. */
    public static final String SLOT_MODE_RES                      = "nbCameraModeRes";

    /** Name for slot holding list of modes. */
    public static final String SLOT_MODES                         = "nbCameraModes";

    /**
     * Name of slot holding camera motion detection capabilities - max motion zones, max vertices
     * and granularity.
     */
    public static final String SLOT_MOTION_CAP                    = "nbCameraMotionCap";

    /** Name of slot holding motion detection configuration settings. */
    public static final String SLOT_MOTION_CFG                    = "nbCameraMotionCfg";

    /**
     * Name of slot indicating whether motion detection is disabled for this camera.
     */
    public static final String SLOT_CAMERA_MOTION_DISABLED        = "nbCameraMotionDisabled";

    /**
     * Name of slot holding camera quality mode information.
     */
    public static final String SLOT_QUALITY_MODE_INFO             = "nbCameraQualModeInfo";

    /** Name of slot holding custom camera surveillance capabilities. */
    public static final String SLOT_SURVEIL_CAP                   = "nbCameraSurveilCap";

    /** Name of slot holding custom camera surveillance settings. */
    public static final String SLOT_SURVEILLANCE_SETTINGS         = "nbSurveilCfg";

    /** Name of slot that indicates the typical picture size expected from this camera. */
    public static final String SLOT_MODE_TYPICAL_SIZE             = "nbCamerModeTypicalPicSize";

    /**
     * Name of slot holding the maximum capture count per mode.
     */
    public static final String SLOT_MODE_MAX_CAPTURE_COUNT        = "nbCameraModeMaxCaptureCount";

    /**
     * Name of slot holding the pan range per mode.
     */
    public static final String SLOT_MODE_PAN_RANGE                = "nbCameraModePanRange";


	
    /**
     * Identifiers linking this camera to its variable, pod and bot.
     */
    public String getVarId();
    public String getPodId();
    public String getBotId();

    public CameraType getType();

	public CameraCapabilities getCapabilities();

	public boolean isMotionDisabled();

	public CameraAssocSensors getAssocSensors();

	/**
     * Indicates that configuring this camera's maximum interactive rate as a percentage
     * is supported.
     */
    public boolean isInteractiveRatePercentSupported();

	/**
	 * The rate is a percentage; isInteractiveRatePercentSupported() tells whether configuring it
	 * is supported.
	 */
	public int getInteractiveRatePercent();

	public void setInteractiveRatePercent(int rate);

	/** Indicates that modifying this camera's schedule is supported. */
    public boolean isScheduleSupported();

	/**
	 * Pair this with isScheduleSupported(); the string is read back through getSchedule().
	 */
	public void setSchedule(String colonizedNBSchedule);

	public String getSchedule();

	/** Indicates that disabling this camera is supported. */
    public boolean isDisableSupported();

	/**
	 * Pair this with isDisableSupported(); the flag is read back through isDisabled().
	 */
	public void setDisabled(boolean disabled);

	public boolean isDisabled();

	public SurveillanceCameraSettings getSurveillanceSettings();

	public CameraCaptureSettings getCaptureSettings();

	public CameraBlockOutSettings getBlockOutSettings();

	public CameraMotionSettings getMotionSettings();

	/**
	 * getMode is overloaded: the int form returns a String by index, the String form a CameraMode
	 * by name. An int argument always selects the index form.
	 */
	public String getMode(int index);

	public CameraMode getMode(String modeName);

	public String getModeLabel(int index);

	/**
	 * The mode resolution lookups run both ways: this one takes a mode index,
	 * getModeResolutionIndex takes a resolution and returns an index.
	 */
	public Dimension getModeResolution(int currentModeIndex);

	public int getModeResolutionIndex(Dimension dim);

	public double getModeMaximumRate(int currentModeIndex);

	public CameraQualityModeInfo getQualityModeInfo();
}

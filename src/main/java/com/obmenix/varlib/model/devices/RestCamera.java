package com.obmenix.varlib.model.devices;

/**
 * A camera exposed by REST protocol.
 * <p>
 * Essentially a {@link Camera} that REST is used to collect data for.
 * 
 *
 */
public interface RestCamera extends Camera {

  /** Path to devices of this type (relative to the model root). */
  public static final String CLASS_PATH = "/nbCamera/nbRestCamera";

  /** Id of REST camera */
  public static final String SLOT_RESTID = "rest_id";

  /** Is licensed */
  public static final String SLOT_ISLICENSED = "isLicensed";

  /** Last downloaded clip time */
  public static final String SLOT_LAST_CLIP_TIME = "lastRetrievedClipTime";

  /** OEM */
  public static final String SLOT_OEM = "oem";

  /** Default idle timeout in ms */
  public static final int DEF_IDLE_TIMEOUT = 30000;

  /**
   * Sets the ID of the pod to which this camera belongs.
   *
   * @param podId
   *          The ID of the pod this camera corresponds to.
   */
  public void setPodId(String podId);

  /**
   * Sets the REST ID (ID ot the camera) for this camera.
   *
   * @param id
   *          The ID of this camera, as would be used for REST calls.
   */
  public void setRestId(String id);
  
  /**
   * Sets the label for this camera.
   * 
   * @param label
   *          The label of this camera or {@code null} to not show
   */
  public void setLabel(String label);
  
  /**
   * @return Whether the camera is licensed
   */
  public boolean isLicensed();
  
  /**
   * @param licensed whether the camera is licensed
   */
  public void setLicensed(boolean licensed);
  
  /**
   * @return REST ID of the camera
   */
  public String getRestId();
  
  /**
   * @return Whether the camera is OEM or not
   */
  public boolean isOem();
  
  /**
   * @param oem Whether the camera is OEM or not
   */
  public void setOem(boolean oem);

}

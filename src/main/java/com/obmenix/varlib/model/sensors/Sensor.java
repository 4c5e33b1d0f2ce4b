package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;
import com.obmenix.varlib.model.devices.Locatable;
import com.obmenix.varlib.model.devices.Location;
import com.obmenix.varlib.model.devices.Severity;
import com.obmenix.varlib.model.devices.impl.LocationImpl;

/**
 * The <code>Sensor</code> class represents a physical component that is
 * used to describe, or rather monitor, some item. The subclasses of
 * <code>Sensor</code> are more specific in what they are describing.
 */
public abstract class Sensor extends LabeledPersistentImpl implements Locatable

{
  /** The id of the nbSensor class. */
  public static final String CLASS_ID = "nbSensor";

  /** The class path of the nbSensor class. */
  public static final String CLASS_PATH = "/" + CLASS_ID;
  // The id for the pod slot.
  public static final String SLOT_POD_ID = "nbEncID";
  // The id for the port slot.
  public static final String SLOT_PORT_ID = "nbPortID";
  // The id for the monitored slot.
  public static final String SLOT_MONITORED = "nbSensorMonitored";
  // The id of the NBVALINC slot.
  public static final String SLOT_VALINC = "nbValInc";
  // The id for the port label slot.
  public static final String SLOT_PORT_LABEL = "nbPortLabel";
  // The id for the units id slot.
  public static final String SLOT_UNITS_ID = "nbUnitsID";
  // The id for the display units slot.
  public static final String SLOT_DISP_UNITS_ID = "nbDisplayUnitsID";
  /**
   * Slot ids for the printf-style format, its structured advanced form, and the flag read by
   * isNoSmooth.
   */
  public static final String SLOT_PRINTF_ADV_FMT = "nbPrintfAdvFmt";
  public static final String SLOT_PRINTF_FMT = "nbPrintfFmt";
  public static final String SLOT_NO_SMOOTH = "nbSensorNoSmoothing";
  /**
   * The id of the slot where the error status result is stored.
   */
  public static final String SLOT_ERROR_STATUS = "nbErrorStatus";

  /**
   * Slot id for the sort priority; this class never reads it.
   */
  public static final String SLOT_SORT_PRIORITY = "nbSortPrio";

  /** The id of the nbStatusSensor class. */
  public static final String STATUS_CLASS_ID = "nbStatusSensor";

  /**
   * These ids end the class paths below; the is...Sensor checks compare the full path, not the id.
   */
  public static final String LOGONERROR_CLASS_ID = "nbLogonErrorSensor";

  public static final String MAINTERROR_CLASS_ID = "nbMaintenanceErrorSensor";
  
  /** The class path of the nbStatusSensor class. */
  public static final String STATUS_CLASSPATH = CLASS_PATH + "/nbStateSensor/nbBoolSensor/nbStatusSensor";

  /**
   * Matched exactly by isLogonErrorSensor, so a class path nested deeper under this one does not
   * match.
   */
  public static final String LOGONERROR_CLASSPATH =
    CLASS_PATH + "/nbStateSensor/nbBoolSensor/" 
    + LOGONERROR_CLASS_ID;

  /**
   * Built on the same nbStateSensor/nbBoolSensor chain as the status sensor path.
   */
  public static final String MAINTENANCE_CLASSPATH =
    CLASS_PATH + "/nbStateSensor/nbBoolSensor/" + MAINTERROR_CLASS_ID;

  /**
   * The id for the unplugged label slot. Most StateSensors use this value.
   */
  public static final String SLOT_UNPLUGGED_VALUE = "nbUnpluggedLabel";

  /**
   * The id for the unknown label slot. Most StateSensors use this value.
   */
  public static final String SLOT_UNKNOWN_VALUE = "nbUnknownLabel";

  /** The default unplugged value for a sensor. */
  public static final String UNPLUGGED_DEF_VALUE = "Unplugged";

  /**
   * Uses the sensor's own label and port label slots.
   */
  public static String getLabel(Sensor sen) {
    return getLabel(sen.getLabel(), sen.getPortLabel());
  }

  /**
   * For example, "Temp" and "Port 1" give "Temp (Port 1)". A null port label returns the label
   * unchanged. A null label with a port label gives "null (Port 1)" through string concatenation.
   */
  public static String getLabel(String label, String portLabel) {
    String rv;
    if (null != portLabel) {
      rv = label + " (" + portLabel + ')';
    } else {
      rv = label;
    }
    return rv;
  }

  /** Marker for a sensor without a format. */
  protected static final SensorFormat NULL_FORMAT = new SensorFormat();

  // Field used for the normalizing the sensor's value.
  // If the value is not normalized this object should be marked by the NULL_FORMAT
  // the getter method will in this case return null.
  protected transient SensorFormat _format;

  /**
   * This runs for every subclass, so every Sensor carries this flag alongside whatever the
   * superclass set.
   */
  public Sensor() {
    // Add type flag 4 to the inherited type flags.
    setTypeFlags(getTypeFlags() | 4);
  }

  /**
   * Get the sensor's value. This method is not recursive and only returns the
   * observed value from the sensor.
   *
   * @return The sensor's value
   */

  public abstract SensorValue<?> getSensorValue();

  /**
   * Get the pod id of the pod to which the sensor is connected.
   *
   * @return The pod id
   */
  public String getPodId() {
    return getString(SLOT_POD_ID);
  }

  /**
   * Set the pod id of the pod to which the sensor is connected.
   *
   * @param id
   *          The pod id
   */
  public void setPodId(String id) {
    // Stored with putVarId, unlike the labels below, which are wrapped by makeNLSString.
    putVarId(SLOT_POD_ID, id);
  }

  /**
   * Get the id of the port of the pod to which the sensor is connected.
   *
   * @return The port id
   */
  public String getPortId() {
    return getString(SLOT_PORT_ID);
  }

  /**
   * Set the id of the port of the pod to which the sensor is connected.
   *
   * @param id
   *          The port id
   */
  public void setPortId(String id) {
    putVarId(SLOT_PORT_ID, id);
  }

  /**
   * Get the label of the port of the pod to which the sensor is connected.
   *
   * @return The port label or <code>null</code> if this sensor is not
   *         connected to a pod.
   */
  public String getPortLabel() {
    return getString(SLOT_PORT_LABEL);
  }

  /**
   * Set the label of the port of the pod to which the sensor is connected.
   *
   * @param label
   *          The port label
   */
  public void setPortLabel(String label) {
    // Stored as an NLS string rather than a raw string. getPortLabel reads it back through
    // getString.
    put(SLOT_PORT_LABEL, VarUtils.makeNLSString(label));
  }

  /**
   * Is this sensor a Monitored sensor?
   *
   * @return <b>true</b> if this is a Monitored sensor, <b>false</b> otherwise
   */
  public boolean isMonitored() {
    return getBool(SLOT_MONITORED);
  }

  /**
   * Is this sensor a nosmooth sensor?
   *
   * @return <b>true</b> if this is a nosmooth sensor, <b>false</b> otherwise
   */
  public boolean isNoSmooth() {
    return getBool(SLOT_NO_SMOOTH);
  }

  /**
   * Sets whether this is a monitored sensor
   *
   * @param v Whether it is a monitored sensor 
   */
  public void setMonitored(boolean v) {
    putBool(SLOT_MONITORED, v);
  }

  /**
   * Is this a sensor on a pod?
   *
   * @return <b>true</b> if this is a Sensor on a pod, <b>false</b> otherwise
   */
  public boolean isExternal() {
    // A sensor counts as on a pod only by having a port id. The pod id is not checked.
    return null != getPortId();
  }

  /**
   * Is this sensor a status sensor?
   *
   * @return <b>true</b> if this is a status sensor, <b>false</b> otherwise
   */
  public boolean isStatus() {
    // This is an exact class path comparison, so a sensor whose class path lies deeper under
    // nbStatusSensor is not a status sensor here.
    return STATUS_CLASSPATH.equals(this.getClassPath());
  }

  public boolean isLogonErrorSensor() {
    return LOGONERROR_CLASSPATH.equals(this.getClassPath());
  }

  /**
   * Get the string representation to be used when displaying the current value
   * of this <code>Sensor</code> to the user. This allows modifiers that might
   * exist on a NumberSensor to be applied to the sensor's value.
   *
   * @param svc SensorValueCalculator
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc) {
    // Defaults to no translator and normalized values.
    return getDisplayValue(svc, null, true);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc, ISensorValueTranslator svt) {
    return getDisplayValue(svc, svt, true);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param normalizeValue boolean
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc,
                                ISensorValueTranslator svt,
                                boolean normalizeValue) {
    return getDisplayValue(svc, svt, normalizeValue, null);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param normalizeValue boolean
   * @param ufr UserSensorFormatRequest
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc,
                                ISensorValueTranslator svt,
                                boolean normalizeValue,
                                UserSensorFormatRequest ufr) {
    CalculatedSensorValue csv = getCalculatedValue(svc, svt, normalizeValue, ufr);
    // A missing calculated value shows as an empty string, never null.
    return (csv == null) ? "" : csv.getDisplayValue();
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param calcContext SensorCalculationContext
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc,
                                ISensorValueTranslator svt,
                                SensorCalculationContext calcContext) {
    return getDisplayValue(svc, svt, calcContext, null);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param calcContext SensorCalculationContext
   * @param ufr UserSensorFormatRequest
   * @return the SensorValue current as a Display-able String
   */
  public String getDisplayValue(SensorValueCalculator svc,
                                ISensorValueTranslator svt,
                                SensorCalculationContext calcContext,
                                UserSensorFormatRequest ufr) {
    CalculatedSensorValue csv = getCalculatedValue(svc, svt, calcContext, ufr);
    return (csv == null) ? "" : csv.getDisplayValue();
  }

  /**
   * Get the string representation to be used when evaluating the current value
   * of this <code>Sensor</code>.
   *
   * @param svc SensorValueCalculator
   * @return the SensorValue current as an evaluate-able String
   */
  public String getValue(SensorValueCalculator svc) {
    return getValue(svc, null, true);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @return the SensorValue current as an evaluate-able String
   */
  public String getValue(SensorValueCalculator svc,
                         ISensorValueTranslator svt) {
    return getValue(svc, svt, true);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param normalizeValue boolean
   * @return the SensorValue current as an evaluate-able String
   */
  public String getValue(SensorValueCalculator svc,
                         ISensorValueTranslator svt,
                         boolean normalizeValue) {
    // The evaluate-able value is the same string as the display value. There is no separate
    // evaluation format.
    return getDisplayValue(svc, svt, normalizeValue);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param calcContext SensorCalculationContext
   * @return the SensorValue current as an evaluate-able String
   */
  public String getValue(SensorValueCalculator svc,
                         ISensorValueTranslator svt,
                         SensorCalculationContext calcContext) {
    return getValue(svc, svt, calcContext, null);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param calcContext SensorCalculationContext
   * @param ufr UserSensorFormatRequest
   * @return the SensorValue current as an evaluate-able String
   */
  public String getValue(SensorValueCalculator svc,
                         ISensorValueTranslator svt,
                         SensorCalculationContext calcContext,
                         UserSensorFormatRequest ufr) {
    // This is the same display string, built with the given context and format request.
    return getDisplayValue(svc, svt, calcContext, ufr);
  }

  /**
   * The subclass turns the normalize flag into a context, and the context-based overload does the
   * calculation.
   */
  public CalculatedSensorValue getCalculatedValue(SensorValueCalculator svc,
                                                  ISensorValueTranslator svt,
                                                  boolean normalizeValue) {
    return getCalculatedValue(svc, svt, normalizeValue, null);
  }

  public CalculatedSensorValue getCalculatedValue(SensorValueCalculator svc,
                                                  ISensorValueTranslator svt,
                                                  boolean normalizeValue,
                                                  UserSensorFormatRequest ufr) {
    SensorCalculationContext cc = getCalculatedValueContext(svc, svt, normalizeValue, ufr);
    return getCalculatedValue(svc, svt, cc, ufr);
  }

  public CalculatedSensorValue getCalculatedValue(SensorValueCalculator svc,
                                                  ISensorValueTranslator svt,
                                                  SensorCalculationContext calcContext) {
    return getCalculatedValue(svc, svt, calcContext, null);
  }

  /**
   * A null result is shown as an empty string by the getDisplayValue overloads. ufr may be null.
   */
  public abstract CalculatedSensorValue getCalculatedValue(SensorValueCalculator svc,
                                                           ISensorValueTranslator svt,
                                                           SensorCalculationContext calcContext,
                                                           UserSensorFormatRequest ufr);

  public SensorCalculationContext getCalculatedValueContext(SensorValueCalculator svc,
                                                            ISensorValueTranslator svt,
                                                            boolean normalizeValue) {
    return getCalculatedValueContext(svc, svt, normalizeValue, null);
  }

  /**
   * Subclasses map the normalize flag and format request to a context. ufr may be null.
   */
  public abstract SensorCalculationContext getCalculatedValueContext(SensorValueCalculator svc,
                                                                     ISensorValueTranslator svt,
                                                                     boolean normalizeValue,
                                                                     UserSensorFormatRequest ufr);

  /**
   * Get the shortened label for the units of this <code>Sensor</code>.
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @return the shortend unit label for the current sensor
   */
  public String getUnitsShortLabel(SensorValueCalculator svc,
                                   ISensorValueTranslator svt) {
    return getUnitsShortLabel(svc, svt, true);
  }

  /**
   *
   * @param svc SensorValueCalculator
   * @param svt ISensorValueTranslator
   * @param normalizeUnits boolean
   * @return the shortend unit label for the current sensor
   */
  public String getUnitsShortLabel(SensorValueCalculator svc,
                                   ISensorValueTranslator svt,
                                   boolean normalizeUnits) {
    // The base class has no units and returns an empty string, but it still throws
    // NullPointerException when svc is null.
    if (svc == null) {
      throw new NullPointerException("SensorValueCalculator parameter cannot be null");
    }
    return "";
  }

  /**
   * Get the severity of this sensor.
   *
   * @return the Severity
   */
  public Severity getSeverity() {
    // The error status slot wins when present. Without it, a monitored sensor reports OK and an
    // unmonitored one NONE.
    String sev = getString(SLOT_ERROR_STATUS);
    if (null == sev) {
      if (isMonitored()) {
        return Severity.OK;
      } else {
        return Severity.NONE;
      }
    } else {
      return Severity.getSeverityFromId(sev);
    }
  }

  /**
   * Get the format <i>for displaying</i> the sensor's value. For a device's
   * sensor, e.g. temperature, voltage, etc., the normalized format is returned.
   * If this sensor is not one of those sensors, <b>null</b> will be returned.
   *
   * @return The sensor's format or <b>null</b>
   */
  public SensorFormat getFormat() {
    // Built once and cached in a transient field, so it is rebuilt from the slots after
    // deserialization. setFormat replaces the cached value.
    if (_format == null) {
      String units = getString(SLOT_UNITS_ID);
      String dispunits = getString(SLOT_DISP_UNITS_ID);
      String printf = getString(SLOT_PRINTF_FMT);
      // A format needs units or a printf string. Display units alone do not count.
      if (units == null && printf == null) {
        // This sensor doesn't have a format, i.e., the label
        // should be used as is, so initialize with only the
        // unplugged and unknown labels.
        _format = new SensorFormat(getUnpluggedValue(), getUnknownValue());
      } else {
        // The advanced format slot is optional. When it is absent, get gives null and the cast
        // passes null through.
        nbVarStruct struct = (nbVarStruct)get(SLOT_PRINTF_ADV_FMT);
        _format = new SensorFormat(getUnpluggedValue(),
                                   getUnknownValue(),
                                   units,
                                   dispunits,
                                   printf,
                                   struct);
      }
    }
    // NULL_FORMAT is compared by identity. Once setFormat stores it, the field is non-null, so
    // nothing is rebuilt and null is returned.
    return (_format == NULL_FORMAT) ? null : _format;
  }

  /**
   * Set the value format to be used for this sensor. Note, this method should
   * used with care. The purpose of this method is to provide the gui with a way
   * to set the sensor's format according to the user's selection. The formats
   * are cached locally and not saved to the senser.
   *
   * @param sf
   *          The new format
   */
  public void setFormat(SensorFormat sf) {
    // Only the cached field changes and no slot is written. Passing null makes the next getFormat
    // rebuild from the slots. Passing NULL_FORMAT makes getFormat return null.
    _format = sf;
  }

  /**
   * Does this <code>Sensor</code> have a custom unplugged label?
   *
   * @return <b>true<b> if there is a custom unplugged label
   */
  public boolean hasCustomUnpluggedLabel() {
    // This checks that the slot is present, not what it holds.
    return containsKey(Sensor.SLOT_UNPLUGGED_VALUE);
  }

  /**
   * Gets the value that is used when the sensor value is unplugged.
   *
   * @return the string representing the value when the sensor is unplugged. If
   *         this <code>Sensor</code> has no specific unplugged value the
   *         default returned is {@link #UNPLUGGED_DEF_VALUE}.
   */
  public String getUnpluggedValue() {
    // Falls back to UNPLUGGED_DEF_VALUE when the slot gives no string.
    return this.getString(Sensor.SLOT_UNPLUGGED_VALUE, UNPLUGGED_DEF_VALUE);
  }

  /**
   * Sets the value that represents the unplugged state of this
   * <code>Sensor</code>.
   *
   * @param value The unplugged value
   */
  public void setUnpluggedValue(String value) {
    // A format already cached by getFormat keeps the old unplugged and unknown labels. Call
    // setFormat(null) to have them picked up.
    put(Sensor.SLOT_UNPLUGGED_VALUE, VarUtils.makeNLSString(value));
  }

  /**
   * Gets the custom value that should be shown to the user in place of
   * <code>null</code> when there is no value available. Note that the
   * returned value may still be <code>null</code>. The unknown value makes
   * much more sense for <code>StateSensor</code>s since each state enumerated
   * value corresponds semantically to the sensor. State sensor values should
   * care about this because there is specific, much more helpful information to
   * be gotten by the user simply by alerting them to the known state values. For
   * <code>NumberSensor</code>s, there may not be a uniform understanding of
   * whaen the number corresponds to as with a state sensor. In this case,
   * chances are that a more carefully worded label in the form of context sensitive
   * help information will prove more useful to the end user than this custom
   * "unknown" value.
   *
   * @return The string representing the value when the sensor is unknown
   */
  public String getUnknownValue() {
    // There is no default here, unlike getUnpluggedValue, so this can return null.
    return this.getString(Sensor.SLOT_UNKNOWN_VALUE);
  }

  /**
   * Sets the custom value that should be shown to the user in place of <code>null</code>
   * when there is no value available.
   *
   * @param value The unknown value
   */
  public void setUnknownValue(String value) {
    put(Sensor.SLOT_UNKNOWN_VALUE, VarUtils.makeNLSString(value));
  }

  /**
   * Built lazily from the nbLocationData slot and then cached. Later changes to that slot are not
   * seen until the object is deserialized again, since the field is transient.
   */
  private transient Location location;

  @Override
  public Location getLocation() {
    if (location == null) {
      location = new LocationImpl((nbVarStruct)get("nbLocationData"));
    }
    return location;
  }

  @Override
  public String getGenericLocation() {
    // getLocation always builds a Location, so this never dereferences null.
    return getLocation().getGenericLocation();
  }
}

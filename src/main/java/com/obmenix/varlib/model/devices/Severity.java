/*
 * Orders severity levels by a numeric value from -3 (INIT) to 4 (FAIL), and gives each level a
 * short id and a long display name. Values of 0 and above (INFO through FAIL) count as alerts.
 * Lookups by value or by short id throw for anything unknown.
 */
package com.obmenix.varlib.model.devices;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.varlib.VarUtils;

import java.util.ArrayList;
import java.util.List;

public enum Severity {
  INIT(-3, "init", "Initializing"), NONE(-2, "none", "None"), OK(-1, "ok", "Ok"), INFO(0, "info",
                                                                                        "Information"),
  WARN(1, "warn", "Warning"), ERROR(2, "err", "Error"), CRITICAL(3, "crit", "Critical"),
  FAIL(4, "fail", "Failure");

  private Severity(int value, String id, String longId) {
    _value = value;
    _id = id;
    _longId = longId;
  }

  public int getValue() {
    return _value;
  }

  public String getId() {
    return _id;
  }

  public String getLongId() {
    return _longId;
  }

  /**
   * NONE becomes a null var string; every other level stores its short id, e.g. WARN gives "warn".
   */
  public nbVarString toVarString() {
    nbVarString result = VarUtils.makeString(null);
    if (_value == NONE._value) {
      result.setToNull();
    } else {
      result.setValue(_id);
    }

    return result;
  }

  public boolean isAlert() {
    return (_value >= INFO._value);
  }

  @Override
  public String toString() {
    return _id;
  }

  /**
   * Keeps only the alert levels INFO, WARN, ERROR, CRITICAL and FAIL, in declaration order.
   */
  public static Severity[] allSeverities() {
    List<Severity> result = new ArrayList<Severity>();
    for (Severity severity : Severity.values()) {
      if (severity._value >= INFO._value) {
        result.add(severity);
      }
    }

    return result.toArray(new Severity[0]);
  }

  public static Severity getSeverityFromValue(int value) {
    for (Severity severity : Severity.values()) {
      if (severity._value == value) {
        return severity;
      }
    }

    throw new IllegalArgumentException("Invalid severity value: " + value);
  }

  /**
   * The match on the short id is exact and case-sensitive: "err" gives ERROR, but "Error" or null
   * throws.
   */
  public static Severity getSeverityFromId(String id) {
    for (Severity severity : Severity.values()) {
      if (severity._id.equals(id)) {
        return severity;
      }
    }

    throw new IllegalArgumentException("Invalid severity id: " + id);
  }

  /**
   * FAIL carries the largest value, 4.
   */
  public static Severity highest() {
    return FAIL;
  }

  private final int _value;
  private final String _id;
  private final String _longId;
}

/*
 * Converts a Severity to and from its short id for JavaBeans property editing, e.g. "crit" and
 * CRITICAL; unknown text throws.
 */
package com.obmenix.varlib.model.devices;

import java.beans.PropertyEditorSupport;

public class SeverityEditor extends PropertyEditorSupport {

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    setValue(Severity.getSeverityFromId(text));
  }

  @Override
  public String getAsText() {
    Severity severity = (Severity) getValue();
    return severity.getId();
  }
}

/*
 * Supplies an empty key/value table, so this bundle itself defines no keys.
 */
package com.obmenix.varlib.model.devices;

import java.util.ListResourceBundle;

public class ResourceBundle extends ListResourceBundle {

  @Override
  protected Object[][] getContents() {
    return CONTENTS;
  }

  static final Object[][] CONTENTS = {};
}

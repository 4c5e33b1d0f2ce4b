/*
 * Matches devices whose id is in an explicit set built with add and remove. The set is created on
 * the first add, and while it is absent or emptied the predicate counts as empty and rejects every
 * device.
 */
package com.obmenix.varlib.model.devices;

import com.obmenix.isxc.util.Predicate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StaticDevicePredicate<T extends Device> implements Predicate<T> {

  /**
   * Gives an empty list when nothing was ever added, so callers can iterate without a null check.
   */
  public Iterable<String> getDeviceIds() {
    Iterable<String> rc = Collections.emptyList();
    if (_ids != null) {
      rc = _ids;
    }

    return rc;
  }

  public boolean isEmpty() {
    return _ids == null || _ids.isEmpty();
  }

  /**
   * Membership test on the device id only; a null device or an empty set gives false.
   */
  public boolean evaluate(T device) {
    if (null != device && false == isEmpty()) {
      return _ids.contains(device.getId());
    }

    return false;
  }

  public void add(String id) {
    if (_ids == null) {
      _ids = new HashSet<String>();
    }

    _ids.add(id);
  }

  public void remove(String id) {
    if (_ids != null) {
      _ids.remove(id);
    }
  }

  @Override
  public String toString() {
    if (isEmpty()) {
      return "[]";
    }

    return _ids.toString();
  }

  public String[] getDeviceIdArray() {
    String[] arr = new String[0];
    if (_ids != null) {
      arr = _ids.toArray(new String[_ids.size()]);
    }

    return arr;
  }

  private Set<String> _ids;
}

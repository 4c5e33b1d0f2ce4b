/*
 * Holds the metadata slots read for one variable update, keyed by slot ID with each slot's
 * enumeration record and value, so callers can look up a slot's type and value by ID.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.interfaces.nbVarMetaDataEnumRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;
import com.obmenix.varlib.VarLibPersisterRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class VarLibPersisterRecordImpl implements VarLibPersisterRecord {

  private Map<String, Slot> _slots = new HashMap<String, Slot>();

  public void add(nbVarMetaDataEnumRec record, nbVarValue value) {
    // A repeated slot ID replaces the earlier entry.
    _slots.put(record.getSlotID(), new Slot(record, value));
  }

  /**
   * Slot IDs come in HashMap order, which is unspecified.
   */
  public Iterator<String> iterator() {
    return _slots.keySet().iterator();
  }

  public nbVarValueType getSlotType(String id) {
    Slot slot = _slots.get(id);

    if (slot != null) {
      return slot.record.getSlotType();
    }

    return null;
  }

  public nbVarValue getSlotValue(String id) {
    Slot slot = _slots.get(id);

    // Null both for an unknown ID and for a slot stored with a null value, such as a class-default
    // slot.
    if (slot != null) {
      return slot.value;
    }

    return null;
  }

  private static class Slot {
    private nbVarMetaDataEnumRec record;
    private nbVarValue value;

    public Slot(nbVarMetaDataEnumRec record, nbVarValue value) {
      this.record = record;
      this.value = value;
    }
  }
}

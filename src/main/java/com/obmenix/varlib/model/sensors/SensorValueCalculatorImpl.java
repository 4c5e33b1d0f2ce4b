/*
 * Turns raw sensor readings (numbers, state indexes and strings) into display text, and turns
 * displayed numbers and state indexes back into stored values. The constructor indexes the units
 * list by uid and by DDF ID, and it cuts alternate-unit links that are not consistent. After that,
 * addUnitsScale(s) and addStateEnum(s) fill the scale and state-enum maps that every later lookup
 * reads. Each value kind takes two steps: a get...CalculationContext call picks the display units
 * or builds the sensor-to-master state mapping, and a get...Value call uses that context to
 * convert, round and format. The overloads without a context run both steps. Numeric conversion
 * first crosses between metric and English through a units' alternate, then scales within one
 * units scale through its base units.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.varlib.VarUtils;
import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.NumberFormat;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Default SensorValueCalculator implementation.
 */
public class SensorValueCalculatorImpl implements SensorValueCalculator {

    /**
     * Every units from the constructor, keyed by getUid. An entry may be a rebuilt copy whose
     * alternate link was removed.
     */
    private final Map<String, Units> _unitsVarIDMap = new HashMap<String, Units>();
    /**
     * The same units keyed by DDF ID, used to resolve the display units a user asks for. If two
     * units share a DDF ID, the one put last wins.
     */
    private final Map<String, Units> _unitsDdfIDMap = new HashMap<String, Units>();
    /**
     * Maps each English and metric member uid of a scale to that scale object. A uid listed by two
     * scales keeps whichever was added last.
     */
    private final Map<String, UnitsScale> _unitsVarIDScaleMap = new HashMap<String, UnitsScale>();
    /**
     * State enums keyed by their ID, read by getStateSensorCalculationContext to find master state
     * labels.
     */
    private final Map<String, StateEnum> _stateEnumVarIDMap = new HashMap<String, StateEnum>();

    /**
     * Writes the current date, a dash and the message to standard error, then the stack trace if
     * one is given. The method is synchronized on the class, so messages from different threads do
     * not interleave. Every exception is swallowed, so logging can never fail the caller.
     */
    private static synchronized void debugMsg(final String msg, final Throwable t) {
        PrintStream out = null;
        try {
            out = System.err;
            out.print(new Date());
            out.print("-");
            out.print(msg);
            out.println();
            if (t != null)
                t.printStackTrace(out);
            out.flush();
            // Clearing the reference after the normal flush means the finally block flushes a
            // second time only when an exception interrupted the writes above.
            out = null;
        } catch (Throwable e) {
            // ignore exceptions
        } finally {
            // The shared error stream is flushed but never closed, so later output still reaches it.
            if (out != null)
                try {
                    out.flush();
                } catch (Throwable e) {
                    // ignore exceptions
                }
        }
    }

    private static void debugMsg(final String msg) {
        debugMsg(msg, null);
    }

    /**
     * Registers every units in both lookup maps. A units that names an alternate is checked in
     * order: the alternate must exist, it must point back to this units, and it must have the
     * opposite metric flag. Only the first failed check is logged. For example, if A names B but B
     * names C, A is registered as a copy with no alternate.
     */
    public SensorValueCalculatorImpl(final Map<String, Units> unitsMasterList) {
        for (Units u : unitsMasterList.values()) {
            if (u.getAltUid() != null) {
                boolean fixUnits = false;
                // if this units has an alternate units, make sure it exists in the same unit scale and is of the expected metric value
                Units altUnits = unitsMasterList.get(u.getAltUid());
                if (altUnits == null) {
                    // does not reference a valid units
                    debugMsg("SensorValueCalculatorImpl.constructor-Alternate units " + u.getAltUid() + " for " + u.getUid() + " not defined.");
                    fixUnits = true;
                } else if (!u.getUid().equals(altUnits.getAltUid())) {
                    // does not define the correct alternate units
                    debugMsg("SensorValueCalculatorImpl.constructor-Alternate units " + u.getAltUid() + " for " + u.getUid() + " defines other alternate units " + altUnits.getAltUid() + ".");
                    fixUnits = true;
                } else if (u.isMetric() == altUnits.isMetric()) {
                    // does not have the correct metric flag
                    debugMsg("SensorValueCalculatorImpl.constructor-Alternate units " + u.getAltUid() + " for " + u.getUid() + " has same ismetric setting " + u.isMetric() + ".");
                    fixUnits = true;
                }
                // The copy keeps uid, labels, metric flag, DDF ID and scale, clears the alternate
                // and passes 0.0 for the two numeric arguments. Only this object's maps receive
                // the copy; the caller's map keeps the original.
                if (fixUnits) {
                    // disable the alternate units reference
                    u = new Units(u.getUid(), u.getLabel(), u.getShortLabel(), u.isMetric(), null, 0.0, 0.0, u.getDdfid(), u.getScaleUid());
                }
            }
            _unitsVarIDMap.put(u.getUid(), u);
            _unitsDdfIDMap.put(u.getDdfid(), u);
        }
    }

    /**
     * Returns the internal map itself, so changes the caller makes to it affect every later
     * lookup.
     */
    public Map<String, Units> getUnitsMasterList() {
        return _unitsVarIDMap;
    }

    /**
     * Needs the constructor's units already in place, because UnitsScale resolves its base and
     * member units from _unitsVarIDMap. Any exception while building the scale, such as an
     * undefined base units, is logged and the scale is skipped entirely. Registering both the
     * English and the metric member uids lets a lookup from either system find the same scale
     * object.
     */
    public void addUnitsScale(final VbUnitsScale unitsScale) {
        if (unitsScale != null) {
            try {
                UnitsScale us = new UnitsScale(unitsScale);
                // assign unit scale to all units variables, english and metric
                for (String uid : us._engUnitsVarIDMap.keySet()) {
                    _unitsVarIDScaleMap.put(uid, us);
                }
                for (String uid : us._metUnitsVarIDMap.keySet()) {
                    _unitsVarIDScaleMap.put(uid, us);
                }
            } catch (Throwable t) {
                debugMsg("SensorValueCalculatorImpl.addUnitsScale-Exception adding units scale " + unitsScale.getId(), t);
            }
        }
    }

    /**
     * Adds scales on top of the ones already registered, without clearing them first. A null
     * collection changes nothing.
     */
    public void addUnitsScales(final Collection<VbUnitsScale> unitsScales) {
        if (unitsScales != null) {
            for (VbUnitsScale us : unitsScales) {
                addUnitsScale(us);
            }
        }
    }

    /**
     * A state enum whose construction throws is logged and skipped. An enum with an ID that is
     * already registered replaces the earlier one.
     */
    public void addStateEnum(final VbStateEnum stateEnum) {
        if (stateEnum != null) {
            try {
                StateEnum se = new StateEnum(stateEnum);
                _stateEnumVarIDMap.put(se.stateEnumVarID, se);
            } catch (Throwable t) {
                debugMsg("SensorValueCalculatorImpl.addStateEnum-Exception adding state enum " + stateEnum.getId(), t);
            }
        }
    }

    /**
     * Clears the map first, so the given collection replaces the whole previous set; a null
     * collection leaves no enums registered.
     */
    public void addStateEnums(final Collection<VbStateEnum> stateEnums) {
        _stateEnumVarIDMap.clear();
        if (stateEnums != null) {
            for (VbStateEnum se : stateEnums) {
                addStateEnum(se);
            }
        }
    }

    /**
     * Builds a fresh context for this one call and then formats with it. Callers formatting many
     * values with the same settings can build the context once and use the other overload.
     */
    public CalculatedNumSensorValue getNumSensorValue(final ISensorValueTranslator svt, final SensorFormat format, final double value, final boolean inputNormalized, final boolean normalizeValue, final UserNumSensorFormatRequest ufr, final int includeUnits, final int convertUnits) {
        NumSensorCalculationContext cc = getNumSensorCalculationContext(svt, format, normalizeValue, ufr, includeUnits, convertUnits);
        return getNumSensorValue(svt, format, value, inputNormalized, cc, ufr);
    }

    /**
     * Chooses one of three paths. NaN gives the unplugged label. An active advanced positive
     * format gives printf-style text. Otherwise the value is converted to the display units,
     * rounded, formatted for the locale and optionally followed by a units label. The result
     * carries the converted and rounded number as the value and the untouched input as
     * storedValue.
     */
    public CalculatedNumSensorValue getNumSensorValue(final ISensorValueTranslator svt, final SensorFormat format, double value, final boolean inputNormalized, final NumSensorCalculationContext calcContext, final UserNumSensorFormatRequest ufr) {
        String storedUnitsUId = calcContext == null ? null : calcContext.getStartUnitsVarID();
        Units srcUnits = storedUnitsUId == null ? null : _unitsVarIDMap.get(storedUnitsUId);
        double storedValue = value;
        String dspVal = "";
        String dspFull = "";
        int calcResult = CalculatedSensorValue.VALUE_OK;
        // When the context names no display units, or names units that are not registered, the
        // stored units are displayed as they are.
        Units dstUnits = calcContext == null || calcContext.getDisplayUnitsVarID() == null ? null : _unitsVarIDMap.get(calcContext.getDisplayUnitsVarID());
        if (dstUnits == null) {
            dstUnits = srcUnits;
        }
        // NaN is the unplugged marker. The label goes through the translator when there is one.
        // calcResult is VALUE_UNPLUGGED even when format is null, in which case both strings stay
        // empty.
        if (Double.isNaN(value)) {
            if (format != null) {
                if (svt == null) {
                    dspVal = format.getUnpluggedLabel();
                } else {
                    dspVal = svt.resolveSensorValueString(format.getUnpluggedLabel());
                }
                dspFull = dspVal;
            }
            calcResult = CalculatedSensorValue.VALUE_UNPLUGGED;
        } else {
            String posFmt = null;
            // Advanced formatting needs a non-null request that does not disable it; with a null
            // request the standard path is always taken.
            if (ufr != null && !ufr.isAdvancedFormatDisabled()) {
                posFmt = format == null ? null : format.getPositiveFormat();
            }
            // On this path the value is neither converted to other units nor rounded, and no units
            // label is appended.
            if (posFmt != null) {
                try {
                    // handle advanced positive format
                    // valid positive format is enabled and exists, valid negative format is enabled and exists
                    dspFull = dspVal = getAdvancedDisplayValue(format, value, svt);
                } catch (NumberFormatException nfe) {
                    // fall below for exceptions
                }
            } else {
                // need to convert units?
                if (srcUnits != null && !inputNormalized) {
                    // dstUnits cannot be null here, since it falls back to srcUnits. A
                    // metric/English mismatch is handled first with the source units' own convert.
                    // Afterwards srcUnits names the alternate, so the scale step below starts from
                    // the right system. If the alternate is missing, the value stays in the
                    // original units.
                    if (srcUnits.isMetric() != dstUnits.isMetric()) {
                        // convert to alternate units
                        if (_unitsVarIDMap.get(srcUnits.getAltUid()) != null) {
                            value = srcUnits.convert(value, calcContext.isConvertedValueDelta());
                            srcUnits = _unitsVarIDMap.get(srcUnits.getAltUid());
                        } else {
                            // altUnits points to an undefined units
                            debugMsg("SensorValueCalculatorImpl-Cannot convert source units " + srcUnits.getUid() + " to undefined alternate units " + srcUnits.getAltUid());
                        }
                    }
                    // Scaling works only inside one scale. For example, with source factor 12 and
                    // destination factor 3 (both offsets 0), 2 source units become 24 base units
                    // and then 24 / 3 = 8 destination units.
                    if (!dstUnits.getUid().equals(srcUnits.getUid())) {
                        UnitsScale us = _unitsVarIDScaleMap.get(srcUnits.getUid());
                        UnitsScale otherScale = _unitsVarIDScaleMap.get(dstUnits.getUid());
                        if (us != null && otherScale != null && us.unitsScaleVarID.equals(otherScale.unitsScaleVarID)) {
                            // convert to base units, then to the destination units
                            value = us.toBaseUnits(value, srcUnits.getUid());
                            value = us.fromBaseUnits(value, dstUnits.getUid());
                        } else {
                            // de-normalized the destination units to the source units because we cannot scale between different scales
                            debugMsg("SensorValueCalculatorImpl-Cannot scale units between " + srcUnits.getUid() + " and " + dstUnits.getUid());
                            // When the two units share no scale, the display units are reset to
                            // the source units, so the label appended below matches the number
                            // actually shown.
                            dstUnits = srcUnits;
                        }
                    }
                }
                String printf = format == null ? null : format.getPrintf();
                // Rounding happens before formatting and uses the same fraction-digit rules as
                // javaFormat. The rounded number is also what the result returns as its value.
                value = roundValue(value, printf, ufr);
                // number sensor with numeric value
                dspFull = dspVal = javaFormat(value, printf, ufr, svt);
                // A units label is appended only when the context asks for it and display units
                // are known. The label is long or short as the context requests, separated by one
                // space, and resolved through the translator when one is given.
                if (calcContext != null && calcContext.doesDisplayValueIncludeUnits() && dstUnits != null) {
                    // get display units string
                    String ul;
                    if (calcContext.useUnitsLongLabelForDisplay()) {
                        ul = dstUnits.getLabel();
                    } else {
                        ul = dstUnits.getShortLabel();
                    }

                    if (svt == null) {
                        dspFull = dspVal + ' ' + ul;
                    } else {
                        dspFull = dspVal + ' ' + svt.resolveSensorValueString(ul);
                    }
                }
            }
        }
        return new CalculatedNumSensorValue(dspFull, calcContext, calcResult, inputNormalized, dspVal, value, storedValue);
    }

    /**
     * Picks the display units once, so that many values can be formatted with the same result.
     * When an advanced positive format is active, the display units stay the stored units. The
     * labels are resolved through the translator here. With unknown stored units, the context gets
     * empty labels and null display IDs but still records the stored IDs and flags.
     */
    public NumSensorCalculationContext getNumSensorCalculationContext(final ISensorValueTranslator svt, final SensorFormat format, final boolean normalizeValue, final UserNumSensorFormatRequest ufr, final int includeUnits, final int convertUnits) {
        String storedUnitsUId = format == null ? null : format.getUnitsId();
        Units srcUnits = storedUnitsUId == null ? null : _unitsVarIDMap.get(storedUnitsUId);
        String storedUnitsDId = srcUnits == null ? null : srcUnits.getDdfid();
        Locale dspLocale = svt == null ? null : svt.getLocale();
        Units dstUnits = null;
        String posFmt = null;
        if (ufr != null && !ufr.isAdvancedFormatDisabled()) {
            posFmt = format == null ? null : format.getPositiveFormat();
        }
        if (posFmt == null) {
            // The user's DDF-ID choice is tried before the format's default display units; see
            // getDisplayUnits for the order of checks.
            dstUnits = getDisplayUnits(storedUnitsUId, dspLocale, convertUnits, normalizeValue, (ufr == null ? null : ufr.getDisplayUnitsDdfID()), (format == null ? null : format.getDisplayUnitsId()));
        }
        if (dstUnits == null) {
            dstUnits = srcUnits; // do not handle scales
        }
        if (dstUnits != null) {
            return new NumSensorCalculationContextImpl(dspLocale, normalizeValue,
                    svt == null ? dstUnits.getShortLabel() : svt.resolveSensorValueString(dstUnits.getShortLabel()),
                    svt == null ? dstUnits.getLabel() : svt.resolveSensorValueString(dstUnits.getLabel()),
                    dstUnits.getUid(), dstUnits.getDdfid(),
                    storedUnitsUId, storedUnitsDId,
                    convertUnits, includeUnits);
        } else {
            return new NumSensorCalculationContextImpl(dspLocale, normalizeValue,
                    "", "",
                    null, null,
                    storedUnitsUId, storedUnitsDId,
                    convertUnits, includeUnits);
        }
    }

    /**
     * Undoes the forward conversion in reverse order: display units back to stored units. Here
     * srcUnits are the display units and dstUnits the stored ones. The work is done only for a
     * non-NaN value, known display units and outputNormalized; otherwise the input is returned
     * unchanged.
     */
    public double getNumSensorSourceValue(final double dspVal, final boolean outputNormalized, final NumSensorCalculationContext calcContext) {
        double srcVal = dspVal;
        String storedUnitsUId = calcContext == null ? null : calcContext.getStartUnitsVarID();
        String displayUnitsUId = calcContext == null ? null : calcContext.getDisplayUnitsVarID();
        Units dstUnits = storedUnitsUId == null ? null : _unitsVarIDMap.get(storedUnitsUId);
        Units srcUnits = displayUnitsUId == null ? null : _unitsVarIDMap.get(displayUnitsUId);
        if (srcUnits == null) {
            srcUnits = dstUnits;
        }
        if (!Double.isNaN(dspVal) && srcUnits != null && outputNormalized) {
            // The forward steps in reverse: scale to the stored units, or to their alternate when
            // the measurement systems differ, then convert from that alternate.
            Units scaleUnits = dstUnits;
            // When the systems differ, the value is first scaled to the stored units' alternate,
            // which is in the display system. For example, metric stored units whose English
            // alternate is E1, shown in English units E2, are scaled from E2 to E1 and then
            // converted from E1 to the stored units.
            if (srcUnits.isMetric() != dstUnits.isMetric()) {
                scaleUnits = _unitsVarIDMap.get(dstUnits.getAltUid());
            }
            if (!scaleUnits.getUid().equals(srcUnits.getUid())) {
                // convert to base units, then to the destination units
                UnitsScale us = _unitsVarIDScaleMap.get(srcUnits.getUid());
                srcVal = us.toBaseUnits(srcVal, srcUnits.getUid());
                srcVal = us.fromBaseUnits(srcVal, scaleUnits.getUid());
            }
            // Compares references: the two differ only when the alternate was looked up above, so
            // the cross-system convert runs only in that case.
            if (scaleUnits != dstUnits) {
                // convert value from the alternate units
                srcVal = scaleUnits.convert(srcVal, calcContext.isConvertedValueDelta());
            }
        }
        return srcVal;
    }

    /**
     * Builds a one-off state context and then resolves the value with it.
     */
    public CalculatedStateSensorValue getStateSensorValue(final ISensorValueTranslator svt, final SensorFormat format, final int value, final boolean inputNormalized, final boolean normalizeValue, final UserStateSensorFormatRequest ufr) {
        StateSensorCalculationContext cc = getStateSensorCalculationContext(svt, format, normalizeValue, ufr);
        return getStateSensorValue(svt, format, value, inputNormalized, cc, ufr);
    }

    /**
     * Resolves a state index through the context's mappings. An index of zero or more is looked
     * up, -1 counts as unplugged, and any other negative index is unknown. The result's index is
     * the master index when a sensor index was translated, -2 for unknown, and otherwise the input
     * index. A null request falls back to the default request, so label-source checks never see
     * null.
     */
    public CalculatedStateSensorValue getStateSensorValue(final ISensorValueTranslator svt, final SensorFormat format, final int value, final boolean inputNormalized, final StateSensorCalculationContext calcContext, final UserStateSensorFormatRequest ufr) {
        int storedValue = value;
        String dspFull = null;
        int calcResult = CalculatedSensorValue.VALUE_OK;
        StateSensorCalculationContext.StateEnumMappingList semList = calcContext == null ? null : calcContext.getStateEnumMappings();
        StateSensorCalculationContext.StateEnumMapping se = null;
        int tempValue = value;
        
        UserStateSensorFormatRequest myFmt = ufr;
        if (myFmt == null) {
            myFmt = UserStateSensorFormatRequestImpl.UFR_DEFAULT;
        }
        // A non-negative value with a null context is handled like -1 and ends as unplugged below.
        if (value >= 0 && calcContext != null) {
            // With a normalized display, an already-normalized input is a master index. Otherwise
            // a sensor index is translated: for example, if sensor index 3 maps to master 7,
            // tempValue becomes 7. With an un-normalized display, tempValue stays the sensor
            // index.
            if (calcContext.isDisplayValueNormalized()) {
                // get display value in master state mapping
                if (semList != null) {
                    if (inputNormalized) {
                        se = semList.findByMasterIndex(value);
                    } else {
                        se = semList.findBySensorIndex(value);
                        if (se != null) {
                            // convert sensor index into master index
                            tempValue = se.getMasterStateIndex();
                        }
                    }
                }
            } else {
                // get display value in sensor state mapping
                if (semList != null)
                    se = semList.findBySensorIndex(value);
            }
            // An existing but unsupported mapping is treated the same as a missing one and
            // reported as unknown.
            if (se != null && se.isStateSupported()) {
                // state specified
                if (myFmt.isDisplayStateLabelFromMaster()) {
                    dspFull = se.getMasterStateLabel();
                } else {
                    dspFull = se.getSensorStateLabel();
                }
            } else {
                // state is not defined in the enummap or not supported
                if (format != null) {
                    dspFull = format.getUnknownLabel();
                }
                calcResult = CalculatedSensorValue.VALUE_UNKNOWN;
                // -2 marks an unknown state, which keeps it apart from the -1 unplugged marker.
                tempValue = -2;
            }
        } else if (value == -1) {
            // sensor unplugged, transient state
        } else {
            if (format != null) {
                dspFull = format.getUnknownLabel();
            }
            calcResult = CalculatedSensorValue.VALUE_UNKNOWN;
            tempValue = -2;
        }
        // Also reached when a supported mapping has a null label. Without a format, dspFull stays
        // null and calcResult keeps its previous value.
        if (dspFull == null) {
            // transient state, show the unplugged label
            if (format != null) {
                dspFull = format.getUnpluggedLabel();
                calcResult = CalculatedSensorValue.VALUE_UNPLUGGED;
            }
        }

        // The translator is applied to whichever label was chosen, whether it came from the
        // mapping, the unknown label or the unplugged label.
        if (dspFull != null && svt != null) {
            dspFull = svt.resolveSensorValueString(dspFull);
        }

        return new CalculatedStateSensorValue(dspFull, calcContext, calcResult, inputNormalized, tempValue, storedValue);
    }

    /**
     * Builds the mapping list in three passes. First, one entry per sensor state, with its master
     * index taken from the index mapping or equal to its own index. Second, master labels are
     * attached, adding entries for master states that no sensor state maps to. Third, when a
     * support list exists, only the listed master indexes become supported. Example: sensor states
     * [Off, On], mapping [1, 0], master [A, B, C] and support [0, 2] give sensor 0 as master 1
     * (unsupported), sensor 1 as master 0, and a new sensor 2 as master 2. A null format gives a
     * null list and a null enum ID.
     */
    public StateSensorCalculationContext getStateSensorCalculationContext(final ISensorValueTranslator svt, final SensorFormat format, final boolean normalizeValue, final UserStateSensorFormatRequest ufr) {
        Locale dspLocale = svt == null ? null : svt.getLocale();
        String mstEnumId = null;
        StateSensorCalculationContext.StateEnumMappingList semList = null;
        if (format != null) {
            List<nbVarNLSString> mstStates = null;
            nbVarNLSString[] snrStates = format.getNLSStateList();
            int[] mstSupportedStates = format.getStateSupportList();
            int[] sensorToMasterStates = format.getStateIndexMappingList();
            mstEnumId = format.getStateMasterEnumID();
            if (mstEnumId != null) {
                // An unknown master enum ID leaves mstStates null, so no master labels are
                // attached and only sensor states are mapped.
                StateEnum se = _stateEnumVarIDMap.get(mstEnumId);
                if (se != null)
                    mstStates = se.stateEnumStateLabelList;
            }

            semList = new StateSensorCalculationContextImpl.StateEnumMappingListImpl();

            int slCnt = snrStates == null ? 0 : snrStates.length;
            int scCnt = sensorToMasterStates == null ? 0 : sensorToMasterStates.length;
            int mlCnt = mstStates == null ? 0 : mstStates.size();
            // With no support list, every entry starts supported; with a list, every entry starts
            // unsupported and the last loop turns on the listed ones.
            boolean defSup = mstSupportedStates == null;

            // read mappings from sensor to master enum
            for (int i = 0; i < slCnt; i++) {
                StateSensorCalculationContext.StateEnumMapping mapping = new StateSensorCalculationContextImpl.StateEnumMappingImpl();
                mapping.setSensorStateIndex(i);
                mapping.setStateSupported(defSup);
                // Sensor states beyond the end of the index mapping map to the master state with
                // the same index.
                if (i < scCnt)
                    mapping.setMasterStateIndex(sensorToMasterStates[i]);
                else
                    mapping.setMasterStateIndex(i);
                String label = snrStates[i].getValue();
                if (svt != null)
                    label = svt.resolveSensorValueString(label);
                mapping.setSensorStateLabel(label);
                semList.addEntry(mapping);
            }
            // read labels from master enum
            for (int i = 0; i < mlCnt; i++) {
                // When several sensor states map to the same master index, only the entry that
                // findByMasterIndex returns receives the master label.
                StateSensorCalculationContext.StateEnumMapping mapping = semList.findByMasterIndex(i);
                if (mapping == null) {
                    // no sensor mapping, create new mapping
                    mapping = new StateSensorCalculationContextImpl.StateEnumMappingImpl();
                    // Master-only states get the next free sensor index after the real sensor
                    // states, so every entry keeps a distinct sensor index.
                    mapping.setSensorStateIndex(slCnt);
                    slCnt++;
                    mapping.setMasterStateIndex(i);
                    mapping.setStateSupported(defSup);
                    semList.addEntry(mapping);
                } else if (mapping.getMasterStateLabel() != null) {
                    // sensor mapping already has master mapping
                }
                String label = mstStates.get(i).getValue();
                if (svt != null)
                    label = svt.resolveSensorValueString(label);
                mapping.setMasterStateLabel(label);
            }
            // determine the supported states
            if (mstSupportedStates != null) {
                // Master indexes in the support list that match no entry are ignored.
                for (int i = 0; i < mstSupportedStates.length; i++) {
                    int masterIndex = mstSupportedStates[i];
                    StateSensorCalculationContext.StateEnumMapping mapping = semList.findByMasterIndex(masterIndex);
                    if (mapping != null)
                        mapping.setStateSupported(true);
                }
            }
        }
        return new StateSensorCalculationContextImpl(dspLocale, normalizeValue, mstEnumId, semList);
    }

    /**
     * Translates a master index back to a sensor index, which is the reverse of the lookup in
     * getStateSensorValue. It does so only for a non-negative value, a normalized display and
     * outputNormalized. In the example above, master 0 returns sensor 1. An index with no mapping,
     * and any negative marker, is returned unchanged.
     */
    public int getStateSensorSourceValue(final int dspVal, final boolean outputNormalized, final StateSensorCalculationContext calcContext) {
        int srcVal = dspVal;
        if (srcVal >= 0 && calcContext != null && outputNormalized && calcContext.isDisplayValueNormalized()) {
            StateSensorCalculationContext.StateEnumMappingList semList = calcContext.getStateEnumMappings();
            if (semList != null) {
                StateSensorCalculationContext.StateEnumMapping se = semList.findByMasterIndex(dspVal);
                if (se != null)
                    srcVal = se.getSensorStateIndex();
            }
        }
        return srcVal;
    }

    /**
     * Builds a context that holds only the locale and flag, then resolves the string.
     */
    public CalculatedStringSensorValue getStringSensorValue(final ISensorValueTranslator svt, final SensorFormat format, final String value, final boolean inputNormalized, final boolean normalizeValue) {
        SensorCalculationContext cc = getStringSensorCalculationContext(svt, format, normalizeValue);
        return getStringSensorValue(svt, format, value, inputNormalized, cc);
    }

    /**
     * A non-null string is shown as it is, without translation. Null means unplugged.
     * inputNormalized is only passed through to the result.
     */
    public CalculatedStringSensorValue getStringSensorValue(final ISensorValueTranslator svt, final SensorFormat format, final String value, final boolean inputNormalized, final SensorCalculationContext calcContext) {
        String storedValue = value;
        String dspFull = null;
        int calcResult = CalculatedSensorValue.VALUE_OK;
        if (value != null) {
            // string sensor with string value
            dspFull = value;
        } else {
            if (format != null) {
                if (svt == null) {
                    dspFull = format.getUnpluggedLabel();
                } else {
                    dspFull = svt.resolveSensorValueString(format.getUnpluggedLabel());
                }
            }
            calcResult = CalculatedSensorValue.VALUE_UNPLUGGED;
        }

        return new CalculatedStringSensorValue(dspFull, calcContext, calcResult, inputNormalized, value, storedValue);
    }

    /**
     * String values need no units or state mapping, so the context keeps only the locale and the
     * normalize flag.
     */
    public SensorCalculationContext getStringSensorCalculationContext(final ISensorValueTranslator svt, final SensorFormat format, final boolean normalizeValue) {
        Locale dspLocale = svt == null ? null : svt.getLocale();

        return new SensorCalculationContextImpl(dspLocale, normalizeValue);
    }

    /**
     * Decides in order. First, switch to the alternate system if conversion is allowed and the
     * units want it for this locale. Without normalization, return that choice. Without a scale,
     * return it as well. Otherwise try the user's DDF-ID units, then the format's default units;
     * each is accepted only if it shares the stored units' scale, and is flipped to its alternate
     * when its metric flag differs from the chosen source. If neither is accepted, the source is
     * returned.
     */
    private Units getDisplayUnits(final String srcUnitsVarID, final Locale dspLocale, final int convertUnits, final boolean normalizeValue, final String usrDispunitsDdfId, final String defDispunitsVarId) {
        Units srcUnits = srcUnitsVarID == null ? null : _unitsVarIDMap.get(srcUnitsVarID);
        if (srcUnits == null)
            return null;
        if (convertUnits != NumSensorCalculationContext.CONVERT_NO && srcUnits.needsConversion(dspLocale)) {
            // convert units to the alternate units
            Units altSrcUnits = _unitsVarIDMap.get(srcUnits.getAltUid());
            if (altSrcUnits != null)
                srcUnits = altSrcUnits;
        }
        if (!normalizeValue) {
            return srcUnits; // do not output normalized value, display source units
        }
        Units dstUnits = null;
        // The scale is looked up by the stored uid, not the possibly switched one. Scale objects
        // are compared by identity, and units registered by the same addUnitsScale call share one
        // object.
        UnitsScale us = _unitsVarIDScaleMap.get(srcUnitsVarID);
        if (us == null) {
            // this units is not in any units scale, so we cannot scale, return the source units
            return srcUnits;
        }
        if (usrDispunitsDdfId != null) {
            // try to scale to the user display units
            dstUnits = _unitsDdfIDMap.get(usrDispunitsDdfId);
            if (dstUnits != null) {
                // try to scale to the destination units
                if (us != _unitsVarIDScaleMap.get(dstUnits.getUid())) {
                    // different scales -> cannot scale
                    dstUnits = null;
                } else if (srcUnits.isMetric() != dstUnits.isMetric() && dstUnits.getAltUid() != null) {
                    // For example, a user asking for English units while the source is metric gets
                    // that units' metric alternate, provided the alternate is in the same scale;
                    // otherwise the request is dropped.
                    dstUnits = _unitsVarIDMap.get(dstUnits.getAltUid());
                    if (dstUnits != null) {
                        // AltUid exists, make sure it is in the same unit scale as the source
                        if (us != _unitsVarIDScaleMap.get(dstUnits.getUid()))
                            dstUnits = null;
                    }
                }
            }
        }
        if (dstUnits == null && defDispunitsVarId != null) {
            // display units not available, scale to variable's preferred units
            if (us == _unitsVarIDScaleMap.get(defDispunitsVarId)) {
                // scale the source to the preferred units and obey the user's eng/met preference
                dstUnits = _unitsVarIDMap.get(defDispunitsVarId);
                // The format's preferred units follow the same rule as the user's, so the user's
                // English/metric choice, which comes through the locale switch above, still wins.
                if (srcUnits.isMetric() != dstUnits.isMetric() && dstUnits.getAltUid() != null) {
                    dstUnits = _unitsVarIDMap.get(dstUnits.getAltUid());
                    if (dstUnits != null) {
                        // AltUid exists, make sure it is in the same unit scale as the source
                        if (us != _unitsVarIDScaleMap.get(dstUnits.getUid()))
                            dstUnits = null;
                    }
                }
            }
        }

        return dstUnits == null ? srcUnits : dstUnits;
    }

    /**
     * Chooses the negative format for negative values when one exists. With a zero subunit, the
     * whole value is printf-formatted once. Otherwise the text up to the second '%' formats the
     * whole part, truncated toward zero and made positive, and the rest formats the fractional
     * part times the subunit. For example, 5.25 with subunit 60 and "%.0f h %.0f m" gives "5 h "
     * followed by "15 m". Because both parts are made positive, any minus sign must come from the
     * negative format's own text.
     */
    private String getAdvancedDisplayValue(final SensorFormat format, double value, ISensorValueTranslator svt) {
        String fmt = format.getPositiveFormat(); // assumed not null
        String negFmt = format.getNegativeFormat();
        double subunit = format.getSubunit();

        if (value < 0 && negFmt != null)
            fmt = negFmt;

        if (subunit == 0)
            // just sprintf it as a number
            return printfFormat(value, fmt, svt);

        // split into whole units and subunits, the second '%' starts the subunit format
        int iPct1 = fmt.indexOf('%');
        int iPct2 = fmt.indexOf('%', iPct1 + 1);
        double sub = Math.abs(value - (long) value) * subunit;
        StringBuilder buf = new StringBuilder();
        buf.append(printfFormat(Math.abs((long) value), fmt.substring(0, iPct2), svt));
        buf.append(printfFormat(sub, fmt.substring(iPct2), svt));
        return buf.toString();
    }

    /**
     * Takes the fraction digits from a "%.Nf" printf string. It uses 1 when the string has another
     * shape or N does not parse, as with "%.f". The request's minimum and maximum override that
     * value, and the maximum wins when they conflict. For example, "%.2f" with request maximum 0
     * gives 0 digits, while request minimum 3 with no maximum raises the maximum to 3. Grouping
     * separators are on unless the request disables them, and the locale comes from the
     * translator, or the default when there is none.
     */
    public String javaFormat(final double value, final String fmt, final UserNumSensorFormatRequest ufr, ISensorValueTranslator svt) {
        int fracDigits = 1;
        if (fmt != null && fmt.startsWith("%.") && fmt.endsWith("f")) {
            try {
                fracDigits = Integer.parseInt(fmt.substring(2, fmt.length() - 1));
            } catch (Throwable e) {
                // ignore exception
            }
        }
        Locale locale = null;
        if (svt != null) {
            locale = svt.getLocale();
        }
        NumberFormat format = locale == null ? NumberFormat.getInstance() : NumberFormat.getInstance(locale);
        
        int minFracDigits = fracDigits;
        int maxFracDigits = fracDigits;
        if (ufr != null) {
            if (ufr.getMinFracDigits() >= 0) {
                minFracDigits = ufr.getMinFracDigits();
            }
            if (ufr.getMaxFracDigits() >= 0) {
                maxFracDigits = ufr.getMaxFracDigits();
                if (maxFracDigits < minFracDigits) {
                    minFracDigits = maxFracDigits;
                }
            } else if (maxFracDigits < minFracDigits) {
                maxFracDigits = minFracDigits;
            }
        }
        format.setMaximumFractionDigits(maxFracDigits);
        format.setMinimumFractionDigits(minFracDigits);
        if (ufr != null && ufr.isNumberGroupingDisabled()) {
            format.setGroupingUsed(false);
        } else {
            format.setGroupingUsed(true);
        }
        return format.format(value);
    }

    /**
     * Applies the same digit rules as javaFormat, so the returned number agrees with the displayed
     * text. It rounds half up at the maximum digit count; for example, 1.25 with one digit becomes
     * 1.3. If the decimal conversion or scaling throws, the value is returned unrounded.
     */
    private double roundValue(final double value, final String fmt, final UserNumSensorFormatRequest ufr) {
        int fracDigits = 1;
        if (fmt != null && fmt.startsWith("%.") && fmt.endsWith("f")) {
            try {
                fracDigits = Integer.parseInt(fmt.substring(2, fmt.length() - 1));
            } catch (RuntimeException e) {
                // ignore exception
            }
        }
        int minFracDigits = fracDigits;
        int maxFracDigits = fracDigits;
        if (ufr != null) {
            if (ufr.getMinFracDigits() >= 0) {
                minFracDigits = ufr.getMinFracDigits();
            }
            if (ufr.getMaxFracDigits() >= 0) {
                maxFracDigits = ufr.getMaxFracDigits();
                if (maxFracDigits < minFracDigits) {
                    minFracDigits = maxFracDigits;
                }
            } else if (maxFracDigits < minFracDigits) {
                maxFracDigits = minFracDigits;
            }
        }
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(maxFracDigits, BigDecimal.ROUND_HALF_UP);
            return bd.doubleValue();
        } catch (Throwable t) {
            // ignore exception
            return value;
        }
    }

    /**
     * A null format falls back to one decimal digit. The value is always passed as a Double, so
     * formats must use a conversion that accepts floating-point values. Each call creates its own
     * Formatter, using the translator's locale when there is one.
     */
    private String printfFormat(final double value, String fmt, ISensorValueTranslator svt) {
        if (fmt == null)
            fmt = "%.1f";
        Locale locale = null;
        if (svt != null) {
            locale = svt.getLocale();
        }
        Formatter formatter = locale == null ? new Formatter() : new Formatter(locale);
        return formatter.format(fmt, Double.valueOf(value)).toString();
    }

    /**
     * Holds one scale: a base for each system and a linear formula per member units relative to
     * that base. This is an inner class because it resolves units through the outer
     * _unitsVarIDMap, so the constructor's units must be loaded before a scale is built.
     */
    private final class UnitsScale {

        private final String unitsScaleVarID;
        private final String baseEngUnitsVarID;
        private final String baseMetUnitsVarID;
        private final Map<String, UnitsScaleFormula> _engUnitsVarIDMap = new HashMap<String, UnitsScaleFormula>();
        private final Map<String, UnitsScaleFormula> _metUnitsVarIDMap = new HashMap<String, UnitsScaleFormula>();

        UnitsScale(VbUnitsScale us) {
            unitsScaleVarID = us.getId();
            // An undefined base units throws, and addUnitsScale catches the exception and skips
            // the scale. A base that names a different scale is only logged.
            Units baseUnits = _unitsVarIDMap.get(us.getBaseUnitsID());
            if (baseUnits == null) {
                throw new IllegalArgumentException("base units " + us.getBaseUnitsID() + " not defined for " + unitsScaleVarID);
            } else if (baseUnits.getScaleUid() == null || !us.getId().equals(baseUnits.getScaleUid())) {
                // scale references the base units, but not the other way, display warning and continue
                debugMsg("SensorValueCalculatorImpl.UnitsScale-units scale reference (" + baseUnits.getScaleUid() + ") in units variable (" + baseUnits.getUid() + ") does not match unit scale definition (" + us.getId() + ")");
            }

            // determine the base eng/met units variable IDs
            if (baseUnits.getAltUid() != null) {
                // two supported units, determine which is the eng and the met
                Units altBaseUnits = _unitsVarIDMap.get(baseUnits.getAltUid());
                // With a valid alternate, the base and its alternate become the English and metric
                // bases according to the base's metric flag. Otherwise one units serves as both
                // bases. Converting between the two bases is not done here; it goes through
                // Units.convert.
                if (altBaseUnits != null) {
                    if (altBaseUnits.getScaleUid() == null || !us.getId().equals(altBaseUnits.getScaleUid())) {
                        // alternate base units do not reference this scale, display warning and continue
                        debugMsg("units scale reference (" + altBaseUnits.getScaleUid() + ") in units variable (" + altBaseUnits.getUid() + ") does not match unit scale definition (" + us.getId() + ")");
                    }
                    if (baseUnits.isMetric()) {
                        baseMetUnitsVarID = baseUnits.getUid();
                        baseEngUnitsVarID = baseUnits.getAltUid();
                    } else {
                        baseEngUnitsVarID = baseUnits.getUid();
                        baseMetUnitsVarID = baseUnits.getAltUid();
                    }
                } else {
                    // the base units references an undefined units, display warning and continue
                    debugMsg("SensorValueCalculatorImpl.UnitsScale-Alternate units reference (" + baseUnits.getAltUid() + ") in units variable (" + baseUnits.getUid() + ") not defined.");
                    baseEngUnitsVarID = baseUnits.getUid();
                    baseMetUnitsVarID = baseUnits.getUid();
                }
            } else {
                // only one supported units, apply it to all (met/eng)
                baseEngUnitsVarID = baseUnits.getUid();
                baseMetUnitsVarID = baseUnits.getUid();
            }

            // process the eng/met base units, they are never null (see above)
            _engUnitsVarIDMap.put(baseEngUnitsVarID, new UnitsScaleFormula(baseEngUnitsVarID, 1.0d, 0.0d));
            // Each base gets an identity formula (factor 1, offset 0), so it also appears in the
            // maps that addUnitsScale uses to register member uids.
            _metUnitsVarIDMap.put(baseMetUnitsVarID, new UnitsScaleFormula(baseMetUnitsVarID, 1.0d, 0.0d));

            // process the scale units
            List<VbUnitsScale.VbScaleUnits> scaleUnitsList = us.getScaleUnitsList();
            if (scaleUnitsList != null) {
                for (VbUnitsScale.VbScaleUnits su : scaleUnitsList) {
                    // Member units that are not registered are logged and skipped, so the scale is
                    // still built from the members that exist.
                    Units u = _unitsVarIDMap.get(su.getScaleUnitsID());
                    if (u == null) {
                        // scale units does not exist, display warning and continue
                        debugMsg("SensorValueCalculatorImpl.UnitsScale-scale units " + su.getScaleUnitsID() + " not defined for " + unitsScaleVarID);
                        continue;
                    }
                    // Units with an alternate belong to only one system's map. Units without one
                    // are reachable from both, so either base can scale to them.
                    if (u.getAltUid() != null) {
                        // add only to one map, eng or met
                        if (u.isMetric()) {
                            _metUnitsVarIDMap.put(u.getUid(), new UnitsScaleFormula(u.getUid(), su.getScaleFactor(), su.getScaleOffset()));
                        } else {
                            _engUnitsVarIDMap.put(u.getUid(), new UnitsScaleFormula(u.getUid(), su.getScaleFactor(), su.getScaleOffset()));
                        }
                    } else {
                        // add to both maps, eng and met (units without alternate units)
                        _engUnitsVarIDMap.put(u.getUid(), new UnitsScaleFormula(u.getUid(), su.getScaleFactor(), su.getScaleOffset()));
                        _metUnitsVarIDMap.put(u.getUid(), new UnitsScaleFormula(u.getUid(), su.getScaleFactor(), su.getScaleOffset()));
                    }
                }
            }
        }

        /**
         * The base IDs pass through unchanged. Other IDs are looked up in the English map first
         * and then the metric map. An ID found in neither passes through unchanged, with no error.
         */
        public double toBaseUnits(double value, final String srcUnitsID) {
            if (baseEngUnitsVarID.equals(srcUnitsID)) {
                // already in english (unitsID), return
                return value;
            }
            if (baseMetUnitsVarID.equals(srcUnitsID)) {
                // already in metric (unitsID), return
                return value;
            }
            // try english
            UnitsScaleFormula formula = _engUnitsVarIDMap.get(srcUnitsID);
            if (formula == null) {
                // try metric
                formula = _metUnitsVarIDMap.get(srcUnitsID);
            }
            if (formula != null) {
                // found it
                value = formula.toBaseUnits(value);
            }
            return value;
        }

        /**
         * Mirrors toBaseUnits with the inverse formula. Unknown IDs again leave the value
         * unchanged.
         */
        public double fromBaseUnits(double value, final String dstUnitsID) {
            if (baseEngUnitsVarID.equals(dstUnitsID)) {
                // already in english (unitsID), return
                return value;
            }
            if (baseMetUnitsVarID.equals(dstUnitsID)) {
                // already in metric (unitsID), return
                return value;
            }
            // try english
            UnitsScaleFormula formula = _engUnitsVarIDMap.get(dstUnitsID);
            if (formula == null) {
                // try metric
                formula = _metUnitsVarIDMap.get(dstUnitsID);
            }
            if (formula != null) {
                // found it
                value = formula.fromBaseUnits(value);
            }
            return value;
        }
    }

    /**
     * A linear mapping where base = value × factor + offset. For example, factor 1.8 and offset 32
     * map 100 to 212, and fromBaseUnits maps 212 back to 100.
     */
    private static final class UnitsScaleFormula {

        private final String unitsVarID;
        private final double scaleFactor;
        private final double scaleOffset;

        UnitsScaleFormula(final String unitsID, final double factor, final double offset) {
            unitsVarID = unitsID;
            scaleFactor = factor;
            scaleOffset = offset;
        }

        public double toBaseUnits(double value) {
            return value * scaleFactor + scaleOffset;
        }

        public double fromBaseUnits(double value) {
            // A zero factor is replaced by 1 in the division, so the inverse never divides by
            // zero.
            return (value - scaleOffset) / (scaleFactor == 0.0 ? 1.0 : scaleFactor);
        }
    }

    /**
     * Copies one state enum. A null label becomes an empty string, and each state label is wrapped
     * as an NLS string. The list position of a label is its master state index in
     * getStateSensorCalculationContext, and a null label list becomes an empty list.
     */
    private static final class StateEnum {

        private final String stateEnumVarID;
        private final nbVarNLSString stateEnumLabel;
        private final String stateEnumDdfID;
        private final List<nbVarNLSString> stateEnumStateLabelList;

        StateEnum(final VbStateEnum se) {
            stateEnumVarID = se.getId();
            stateEnumLabel = VarUtils.makeNLSString(se.getLabel() == null ? "" : se.getLabel());
            stateEnumDdfID = se.getDDFEnumId();
            stateEnumStateLabelList = new ArrayList<nbVarNLSString>();
            if (se.getStateLabelList() != null) {
                for (String stateLabel : se.getStateLabelList()) {
                    stateEnumStateLabelList.add(VarUtils.makeNLSString(stateLabel));
                }
            }
        }
    }
}

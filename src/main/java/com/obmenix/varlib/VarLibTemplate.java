/*
 * Runs caller code against an nbVarLib store and moves Persistent objects in and out of it. The
 * execute methods open a fixed, floating, class-definition-checking or transactional access
 * context, run a VarLibContextBlock in it, close it in a finally block and rethrow nbVarException
 * as VarLibDataAccessException. createOrUpdate, the slot methods and the getPersistent overloads
 * use a context the caller supplies, usually the one a block receives. They store a variable's
 * main value and one metadata slot per map entry, and read them back as a Persistent that the
 * VarLibRegistry builds from the stored class id. When debug logging is on, each timed span longer
 * than TIME_THRESHOLD is logged with a stack dump.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.exceptions.nbVarTypeMismatchException;
import com.obmenix.botzware.exceptions.nbVarUpdateException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarGetRec;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarMetaDataEnumRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;
import com.obmenix.isxc.util.StackUtils;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class VarLibTemplate {

	/**
	 * Store that creates every access context and supplies the typed nulls used to clear slots.
	 */
	private final nbVarLib _varLib;
	/**
	 * Maps class ids to classpaths, instantiates Persistent types and looks up per-type verifiers.
	 */
	private final VarLibRegistry _registry;

	private static final Logger LOGGER = Logger.getLogger(VarLibTemplate.class);
	
	// Time filter conditional calc default; these are only looked at if debug log level is enabled
	private static final double TIME_THRESHOLD = 500.0;	// in terms of ms
	/**
	 * Depth passed to StackUtils.getStackElements when a slow call is logged.
	 */
	private static final int FRAMES = 30;
	
	/**
	 * Prints at most one decimal, so 512.347 ms is logged as "512.3ms".
	 */
	private static final DecimalFormat DELTA_FORMAT = new DecimalFormat("#.#");
	
	public VarLibTemplate(nbVarLib varLib, VarLibRegistry registry) {
		_varLib = varLib;
		_registry = registry;
	}
	
	public nbVarLib getVarLib() {
		return _varLib;
	}
	
	public VarLibRegistry getVarLibRegistry() {
		return _registry;
	}
	
	public Object executeInFixed(VarLibContextBlock block) {
		long t1 = System.nanoTime();
		// Starts as null so the finally block skips closing when context creation itself throws.
		nbVarAccessContext context = null;
		try {
			context = _varLib.createFixedContext();
			Object o = block.execute(context);
			// Taken before the context is closed, so the measured span covers context creation and
			// the block but not the close.
			long t2 = System.nanoTime();
			// The level check keeps the delta calculation and the stack capture off the normal
			// path.
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("executeInFixed(VarLibContextBlock): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
			return o;
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error executing block in fixed context", e);
		} finally {
			if ( context != null ) {
				context.closeContext();
			}
		}
	}

	/**
	 * Same as executeInFixed, but the block runs in a floating context.
	 */
	public Object executeInFloating(VarLibContextBlock block) {
		long t1 = System.nanoTime();
		nbVarAccessContext context = null;
		try {
			context = _varLib.createFloatingContext();
			Object o = block.execute(context);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("executeInFloating(VarLibContextBlock): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
			return o;
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error executing block in floating context", e);
		} finally {
			if ( context != null ) {
				context.closeContext();
			}
		}
	}

	/**
	 * Same as executeInFloating, but the context comes from createFloatingContextCheckClsDef; the
	 * error message is the same as the plain floating one.
	 */
	public Object executeInFloatingCheckClsDef(VarLibContextBlock block) {
		long t1 = System.nanoTime();
		nbVarAccessContext context = null;
		try {
			context = _varLib.createFloatingContextCheckClsDef();
			Object o = block.execute(context);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("executeInFloatingCheckClsDef(VarLibContextBlock): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
			return o;
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error executing block in floating context", e);
		} finally {
			if ( context != null ) {
				context.closeContext();
			}
		}
	}
	
	/**
	 * Uses the same context kind as executeInFloatingCheckClsDef and brackets the block with start
	 * and commit. If the block throws, commit is not reached and the context is only closed in
	 * finally; the result is returned only after a successful commit.
	 */
	public Object executeInTransaction(VarLibContextBlock block) {
		long t1 = System.nanoTime();
		nbVarAccessContext context = null;
		try {
			context = _varLib.createFloatingContextCheckClsDef();
			context.startTransactionContext();
			Object result = block.execute(context);
			context.commitTransactionContext();
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("executeInTransaction(VarLibContextBlock): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
			return result;
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error executing block in floating transactional context", e);
		} finally {
			if ( context != null ) {
				context.closeContext();
			}
		}
	}
	
	/**
	 * Returns 1 when the variable was created and 2 when an existing one was updated. The verifier
	 * runs before any store access and outside the try, so its exceptions reach the caller
	 * unwrapped and leave the store untouched. Example: a new variable with two slot entries leads
	 * to one createVariable, then two updateMetaDataSlot calls, and returns 1.
	 */
	public int createOrUpdate(nbVarAccessContext context, Persistent<nbVarValue> variable) {
		int rc = 1;
		
		String varId = variable.getId();
		// Only the create path uses the class id.
		String classId = VarUtils.convertClassPathToClassId(variable.getClassPath());
		
		VarLibVerifier verifier = _registry.getVarLibVerifier(variable);
		if ( verifier != null ) {
			verifier.verify(variable);
		}
		
		try {
			long t1 = System.nanoTime();
			// For an existing variable only the main value is replaced; its class id and type
			// flags stay as stored.
			if ( context.testExistsVariable(varId) ) {
				context.updateVariable(varId, variable.getValue());
				rc = 2;
			} else {
				// Recording the classpath under its class id lets getPersistent map the stored
				// class id back to a Java type later.
				_registry.registerClassPath(context, classId, variable.getClassPath());
				varId = context.createVariable(varId, classId, variable.getTypeFlags(), variable.getValue());
				// The store may assign a different id, and the slot writes below read it from the
				// variable, so it must be written back first.
				variable.setId(varId);	// set the returned variable id
			}
			// On create every entry is written directly. On update, updateSlot handles null
			// entries, and struct slots are overwritten because merge is off here.
			updateMetaDataSlotValues(context, variable, rc == 1);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("createOrUpdate(nbVarAccessContext, Persistent<nbVarValue>): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
			return rc;
		} catch (nbVarException e) {
			throw new VarLibDataAccessException(
				"Error creating or updating variable: classpath = " +
						variable.getClassPath() + "; id = " + variable.getId(), e
			);
		}
	}

	/**
	 * Writes one slot without merging. A null value clears the slot by writing a typed null of the
	 * slot's current type; if the slot is not found, nothing is written.
	 */
	public void updateMetaDataSlotValue(nbVarAccessContext context, String varId, String slotId, nbVarValue value) throws VarLibDataAccessException {
		// With no value, the type is left null so updateSlot looks it up from the stored slots.
		nbVarValueType slotType = value != null ? value.getVarType() : null;
		try {
			long t1 = System.nanoTime();
			updateSlot(context, varId, slotId, slotType, value, false);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					LOGGER.debug("updateMetaDataSlotValue(nbVarAccessContext, String, String, nbVarValue): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					dumpFrames(frames);
				}
			}
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error updating slot [" + slotId + "] on [" + varId + "]", e);
		}
	}

	/**
	 * Merges only when isMerge is set and the value is a struct or struct list; any other type is
	 * overwritten. Example: isMerge true with a STRUCT value calls mergeUpdateMetaDataSlot, while
	 * isMerge true with any other type calls updateMetaDataSlot. With a non-null value and isMerge
	 * set, slotType must be non-null, which the callers ensure by passing value.getVarType().
	 */
	@SuppressWarnings("deprecation")
	private void updateSlot(nbVarAccessContext context, String varId, String slotId, nbVarValueType slotType, nbVarValue value, boolean isMerge) throws nbVarAccessDeniedException, nbVarGetException, nbVarTypeMismatchException, nbVarUpdateException {
		long t1 = System.nanoTime();
		if ( value != null ) {
			if ( isMerge && (slotType.equals(nbVarValueType.NBVAR_TYPE_STRUCT) || slotType.equals(nbVarValueType.NBVAR_TYPE_STRUCT_LIST)) ) {
				context.mergeUpdateMetaDataSlot(varId, slotId, value);
			} else {
				context.updateMetaDataSlot(varId, slotId, value);
			}
		} else {
			// look up the existing slot type when none is known
			if ( slotType == null ) {
				// This scans every slot of the variable, so clearing a slot without knowing its
				// type costs one enumeration.
				slotType = getSlotType(context, varId, slotId);
			}
			if ( slotType != null ) {
				// makeNull gives a null value carrying the slot's own type, so the slot is cleared
				// rather than retyped.
				context.updateMetaDataSlot(varId, slotId, _varLib.makeNull(slotType));
			}
		}
		long t2 = System.nanoTime();
		if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
			double delta = calcMillis(t1,t2);
			if ( delta > TIME_THRESHOLD ) {
				LOGGER.debug("updateSlot(nbVarAccessContext, String, String, nbVarValueType, nbVarValue, boolean): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
				StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
				dumpFrames(frames);
			}
			
		}
	}

	/**
	 * Walks the slot enumeration and returns the type of the first slot whose id matches, or null
	 * when none does. Timing is only logged on the found path.
	 */
	private nbVarValueType getSlotType(nbVarAccessContext context, String varId, String slotId) throws nbVarGetException, nbVarAccessDeniedException {
		long t1 = System.nanoTime();
		Enumeration<nbVarMetaDataEnumRec> slots = context.enumMetaDataSlot(varId, true);
		while ( slots.hasMoreElements() ) {
			nbVarMetaDataEnumRec slot = slots.nextElement();
			if ( slotId.equals(slot.getSlotID()) ) {
				long t2 = System.nanoTime();
				if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
					double delta = calcMillis(t1,t2);
					if ( delta > TIME_THRESHOLD ) {
						StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
						LOGGER.debug("getSlotType(nbVarAccessContext, String, String): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
						dumpFrames(frames);
					}
				}
				return slot.getSlotType();
			}
		}
		return null;
	}

	/**
	 * Non-merging variant. With isCreate true, every entry is written as is through doCreateSlots.
	 */
	public void updateMetaDataSlotValues(nbVarAccessContext context, Persistent<nbVarValue> variable, boolean isCreate) throws VarLibDataAccessException {
		updateMetaDataSlotValues(context, variable, isCreate, false);
	}

	/**
	 * Merging variant. The merge flag only matters when isCreate is false, because doCreateSlots
	 * ignores it.
	 */
	public void mergeMetaDataSlotValues(nbVarAccessContext context, Persistent<nbVarValue> variable, boolean isCreate) throws VarLibDataAccessException {
		updateMetaDataSlotValues(context, variable, isCreate, true);
	}
	
	/**
	 * Picks the create or update path and wraps any nbVarException with the variable id.
	 */
	private void updateMetaDataSlotValues(nbVarAccessContext context, Persistent<nbVarValue> variable, boolean isCreate, boolean isMerge) {
		try {
			if ( isCreate ) {
				doCreateSlots(context, variable);
			} else {
				doUpdateSlots(context, variable, isMerge);
			}
		} catch (nbVarException e) {
			throw new VarLibDataAccessException("Error updating slots on [" + variable.getId() + "]", e);
		}
	}

	/**
	 * Hands each entry, including a null value, straight to updateMetaDataSlot without typed-null
	 * conversion or merging.
	 */
	private void doCreateSlots(nbVarAccessContext context, Persistent<nbVarValue> variable) throws nbVarException {
		String varId = variable.getId();
		for ( Entry<String, nbVarValue> entry : variable.entrySet() ) {
			String slotId = entry.getKey();
			nbVarValue value = entry.getValue();
			// Timed per slot, so each slow slot gets its own log entry.
			long t1 = System.nanoTime();
			context.updateMetaDataSlot(varId, slotId, value);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					LOGGER.debug("doCreateSlots(nbVarAccessContext, Persistent<nbVarValue>): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					dumpFrames(frames);
				}
			}
		}
	}

	/**
	 * Routes each entry through updateSlot so null values are cleared with typed nulls and merging
	 * can apply. updateSlot times itself too, so one slow slot can be logged twice.
	 */
	private void doUpdateSlots(nbVarAccessContext context, Persistent<nbVarValue> variable, boolean isMerge) throws nbVarException {
		String varId = variable.getId();
		for ( Entry<String, nbVarValue> entry : variable.entrySet() ) {
			String slotId = entry.getKey();
			nbVarValue value = entry.getValue();
			long t1 = System.nanoTime();
			updateSlot(context, varId, slotId, value != null ? value.getVarType() : null, value, isMerge);
			long t2 = System.nanoTime();
			if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
				double delta = calcMillis(t1,t2);
				if ( delta > TIME_THRESHOLD ) {
					LOGGER.debug("doUpdateSlots(nbVarAccessContext, Persistent<nbVarValue>, boolean): exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
					StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
					dumpFrames(frames);
				}
			}
		}
	}

	/**
	 * Loads the variable and runs the verifier's initialize step.
	 */
	public Persistent<nbVarValue> getPersistent(nbVarAccessContext context, String varId) {
		return getPersistent(context, varId, true);
	}
	
	/**
	 * Returns null when the variable does not exist. Otherwise it builds the registry's type for
	 * the stored class id, fills in the id, classpath, type flags and value, and copies every slot
	 * with a non-null value into the map. Only get and access-denied exceptions are wrapped.
	 */
	public Persistent<nbVarValue> getPersistent(nbVarAccessContext context, String varId, boolean initialize) {
		Persistent<nbVarValue> result = null;
		try {
			long t1 = System.nanoTime();
			if ( context.testExistsVariable(varId) ) {
				nbVarGetRec getRec = context.getFullVariable(varId);
				long t2 = System.nanoTime();
				if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
					double delta = calcMillis(t1,t2);
					if ( delta > TIME_THRESHOLD ) {
						StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
						LOGGER.debug("getPersistent(nbVarAccessContext, String, boolean): full variable clause exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
						dumpFrames(frames);
					}
				}
				String classId = getRec.getVarClassID();
				// Relies on the classpath having been registered under this class id when the
				// variable was created.
				String classpath = _registry.getClassPath(context, classId);
				result = _registry.instantiate(classpath);
				result.setId(varId);
				result.setClassPath(classpath);
				result.setTypeFlags(getRec.getVarTypeflags());
				result.setValue(getRec.getVarValue());
				long t3 = System.nanoTime();
				Enumeration<nbVarMetaDataEnumRec> slots = context.enumMetaDataSlot(varId, true);
				while ( slots.hasMoreElements() ) {
					nbVarMetaDataEnumRec slot = slots.nextElement();
					String slotId = slot.getSlotID();
					nbVarValue value = slot.getSlotValue();
					// Null slot values are skipped. Values that are present but flagged as
					// var-null are still copied here, unlike in the map-based overload.
					if ( value != null ) {
						result.put(slotId, value);
					}
				}
				long t4 = System.nanoTime();
				if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
					double delta = calcMillis(t3,t4);
					if ( delta > TIME_THRESHOLD ) {
						StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
						LOGGER.debug("getPersistent(nbVarAccessContext, String, boolean): slot clause exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
						dumpFrames(frames);
					}
				}
				// initialize runs after all slots are loaded, so the verifier sees the complete
				// object.
				if ( initialize ) {
					VarLibVerifier verifier = _registry.getVarLibVerifier(result);
					if ( verifier != null ) {
						verifier.initialize(result);
					}
				}
			}
		} catch (nbVarGetException e) {
			throw new VarLibDataAccessException("Error getting full variable id = " + varId, e);
		} catch (nbVarAccessDeniedException e) {
			throw new VarLibDataAccessException("Access denied creating var: " + varId, e);
		}
		return result;
	}

	/**
	 * Reads only the slots named in slotSet, each as its given type, and never calls the verifier.
	 * slotSet must be non-null. Slots that are missing, null or var-null are left out of the map
	 * instead of failing the load.
	 */
	public Persistent<nbVarValue> getPersistent(nbVarAccessContext context, String varId, Map<String, nbVarValueType> slotSet) {
		Persistent<nbVarValue> result = null;
		try {
			long t1 = System.nanoTime();
			if ( context.testExistsVariable(varId) ) {
				nbVarGetRec getRec = context.getFullVariable(varId);
				long t2 = System.nanoTime();
				if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
					double delta = calcMillis(t1,t2);
					if ( delta > TIME_THRESHOLD ) {
						StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
						LOGGER.debug("getPersistent(nbVarAccessContext, String, Map): full variable clause exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
						dumpFrames(frames);
					}
				}
				String classId = getRec.getVarClassID();
				String classpath = _registry.getClassPath(context, classId);
				result = _registry.instantiate(classpath);
				result.setId(varId);
				result.setClassPath(classpath);
				result.setTypeFlags(getRec.getVarTypeflags());
				result.setValue(getRec.getVarValue());
				long t3 = System.nanoTime();
				for ( Entry<String, nbVarValueType> entry : slotSet.entrySet() ) {
					String slotId = entry.getKey();
					nbVarValueType slotType = entry.getValue();
					try {
						nbVarValue value = context.getMetaDataSlot(varId, slotId, slotType, true);
						// Both a null reference and a value flagged as var-null count as absent.
						if ( value != null && value.isVarNull() == false ) {
							result.put(slotId, value);
						}
					} catch (nbVarGetException f) {
						if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
							LOGGER.debug("Variable: " + varId + " could not find slot slot: " + slotId + " slot type: " + slotType.getCode());
						}
					}
				}
				long t4 = System.nanoTime();
				if ( LOGGER.isEnabledFor(Level.DEBUG) ) {
					double delta = calcMillis(t3,t4);
					if ( delta > TIME_THRESHOLD ) {
						StackTraceElement[] frames = StackUtils.getStackElements(FRAMES);
						LOGGER.debug("getPersistent(nbVarAccessContext, String, Map): slot clause exceeded " + TIME_THRESHOLD + "ms (" + DELTA_FORMAT.format(delta) + "ms)");
						dumpFrames(frames);
					}
				}
			}
		} catch (nbVarGetException e) {
			throw new VarLibDataAccessException("Error getting full variable id = " + varId, e);
		} catch (nbVarAccessDeniedException e) {
			throw new VarLibDataAccessException("Access denied creating var: " + varId, e);
		}
		return result;
	}

	/**
	 * Example: a difference of 750,000,000 ns gives 750.0 ms, which is over the 500 ms threshold.
	 */
	private static double calcMillis(long t1, long t2) {
		// converts a nanosecond difference to milliseconds
		return (((double)(t2 - t1) * 1e-06));
	}
	
	/**
	 * Logs one debug line per frame, prefixed by its index, then an empty line to separate dumps.
	 * It is only called inside debug-level checks.
	 */
	private void dumpFrames(StackTraceElement ... elements) {
		for ( int i = 0; i < elements.length; i++ ) {
			LOGGER.debug("    [" + i + "]: " + elements[i]);
		}
		LOGGER.debug("");
	}
}

/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here: an
 * in-memory variable store of one namespace. Written from the project's callers.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarContextException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.exceptions.nbVarRegisterException;
import com.obmenix.botzware.exceptions.nbVarTypeMismatchException;
import com.obmenix.botzware.exceptions.nbVarUpdateException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarClassInfo;
import com.obmenix.botzware.interfaces.nbVarEnumRec;
import com.obmenix.botzware.interfaces.nbVarGetRec;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarMetaDataEnumRec;
import com.obmenix.botzware.interfaces.nbVarPriv;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUpdateRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarValueType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Variables (class id, type flags, value and metadata slots) kept with their history, so that a
 * context fixed at an older time still reads them as they were. Every committed change gets the
 * next sequence number, which is the store's time, and one update record (per variable and
 * transaction) in the update feed. Values are copied in and out.
 */
public class nbVarLibImpl implements nbVarLib {

    private final String _namespaceId;
    /** Committed versions per variable id, oldest first; a null state marks a delete. */
    private final Map<String, List<Version>> _history = new LinkedHashMap<>();
    /** The update feed; the record of sequence number n is at index n - 1. */
    private final List<UpdateRec> _feed = new ArrayList<>();
    /** Registered class ids and their parents; "" is the root. */
    private final Map<String, String> _classes = new HashMap<>();
    private long _lastStamp;
    private long _commits;
    private long _idCounter;

    public nbVarLibImpl(String namespaceId) {
        _namespaceId = namespaceId;
        _classes.put("", null);
    }

    public String getNamespaceID() {
        return _namespaceId;
    }

    public nbVarAccessContext createFixedContext() {
        synchronized (this) {
            return new Context(true, false, _feed.size());
        }
    }

    public nbVarAccessContext createFloatingContext() {
        return new Context(false, false, 0);
    }

    public nbVarAccessContext createFloatingContextCheckClsDef() {
        return new Context(false, true, 0);
    }

    public nbVarAccessContext createCopyContext(nbVarAccessContext context) {
        Context source = (Context) context;
        Context copy = new Context(true, false, source._time);
        copy._classFilter = source._classFilter;
        copy._slotFilters.putAll(source._slotFilters);
        return copy;
    }

    public nbVarValue makeNull(nbVarValueType type) {
        nbVarValue value = nbVarCodec.create(type);
        value.setToNull();
        return value;
    }

    /**
     * A variable as it stands at one time. The states kept in the history are never changed.
     */
    private static final class VarState {
        String classId;
        int flags;
        nbVarValue value;
        final Map<String, nbVarValue> slots = new LinkedHashMap<>();

        VarState copy() {
            VarState copy = new VarState();
            copy.classId = classId;
            copy.flags = flags;
            copy.value = nbVarCodec.copy(value);
            for (Map.Entry<String, nbVarValue> slot : slots.entrySet()) {
                copy.slots.put(slot.getKey(), nbVarCodec.copy(slot.getValue()));
            }
            return copy;
        }
    }

    private static final class Version {
        final long seq;
        final VarState state;

        Version(long seq, VarState state) {
            this.seq = seq;
            this.state = state;
        }
    }

    private synchronized VarState stateAt(String varId, long time) {
        List<Version> versions = _history.get(varId);
        if (versions != null) {
            for (int i = versions.size() - 1; i >= 0; i--) {
                if (versions.get(i).seq <= time) {
                    return versions.get(i).state;
                }
            }
        }
        return null;
    }

    private synchronized boolean isClassOf(String classId, String ancestorId) {
        for (String id = classId; id != null; id = _classes.get(id)) {
            if (id.equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Publishes a transaction's changes: one version and one update record per changed variable,
     * in the order the variables were first changed.
     */
    private synchronized void commit(Map<String, VarState> pending, Set<String> valueUpdated) {
        _commits++;
        for (Map.Entry<String, VarState> change : pending.entrySet()) {
            String varId = change.getKey();
            VarState before = stateAt(varId, _feed.size());
            VarState after = change.getValue();
            nbVarUpdateRec.UpdateType type;
            if (before == null && after == null) {
                continue;
            } else if (before == null) {
                type = nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_CREATE;
            } else if (after == null) {
                type = nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_DELETE;
            } else if (valueUpdated.contains(varId)) {
                type = nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_UPDATE;
            } else {
                type = nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_METAUPDATE;
            }
            long seq = _feed.size() + 1;
            _lastStamp = Math.max(System.currentTimeMillis(), _lastStamp + 1);
            _history.computeIfAbsent(varId, id -> new ArrayList<>()).add(new Version(seq, after));
            _feed.add(new UpdateRec(type, varId, after != null ? after : before, seq, _lastStamp, _commits));
        }
        notifyAll();
    }

    /**
     * The sequence number of the last update at or before the given time.
     */
    private synchronized long seqAt(long stamp) {
        int seq = _feed.size();
        while (seq > 0 && _feed.get(seq - 1).stamp > stamp) {
            seq--;
        }
        return seq;
    }

    /**
     * The update after the given sequence number, waiting up to the timeout for it.
     */
    private synchronized UpdateRec nextUpdate(long after, int timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (_feed.size() <= after) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return noUpdate(after);
            }
            wait(left);
        }
        return _feed.get((int) after);
    }

    /**
     * The update after the given one when the same commit made it; no update otherwise.
     */
    private synchronized UpdateRec nextInCommit(UpdateRec prev) {
        if (_feed.size() > prev.seq && _feed.get((int) prev.seq).commit == prev.commit) {
            return _feed.get((int) prev.seq);
        }
        return noUpdate(prev.seq);
    }

    private static UpdateRec noUpdate(long seq) {
        return new UpdateRec(nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_NOUPDATE, null, new VarState(), seq, 0, 0);
    }

    private synchronized String newVarId(String prefix) {
        String varId;
        do {
            varId = prefix + (++_idCounter);
        } while (stateAt(varId, _feed.size()) != null);
        return varId;
    }

    private final class Context implements nbVarAccessContext {
        private final boolean _fixed;
        private final boolean _checkClassDef;
        /** The time a fixed context reads at. */
        private long _time;
        private boolean _inTransaction;
        /** This context's uncommitted changes; a null state is a delete. */
        private final Map<String, VarState> _pending = new LinkedHashMap<>();
        private final Set<String> _valueUpdated = new HashSet<>();
        private String _classFilter = "";
        private final Map<String, nbVarValue> _slotFilters = new LinkedHashMap<>();

        Context(boolean fixed, boolean checkClassDef, long time) {
            _fixed = fixed;
            _checkClassDef = checkClassDef;
            _time = time;
        }

        private VarState read(String varId) {
            synchronized (nbVarLibImpl.this) {
                if (_pending.containsKey(varId)) {
                    return _pending.get(varId);
                }
                return stateAt(varId, _fixed ? _time : _feed.size());
            }
        }

        private VarState get(String varId) throws nbVarGetException {
            VarState state = read(varId);
            if (state == null) {
                throw new nbVarGetException("No variable " + varId + " in " + _namespaceId);
            }
            return state;
        }

        /**
         * Starts a write: outside a transaction each write is committed on its own.
         */
        private void beginWrite() throws nbVarUpdateException {
            if (_fixed) {
                throw new nbVarUpdateException("A fixed context is read-only");
            }
            if (!_inTransaction) {
                _pending.clear();
                _valueUpdated.clear();
            }
        }

        private void endWrite() {
            if (!_inTransaction) {
                commit(_pending, _valueUpdated);
                _pending.clear();
                _valueUpdated.clear();
            }
        }

        /**
         * The variable's state in this context's changes, copied there on first change.
         */
        private VarState edit(String varId) throws nbVarGetException {
            VarState state = get(varId);
            if (!_pending.containsKey(varId)) {
                state = state.copy();
                _pending.put(varId, state);
            }
            return state;
        }

        public void startTransactionContext() throws nbVarContextException {
            if (_fixed || _inTransaction) {
                throw new nbVarContextException("Cannot start a transaction here");
            }
            _pending.clear();
            _valueUpdated.clear();
            _inTransaction = true;
        }

        public void commitTransactionContext() throws nbVarContextException {
            if (!_inTransaction) {
                throw new nbVarContextException("No transaction to commit");
            }
            _inTransaction = false;
            endWrite();
        }

        public void rollbackTransactionContext() throws nbVarContextException {
            if (!_inTransaction) {
                throw new nbVarContextException("No transaction to roll back");
            }
            _inTransaction = false;
            _pending.clear();
            _valueUpdated.clear();
        }

        public void closeContext() {
            _inTransaction = false;
            _pending.clear();
            _valueUpdated.clear();
        }

        public boolean testExistsVariable(String varId) {
            return read(varId) != null;
        }

        /**
         * An id ending in '*' is replaced by a new one made from the part before it.
         */
        public String createVariable(String varId, String classId, int typeFlags, nbVarValue value)
                throws nbVarRegisterException, nbVarUpdateException {
            beginWrite();
            synchronized (nbVarLibImpl.this) {
                if (_checkClassDef && !_classes.containsKey(classId)) {
                    throw new nbVarRegisterException("Class " + classId + " is not registered");
                }
            }
            if (varId.endsWith("*")) {
                varId = newVarId(varId.substring(0, varId.length() - 1));
            } else if (read(varId) != null) {
                throw new nbVarUpdateException("Variable " + varId + " exists");
            }
            VarState state = new VarState();
            state.classId = classId;
            state.flags = typeFlags;
            state.value = value != null ? nbVarCodec.copy(value) : new nbVarNullImpl();
            _pending.put(varId, state);
            endWrite();
            return varId;
        }

        public void updateVariable(String varId, nbVarValue value) throws nbVarGetException, nbVarUpdateException {
            beginWrite();
            edit(varId).value = value != null ? nbVarCodec.copy(value) : new nbVarNullImpl();
            _valueUpdated.add(varId);
            endWrite();
        }

        public void deleteVariable(String varId) throws nbVarGetException, nbVarUpdateException {
            beginWrite();
            get(varId);
            _pending.put(varId, null);
            endWrite();
        }

        public nbVarGetRec getFullVariable(String varId) throws nbVarGetException {
            final VarState state = get(varId);
            return new UpdateRec(null, varId, state, 0, 0, 0);
        }

        public Enumeration<nbVarMetaDataEnumRec> enumMetaDataSlot(String varId, boolean withClassDefaults) throws nbVarGetException {
            List<nbVarMetaDataEnumRec> slots = new ArrayList<>();
            for (Map.Entry<String, nbVarValue> slot : get(varId).slots.entrySet()) {
                slots.add(new SlotRec(slot.getKey(), nbVarCodec.copy(slot.getValue())));
            }
            return Collections.enumeration(slots);
        }

        /**
         * A missing variable or slot, or a slot of another type than the one asked for, throws.
         */
        public nbVarValue getMetaDataSlot(String varId, String slotId, nbVarValueType type, boolean withClassDefault)
                throws nbVarGetException {
            nbVarValue value = get(varId).slots.get(slotId);
            if (value == null) {
                throw new nbVarGetException("No slot " + slotId + " on " + varId);
            }
            if (type != null && type != value.getVarType()) {
                throw new nbVarGetException("Slot " + slotId + " on " + varId + " is not a " + type);
            }
            return nbVarCodec.copy(value);
        }

        public void updateMetaDataSlot(String varId, String slotId, nbVarValue value) throws nbVarGetException, nbVarUpdateException {
            beginWrite();
            edit(varId).slots.put(slotId, value != null ? nbVarCodec.copy(value) : new nbVarNullImpl());
            endWrite();
        }

        /**
         * A struct is merged field by field into the stored struct; any other value replaces the
         * slot.
         */
        public void mergeUpdateMetaDataSlot(String varId, String slotId, nbVarValue value)
                throws nbVarGetException, nbVarTypeMismatchException, nbVarUpdateException {
            beginWrite();
            VarState state = edit(varId);
            nbVarValue stored = state.slots.get(slotId);
            if (value instanceof nbVarStruct && stored instanceof nbVarStruct && !stored.isVarNull()) {
                ((nbVarStruct) stored).putAll(nbVarCodec.copy((nbVarStruct) value));
            } else {
                state.slots.put(slotId, nbVarCodec.copy(value));
            }
            endWrite();
        }

        public nbVarClassInfo getInfoClass(String classId) throws nbVarRegisterException {
            synchronized (nbVarLibImpl.this) {
                if (!_classes.containsKey(classId)) {
                    throw new nbVarRegisterException("Class " + classId + " is not registered");
                }
                final String parent = _classes.get(classId);
                return () -> parent;
            }
        }

        /**
         * Takes effect at once, inside a transaction or not. Registering a class again changes
         * nothing.
         */
        public void registerClass(String classId, String parentClassId, nbVarPriv readPriv, nbVarPriv writePriv, int flags)
                throws nbVarRegisterException {
            synchronized (nbVarLibImpl.this) {
                if (!_classes.containsKey(parentClassId)) {
                    throw new nbVarRegisterException("Parent class " + parentClassId + " is not registered");
                }
                _classes.putIfAbsent(classId, parentClassId);
            }
        }

        public void setFiltersContext(int typeFlagsMask, int typeFlags, String classId) {
            _classFilter = classId == null ? "" : classId;
            _slotFilters.clear();
        }

        public void addMetaDataSlotFilterContext(String slotId, nbVarValue value) {
            _slotFilters.put(slotId, value);
        }

        public Enumeration<nbVarEnumRec> enumVariable() {
            List<nbVarEnumRec> result = new ArrayList<>();
            synchronized (nbVarLibImpl.this) {
                Set<String> varIds = new LinkedHashSet<>(_history.keySet());
                varIds.addAll(_pending.keySet());
                for (final String varId : varIds) {
                    VarState state = read(varId);
                    if (state != null && isClassOf(state.classId, _classFilter) && matchesSlots(state)) {
                        result.add(() -> varId);
                    }
                }
            }
            return Collections.enumeration(result);
        }

        private boolean matchesSlots(VarState state) {
            for (Map.Entry<String, nbVarValue> filter : _slotFilters.entrySet()) {
                nbVarValue value = state.slots.get(filter.getKey());
                boolean absent = value == null || value.isVarNull();
                if (filter.getValue() == null ? !absent : !filter.getValue().equals(value)) {
                    return false;
                }
            }
            return true;
        }

        public void setFiltersAndTimeContext(long ticks, int mticks, int typeFlagsMask, int typeFlags, String classId) {
            _time = seqAt(ticks * 1000 + mticks);
            setFiltersContext(typeFlagsMask, typeFlags, classId);
        }

        /**
         * Moves this context's time to the update it returns. Without prev it waits for the next
         * update; after prev it gives the next update of the same commit, so the updates of one
         * commit come as one batch.
         */
        public nbVarUpdateRec getNextUpdateContext(nbVarUpdateRec prev, int timeout, int count) throws InterruptedException {
            UpdateRec update = prev == null ? nextUpdate(_time, timeout) : nextInCommit((UpdateRec) prev);
            _time = update.seq;
            return update;
        }
    }

    private static final class SlotRec implements nbVarMetaDataEnumRec {
        private final String _slotId;
        private final nbVarValue _value;

        SlotRec(String slotId, nbVarValue value) {
            _slotId = slotId;
            _value = value;
        }

        public String getSlotID() {
            return _slotId;
        }

        public nbVarValueType getSlotType() {
            return _value.getVarType();
        }

        public nbVarValue getSlotValue() {
            return _value.isVarNull() ? null : _value;
        }

        public boolean isClassDefault() {
            return false;
        }

        public boolean isTransient() {
            return false;
        }
    }

    /**
     * An update record, also used as the record of a full variable read.
     */
    private static final class UpdateRec implements nbVarUpdateRec {
        private final UpdateType _type;
        private final String _varId;
        private final VarState _state;
        final long seq;
        final long stamp;
        final long commit;

        UpdateRec(UpdateType type, String varId, VarState state, long seq, long stamp, long commit) {
            _type = type;
            _varId = varId;
            _state = state;
            this.seq = seq;
            this.stamp = stamp;
            this.commit = commit;
        }

        public UpdateType getUpdateType() {
            return _type;
        }

        public String getVarID() {
            return _varId;
        }

        public String getVarClassID() {
            return _state.classId;
        }

        public int getVarTypeflags() {
            return _state.flags;
        }

        public nbVarValue getVarValue() {
            return nbVarCodec.copy(_state.value);
        }

        public long getCurrentTicks() {
            return stamp / 1000;
        }

        public int getCurrentMTicks() {
            return (int) (stamp % 1000);
        }
    }
}

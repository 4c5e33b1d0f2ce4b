/*
 * Runs the background loop that watches an nbVarLib namespace for variable updates and hands each
 * one to the listeners registered under a matching class path. The loop is submitted to the
 * executor at most once: at startup when a persister is present, otherwise when the first listener
 * is added. Updates arrive in batches. Each batch is passed record by record to the optional
 * persister inside one persister transaction, and a realtime event is fired for each update right
 * away. Per-entry transaction events are collected and fired after the persister completes. A
 * second context held at the time of the previous batch is used to read deleted variables.
 * Listener entries sit in a sorted copy-on-write array read by the loop thread without locking.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarUpdateRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.NamedRunnable;
import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.VarLibDataAccessException;
import com.obmenix.varlib.VarLibEvent;
import com.obmenix.varlib.VarLibListener;
import com.obmenix.varlib.VarLibPersister;
import com.obmenix.varlib.VarLibPersisterRecord;
import com.obmenix.varlib.VarLibRegistry;
import com.obmenix.varlib.VarLibTemplate;
import com.obmenix.varlib.VarLibTransactionEvent;
import com.obmenix.varlib.VarLibTransactionListener;
import com.obmenix.varlib.VarLibVerifier;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Context update listener. This produces a runnable that listens for updates 
 * in the NBVar library.
 * <p>
 * Each update is turned into a Persistent object, wrapped in a VarLibEvent and 
 * dispatched to the listeners registered for the matching class path. Updates are 
 * optionally passed to a persister, one persister transaction per batch of updates.
 */
public class AccessContextUpdateListener extends NamedRunnable {

    protected final Logger log = Logger.getLogger(getClass());

    private VarLibTemplate _template;
    private VarLibRegistry _registry;
    private VarLibPersister _persister;
    /**
     * Runs this object's loop once start() submits it.
     */
    private Executor _executor;

    /**
     * Copy-on-write. Writers replace the whole array under the lock, and volatile lets the loop
     * thread read the latest array without locking.
     */
    private volatile Entry[] _entries;
    /**
     * Guards the single submission to the executor.
     */
    private AtomicBoolean _started;


    public AccessContextUpdateListener(VarLibTemplate template, VarLibRegistry registry, 
                    Executor executor, VarLibPersister persister) {
        _template = template;
        _registry = registry;
        _persister = persister;
        _executor = executor;
        // An empty array lets dispatch run before any listener is registered.
        _entries = new Entry[0];
        _started = new AtomicBoolean(false);
    }


    public AccessContextUpdateListener(VarLibTemplate template, VarLibRegistry registry, 
                    Executor executor) {
        this(template, registry, executor, null);
    }


    /**
     * Only a persister forces an early start; without one, the loop starts with the first
     * listener.
     */
    public void startIfNecessary() {
        if(_persister != null) {
            start();
        }
    }


    private void start() {
        // Never reset, so even if the loop later returns, later calls do not submit it again.
        if(_started.compareAndSet(false, true)) {
            _executor.execute(this);
        }
    }


    public synchronized void addVarLibListener(VarLibListener l) {
        // Adding any listener starts listening, even when there is no persister.
        getOrCreateEntry(l.getVarLibClassPath()).addVarLibListener(l);
        start();
    }


    /**
     * Transaction listeners get, after each batch of updates, one event carrying the batch's
     * events under their class path.
     */
    public synchronized void addVarLibTransactionListener(VarLibTransactionListener l) {
        getOrCreateEntry(l.getVarLibClassPath()).addVarLibTransactionListener(l);
        start();
    }


    public synchronized void removeVarLibTransactionListener(VarLibTransactionListener l) {
        // A class path with no entry makes removal a no-op.
        Entry entry = getEntry(l.getVarLibClassPath());
        if(entry != null) {
            entry.removeVarLibTransactionListener(l);
        }
    }


    private synchronized Entry getOrCreateEntry(String cp) {
        Entry entry = getEntry(cp);
        if(entry == null) {
            // Example: with entries ["/a", "/c"], adding "/b" copies them into a length-3 array,
            // appends "/b", and sorts it to ["/a", "/b", "/c"].
            entry = new Entry(cp);

            int len = _entries.length;
            Entry[] newArray = new Entry[len + 1];
            System.arraycopy(_entries, 0, newArray, 0, len);
            newArray[len] = entry;

            // Sorting puts null first and then uses String order, so a class path precedes its own
            // children ("/a" before "/a/b"); fireVarLibEvent relies on this order.
            Arrays.sort(newArray);
            // The array is published only after it is fully built and sorted, so readers never see
            // a partly filled array.
            _entries = newArray;
        }
        return entry;
    }


    public synchronized void removeVarLibListener(VarLibListener l) {
        Entry entry = getEntry(l.getVarLibClassPath());
        if(entry != null) {
            // The entry stays in the array even when it has no listeners left.
            entry.removeVarLibListener(l);
        }
    }


    private synchronized Entry getEntry(String cp) {
        // Matches the exact class path, not a prefix as isEntry does.
        for(Entry entry : _entries) {
            if(entry.isClassPathEqual(cp)) {
                return entry;
            }
        }
        return null;
    }


    @Override
    protected String getName() {
        return "AccessContextUpdateListener: " + _template.getVarLib().getNamespaceID();
    }


    /**
     * Main loop: listens for updates until interrupted. Any other exception is 
     * logged and listening starts again with fresh contexts.
     */
    @Override
    protected void runInternal() {
        while(true) {
            try {
                listen();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the executor thread, then leaves the loop for
                // good.
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                // After logging, the loop calls listen again, which opens fresh contexts. Any
                // persister transaction was already completed with false inside listen.
                log.warn("Received exception while processing variable update notifier", e);
            }
        }
    }


    private void listen() throws nbVarException, InterruptedException, IOException {
        nbVarAccessContext ctxNow = null;
        nbVarAccessContext ctxPast = null;

        nbVarLib varLib = _template.getVarLib();
        try {
            ctxNow = varLib.createFixedContext();
            // ctxPast starts as a copy of ctxNow and is moved forward only after each batch, so it
            // still shows variables that the current batch deletes.
            ctxPast = varLib.createCopyContext(ctxNow);

            //Wait timeout for the first update of a batch
            int slackTime = 100000;

            while(true) {
                // Blocks up to slackTime for the first update of a batch.
                nbVarUpdateRec update = ctxNow.getNextUpdateContext(null, slackTime, 1);

                boolean txStarted = false;
                boolean txCommit = false;

                // NOUPDATE here means the wait ended with no update: no transaction starts and the
                // batch is empty.
                nbVarUpdateRec.UpdateType type = update.getUpdateType();

                long ticks = 0;
                int mticks = 0;
                Map<Entry, VarLibTransactionEvent> txEvents = new LinkedHashMap<Entry, VarLibTransactionEvent>();

                try {
                    //Begin transaction
                    if(type != nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_NOUPDATE && _persister != null) {
                        // One persister transaction covers each non-empty batch and starts before
                        // its first update is handled.
                        _persister.varLibTransactionStart(ctxNow);
                        txStarted = true;
                    }

                    // Later fetches wait 0, so the batch ends at the first point where no further
                    // update is queued.
                    for(; type != nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_NOUPDATE;
                        type = update.getUpdateType()) {

                        //Updates of variables carrying the load type flag are skipped
                        if((update.getVarTypeflags() & Persistent.NBVAR_TYPEFLAGS_LOAD) == 0) {

                            if(log.isDebugEnabled()) {
                                log.debug("Received update [" + type + "] for variable [" + 
                                                update.getVarID() + "] at tick [" + 
                                                        update.getCurrentTicks() + "]");
                            }

                            VarLibPersisterRecord record = null;
                            if(_persister != null) {
                                // Stays null without a persister, and getPersistent then reads the
                                // variable through the template.
                                record = _persister.varLibTransactionUpdate(ctxNow, update);
                            }

                            fireVarLibEvent(ctxNow, ctxPast, update, record, txEvents);
                        }
                        
                        // Ticks are recorded for skipped load-flag updates too, so the past
                        // context also moves past them.
                        ticks = update.getCurrentTicks();
                        mticks = update.getCurrentMTicks();
                        update = ctxNow.getNextUpdateContext(update, 0, 1);
                    }
                
                    // Set only when the whole batch is handled. On an exception it stays false,
                    // the persister completes with false, and the exception leaves listen.
                    txCommit = true;
                } finally {
                    if(txStarted) {
                        _persister.varLibTransactionComplete(ctxNow, txCommit);
                    }
                }

                // Transaction events fire only after the persister completes and only when no
                // exception occurred; the events collected for a failed batch are dropped.
                for(Map.Entry<Entry, VarLibTransactionEvent> txEvent : txEvents.entrySet()) {
                    txEvent.getKey().fireVarLibTransactionEvent(txEvent.getValue());
                }

                //The queued updates are done (committed or failed), so bring the 
                //past context up to the last update time
                if(log.isDebugEnabled()) {
                    log.debug("Done with transaction.");
                }

                // ticks stays 0 when the wait returned no update, and the past context is then
                // left as it was.
                if(ticks > 0) {
                    if(log.isDebugEnabled()) {
                        log.debug("Synchronize the past context to the last update time: " + ticks);
                    }

                    // Moves ctxPast to the last update's time, so the next batch's deletes read
                    // the state at the end of this batch.
                    ctxPast.setFiltersAndTimeContext(ticks, mticks, 0, 0, "");
                }
            }
        } finally {
            if(ctxNow != null) {
                // Both contexts are closed on every exit, including exceptions, and runInternal
                // then reopens them through listen.
                ctxNow.closeContext();
            }
            if(ctxPast != null) {
                ctxPast.closeContext();
            }
        }
    }


    /**
     * Fire a VarLibEvent. Deletes are resolved against the past context and 
     * dispatched to the entries in reverse order.
     */
    private void fireVarLibEvent(nbVarAccessContext ctxNow, nbVarAccessContext ctxPast,
                                nbVarUpdateRec update, VarLibPersisterRecord record,
                                Map<Entry, VarLibTransactionEvent> txEvents) {
        String clsId = update.getVarClassID();
        VarLibEvent event = null;
        // One array for the whole dispatch, so a listener added meanwhile cannot shift the loop.
        Entry[] entries = _entries;

        if(update.getUpdateType().equals(nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_DELETE)) {
            // For a delete, the class path is resolved against ctxPast, the same context the
            // deleted variable is read from.
            String classPath = _registry.getClassPath(ctxPast, clsId);
            // Deletes visit the entries in reverse sorted order, most specific first: listeners on
            // "/a/b" hear of it before those on "/a". Other updates go in forward order.
            for(int i = entries.length - 1; i >= 0; i--) {
                Entry entry = entries[i];
                if(entry.isEntry(classPath)) {
                    // The event is built only on the first matching entry and shared by all
                    // matching entries; if nothing matches, no Persistent is read.
                    if(event == null) {
                        Persistent persistent = getPersistent(ctxPast, update, record);
                        event = new VarLibEvent(persistent, update.getUpdateType());
                    }
                    entry.fireVarLibEvent(event);
                    // Each matching entry also adds the event to its transaction event for the
                    // batch.
                    entry.collectVarLibEvent(event, txEvents, this);
                }
            }
        } else {
            String classPath = _registry.getClassPath(ctxNow, clsId);
            for(int i = 0; i < entries.length; i++) {
                Entry entry = entries[i];
                if(entry.isEntry(classPath)) {
                    if(event == null) {
                        Persistent persistent = getPersistent(ctxNow, update, record);
                        event = new VarLibEvent(persistent, update.getUpdateType());
                    }
                    entry.fireVarLibEvent(event);
                    entry.collectVarLibEvent(event, txEvents, this);
                }
            }
        }
    }


    /**
     * Builds the Persistent for an update, from the persister record if there is 
     * one, otherwise from the template.
     */
    private Persistent getPersistent(nbVarAccessContext context, nbVarUpdateRec update, 
                                                        VarLibPersisterRecord record) {
        Persistent result = null;

        String varId = update.getVarID();
        if(record != null) {
            try {
                String classId = update.getVarClassID();
                String classpath = _registry.getClassPath(context, classId);
                // The class path comes from the same context that is used for the missing slot
                // reads below.
                result = _registry.instantiate(classpath);

                result.setId(varId);
                result.setClassPath(classpath);
                result.setTypeFlags(update.getVarTypeflags());
                result.setValue(update.getVarValue());

                for(String slotId : record) {
                    nbVarValue value = record.getSlotValue(slotId);
                    // A slot listed in the record without a value is read from the context.
                    if(value == null) {
                        value = context.getMetaDataSlot(varId, slotId, 
                                    record.getSlotType(slotId), true);
                    }

                    // Slots whose value is still null are left out.
                    if(value != null) {
                        result.put(slotId, value);
                    }
                }

                VarLibVerifier verifier = _registry.getVarLibVerifier(result);
                if(verifier != null) {
                    // Initialization runs only after every slot has been set.
                    verifier.initialize(result);
                }
            } catch (nbVarGetException e) {
                // These two exception types become VarLibDataAccessException, which escapes
                // fireVarLibEvent and aborts the rest of the batch.
                throw new VarLibDataAccessException("Error getting full variable " + 
                                                                        "id = " + varId, e);
            } catch (nbVarAccessDeniedException e) {
                throw new VarLibDataAccessException("Access denied creating var: " + 
                                                                varId, e);
            }
        } else {
            //Deleted variables are not initialized
            boolean initialize = true;
            if(update.getUpdateType().equals(nbVarUpdateRec.UpdateType.NBVARNEXTUPDATE_DELETE)) {
                initialize = false;
            }

            // Without a record, the template reads the variable from the context; for deletes it
            // is read uninitialized.
            result = _template.getPersistent(context, varId, initialize);
        }
        return result;
    }


    /**
     * Listener entry.
     */
    private static class Entry implements Comparable<Entry> {

        private String _classPath;
        /**
         * Concurrent queues let the loop thread iterate while other threads add or remove
         * listeners, without ConcurrentModificationException.
         */
        private ConcurrentLinkedQueue<VarLibListener> _listeners;
        private ConcurrentLinkedQueue<VarLibTransactionListener> _txListeners;


        public Entry(String classPath) {
            _classPath = classPath;
            _listeners = new ConcurrentLinkedQueue<VarLibListener>();
            _txListeners = new ConcurrentLinkedQueue<VarLibTransactionListener>();
        }


        public void addVarLibTransactionListener(VarLibTransactionListener l) {
            _txListeners.add(l);
        }


        public void removeVarLibTransactionListener(VarLibTransactionListener l) {
            _txListeners.remove(l);
        }


        /**
         * Adds the event to this entry's transaction event of the batch, made on first use, when
         * the entry has transaction listeners.
         */
        public void collectVarLibEvent(VarLibEvent event, Map<Entry, VarLibTransactionEvent> txEvents, Object source) {
            // Entries with no transaction listeners add nothing. Entry does not override equals or
            // hashCode, so the map is keyed by identity, and LinkedHashMap keeps the order in
            // which entries were first collected.
            if(!_txListeners.isEmpty()) {
                VarLibTransactionEvent txEvent = txEvents.get(this);
                if(txEvent == null) {
                    txEvent = new VarLibTransactionEvent(source);
                    txEvents.put(this, txEvent);
                }
                txEvent.addEvent(event);
            }
        }


        public void fireVarLibTransactionEvent(VarLibTransactionEvent event) {
            for(VarLibTransactionListener l : _txListeners) {
                l.varLibUpdate(event);
            }
        }


        public void addVarLibListener(VarLibListener l) {
            _listeners.add(l);
        }


        public void removeVarLibListener(VarLibListener l) {
            _listeners.remove(l);
        }


        public void fireVarLibEvent(VarLibEvent event) {
            for(VarLibListener l : _listeners) {
                l.varLibUpdate(event);
            }
        }


        public boolean isEntry(String cp) {
            boolean rc = false;
            // Example: entry "/dev" matches "/dev" and "/dev/x" but not "/device", because the
            // character after the prefix is 'i'. A null or "/" entry matches every path, null
            // included.
            if(_classPath == null || _classPath.equals("/")) {
                rc = true;
            } else if(cp != null && cp.startsWith(_classPath)) {
                if(cp.length() == _classPath.length()) {
                    rc = true;
                } else if (cp.charAt(_classPath.length()) == '/') {
                    rc = true;
                }
            } 
            return rc;
        }


        public boolean isClassPathEqual(String cp) {
            boolean rc = false;
            // The reference check covers two nulls; a null _classPath otherwise matches nothing.
            if(_classPath == cp) {
                rc = true;
            } else if(_classPath != null) {
                rc = _classPath.equals(cp);
            }
            return rc;
        }
        
        
        @Override
        public int compareTo(Entry entry) {
            String c1 = _classPath;
            String c2 = entry._classPath;

            if (c1 == c2) {
                return 0;
            }
            
            // Null sorts before every non-null class path.
            if (c1 == null) {
                return -1;
            } 

            if (c2 == null) {
                return 1;
            }
            
            return c1.compareTo(c2);
        }
    }
}

/*
 * Turns variable library transaction callbacks into database writes done on one background thread.
 * Callers put transaction start, create, update, delete and commit or rollback actions into a
 * bounded queue; creates and updates carry the variable encoded as XML along with its class path.
 * The worker is submitted to the executor on the first enqueue. It waits for a start action, opens
 * a Spring transaction, applies data actions through the DAO until a commit or rollback arrives,
 * and then ends the transaction. Callers return once an action is queued, before the database is
 * written.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarGetException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarMetaDataEnumRec;
import com.obmenix.botzware.interfaces.nbVarUpdateRec;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.lib.nbVarEncoder;
import com.obmenix.isxc.util.NamedRunnable;
import com.obmenix.varlib.VarLibPersister;
import com.obmenix.varlib.VarLibPersisterRecord;
import com.obmenix.varlib.VarLibRegistry;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class VarLibPersisterImpl implements VarLibPersister {

  /**
   * Bound on pending actions; put blocks the calling thread once this many are waiting.
   */
  private static final int MAX_QUEUED_ACTIONS = 100;

  private static final Logger log = Logger.getLogger(VarLibPersisterImpl.class);

  private VarLibRegistry _varLibRegistry;

  private VarLibDao _varLibDao;

  private Executor _executor;

  private PlatformTransactionManager _txManager;

  private Worker _worker;

  /**
   * Set on the first enqueue, so the worker is submitted to the executor exactly once.
   */
  private AtomicBoolean _started;

  public VarLibPersisterImpl(VarLibRegistry registry, 
                             VarLibDao dao, 
                             Executor executor, 
                             PlatformTransactionManager txManager) 
  {
    _varLibRegistry = registry;
    _varLibDao = dao;
    _executor = executor;
    _txManager = txManager;

    _worker = new Worker();
    _started = new AtomicBoolean();
  }

  public void varLibTransactionStart(nbVarAccessContext context) throws InterruptedException {
    put(new WorkerAction(WorkerAction.TX_START));
  }

  /**
   * Creates and both kinds of update return a record of the variable's metadata slots to the
   * caller. Deletes queue an action holding only the variable ID and return null; any other update
   * type queues nothing and returns null. If encoding throws nbVarGetException, nothing is queued
   * and the exception is rethrown.
   */
  public VarLibPersisterRecord varLibTransactionUpdate(nbVarAccessContext context, nbVarUpdateRec update)
    throws nbVarGetException, nbVarAccessDeniedException, InterruptedException, IOException
  {   
    WorkerAction action = null;
    VarLibPersisterRecord result = null;

    try {
      switch(update.getUpdateType()) 
      {
        case NBVARNEXTUPDATE_CREATE:
          result = new VarLibPersisterRecordImpl();
          action = createWorkerAction(context, update, true, result);
          break;
                      
        case NBVARNEXTUPDATE_UPDATE:
        case NBVARNEXTUPDATE_METAUPDATE:
          result = new VarLibPersisterRecordImpl();
          action = createWorkerAction(context, update, false, result);
          break;

        case NBVARNEXTUPDATE_DELETE:
          action = new WorkerAction(WorkerAction.DELETE, update.getVarID(), null, null);
          break;                  
      }
    }
    catch (nbVarGetException e) {
      System.err.println("Did not get varid: " + update.getVarID() + "; type = " + update.getUpdateType());
      throw e;
    }
    
    if (action != null) {
      put(action);
    }
    
    return result;
  }

  private WorkerAction createWorkerAction(final nbVarAccessContext context, 
                                          final nbVarUpdateRec update, 
                                          boolean isCreate,
                                          VarLibPersisterRecord record) 
  throws nbVarGetException, nbVarAccessDeniedException, IOException
  {
    String varId = update.getVarID();
    WorkerAction action = null;
    
    // Only variables whose type flags have the bit of value 8 set are encoded and persisted;
    // otherwise null is returned, nothing is queued, and the caller's record stays empty.
    if ((update.getVarTypeflags() & 8) != 0) {
      String clsid = update.getVarClassID();      
      // The class path is null when the registry's parent walk fails; only create actions store
      // it.
      String classpath = _varLibRegistry.getClassPath(context, clsid);
    
      StringWriter writer = new StringWriter();
    
      nbVarEncoder encoder = new nbVarEncoder();

      String guid = null;

      // When the flag bit of value 0x40 is set, the variable ID is also passed to the encoder as
      // the guid.
      if ((update.getVarTypeflags() & 0x40) != 0) {
        guid = update.getVarID();
      }

      encoder.setWriter(writer);    
      encoder.startVariable(update.getVarID(), 
                            clsid, 
                            null, 
                            update.getVarTypeflags(), 
                            guid);
      encoder.addValue(update.getVarValue());

      Enumeration<nbVarMetaDataEnumRec> slots = context.enumMetaDataSlot(varId, true);

      while (slots.hasMoreElements()) {
        nbVarMetaDataEnumRec slot = slots.nextElement();
        String slotId = slot.getSlotID();
        nbVarValue value = null;

        // Class-default slots are neither read nor encoded, but they still go into the record with
        // a null value.
        if (!slot.isClassDefault()) {
          value = context.getMetaDataSlot(varId, slotId, slot.getSlotType(), false);

          // Only non-transient slots whose value is non-null and not a var-null are written to the
          // XML, while the record receives every value read, including null and transient ones.
          if (value != null && !value.isVarNull()) {
            if (!slot.isTransient()) {
              encoder.addMetaDataSlot(slot.getSlotID(), value, false);  
            }
          }
        }

        record.add(slot, value); 
      }

      encoder.endVariable();

      if (isCreate) {
        action = new WorkerAction(WorkerAction.CREATE, varId, classpath, writer.toString());  
      }
      else {
        action = new WorkerAction(WorkerAction.UPDATE, varId, classpath, writer.toString()); 
      }                                                   
    }

    return action;
  }

  public void varLibTransactionComplete(nbVarAccessContext context, boolean commit) 
  throws InterruptedException 
  {
    put(new WorkerAction(commit ? WorkerAction.TX_COMMIT : WorkerAction.TX_ROLLBACK));
  }

  private void put(WorkerAction action) throws InterruptedException {
    // compareAndSet lets only the first caller submit the worker, even when several callers arrive
    // at once.
    if (_started.compareAndSet(false, true)) {
      _executor.execute(_worker);
    }

    // Blocks while the queue is full, and throws InterruptedException if interrupted while
    // waiting.
    _worker.put(action);
  }

  private class Worker extends NamedRunnable {

    /**
     * LinkedBlockingQueue is FIFO, so actions are applied in the order they were enqueued.
     */
    private BlockingQueue<WorkerAction> _actions = 
      new LinkedBlockingQueue<WorkerAction>(MAX_QUEUED_ACTIONS);

    public String getName() {
      return "VarLibPersister Worker";
    }

    public void put(WorkerAction action) throws InterruptedException {
      _actions.put(action);
    }

    protected void runInternal() {
      DefaultTransactionDefinition def = new DefaultTransactionDefinition();
      // PROPAGATION_REQUIRED joins a transaction already bound to this thread or else starts a new
      // one.
      def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);

      while (true) {
        try {
          WorkerAction action = null;

          // skip everything up to the start of the next transaction
          do {
            action = _actions.take();
          } 
          while (!action.isTransactionStart());
          
          // A transaction opens only once a start action is taken; data actions that arrive
          // outside a start and commit or rollback pair are dropped by the loop above.
          TransactionStatus status = _txManager.getTransaction(def);

          try {
            // The start action fails this test, so the loop first takes the action after it, and
            // it ends once a commit or rollback has been applied.
            while (!action.isTransactionComplete()) {
              action = _actions.take();

              if (action.isTransactionCommit()) {
                _txManager.commit(status);
              } 
              else if (action.isTransactionRollback()) {                
                _txManager.rollback(status);
              } 
              else {
                action.update(_varLibDao);
              }
            }
          } 
          catch (Exception e) {
            // Any failure of a data action rolls back the whole transaction and is rethrown to the
            // outer handler, which logs it; the rest of that transaction's actions are then
            // skipped until the next start.
            _txManager.rollback(status);
            throw e;
          }
        } 
        catch (InterruptedException e) {
          // An interrupt restores the flag and ends the worker thread.
          Thread.currentThread().interrupt();
          return;  
        }
        catch (Exception e) {
          // Logging and looping keeps the worker running for later transactions.
          log.warn("Received exception while persisting varlib objects", e);
        }
      }
    }
  }

  /**
   * One queued unit of work; the type constants choose between the three data actions and the
   * three transaction markers.
   */
  private static class WorkerAction {
    public static final int CREATE      = 0;
    public static final int UPDATE      = 1;
    public static final int DELETE      = 2;
    public static final int TX_START    = 3;
    public static final int TX_COMMIT   = 4;
    public static final int TX_ROLLBACK = 5;

    private int _type;
    private String _id;
    private String _classpath;
    private String _xml;

    public WorkerAction(int type) {
      _type = type;
    }

    public WorkerAction(int type, String id, String classpath, String xml) {
      _type = type;
      _id = id;
      _classpath = classpath;
      _xml = xml;
    }

    public boolean isTransactionStart() {
      return _type == TX_START;
    }

    public boolean isTransactionCommit() {
      return _type == TX_COMMIT;
    }

    public boolean isTransactionRollback() {
      return _type == TX_ROLLBACK;
    }

    public boolean isTransactionComplete() {
      return (isTransactionCommit() || isTransactionRollback());
    }

    /**
     * Only CREATE, UPDATE and DELETE call the DAO; marker types fall through the switch and do
     * nothing. UPDATE writes the XML without the class path.
     */
    public void update(VarLibDao dao) {
      if (log.isDebugEnabled()) {
        log.debug("Update varlib: " + toString());
      }

      switch (_type) {
        case CREATE:
          dao.create(_id, _classpath, _xml);
          break;

        case UPDATE:
          dao.update(_id, _xml);
          break;

        case DELETE:
          dao.delete(_id);
          break;         
      }
    }

    public String toString() {
      switch (_type) {
        case CREATE:
          return "create: " + _id;

        case UPDATE:
          return "update: " + _id;

        case DELETE:
          return "delete: " + _id;      

        case TX_START:
          return "tx start";

        case TX_COMMIT:
          return "tx commit";

        case TX_ROLLBACK:
          return "tx rollback";

        default:
          return "";
      }
    }
  }
}

/*
 * Gives the program one service for reading, writing, deleting and watching variables in an
 * nbVarLib store. Each operation opens its own access context and closes it in a finally block.
 * Writes use a floating context with an explicit start and commit of a transaction, while reads
 * use a fixed context with no transaction. Spring must set the template and registry before
 * afterPropertiesSet, which registers classes with the library and may start the update listener.
 * Listener registration goes to the shared AccessContextUpdateListener, and the failures that are
 * caught are rethrown as VarLibDataAccessException or DataRetrievalFailureException.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarContextException;
import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarEnumRec;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.Predicate;
import com.obmenix.varlib.AbstractVarLibListener;
import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.PersistentSet;
import com.obmenix.varlib.PersistentWrite;
import com.obmenix.varlib.VarLibDataAccessException;
import com.obmenix.varlib.VarLibListener;
import com.obmenix.varlib.VarLibRegistry;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.VarLibTemplate;
import com.obmenix.varlib.VarLibTransactionListener;
import com.obmenix.varlib.VarLibVerifier;
import com.obmenix.varlib.VarSlotQuery;
import com.obmenix.varlib.VarSlotQueryResult;
import com.obmenix.varlib.VarUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.dao.DataRetrievalFailureException;

public abstract class AbstractVarLibServiceImpl implements VarLibService, InitializingBean {

    /**
     * The logger is named after the runtime subclass, not this abstract class.
     */
    protected final Logger log = Logger.getLogger(getClass());

    /**
     * resolveRawNLSString searches these bundles in this order, and the first one holding the key
     * supplies the text.
     */
    private static final String[] NLS_BUNDLES = {
        "com.obmenix.varlib.model.ResourceBundle", "com.obmenix.varlib.model.devices.ResourceBundle"
    };

    /**
     * Has no setter of its own; it is taken from the template in setVarLibTemplate, so both always
     * come from the same template.
     */
    private nbVarLib _varLib;

    private VarLibRegistry _varLibRegistry;
    private VarLibTemplate _varLibTemplate;
    /**
     * Optional. When it is null, listener registration does nothing and afterPropertiesSet starts
     * nothing.
     */
    private AccessContextUpdateListener _accessContextUpdateListener;


    public nbVarLib getVarLib() {
        return _varLib;
    }


    public void setAccessContextUpdateListener(AccessContextUpdateListener listener) {
        _accessContextUpdateListener = listener;
    }


    /**
     * Must run before afterPropertiesSet and before any data call, because _varLib is set only
     * here.
     */
    public void setVarLibTemplate(VarLibTemplate template) {
        _varLib = template.getVarLib();
        _varLibTemplate = template;
    }


    public void setVarLibRegistry(VarLibRegistry varLibRegistry) {
        _varLibRegistry = varLibRegistry;
    }


    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring calls this after the setters, so the registry and template must be set by then,
        // or this line throws a NullPointerException.
        _varLibRegistry.registerClassesWithVarLib(_varLib);
        if(_accessContextUpdateListener != null) {
            // The listener itself decides whether to start now; without a persister it waits until
            // the first listener is added.
            _accessContextUpdateListener.startIfNecessary();
        }
    }


    @Override
    public int createOrUpdate(Persistent variable) {
        // The initial 1 is always overwritten by the template's return value; the failure path
        // throws instead of returning.
        int rc = 1;
        nbVarAccessContext context = null;
        try {
            // Closing in the finally block releases the context whether or not the commit was
            // reached.
            context = _varLib.createFloatingContextCheckClsDef();
            context.startTransactionContext();

            rc = _varLibTemplate.createOrUpdate(context, variable);

            context.commitTransactionContext();
        } catch(nbVarException e) {
            // Only nbVarException is translated here; the message carries the class path and id of
            // the variable.
            throw new VarLibDataAccessException("Error creating or updating variable: classpath = " + 
                            variable.getClassPath() + "; id = " + variable.getId(), e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }
        return rc;
    }


    @Override
    public void update(Persistent variable) {
        nbVarAccessContext context = null;
        try {
            context = _varLib.createFloatingContextCheckClsDef();

            String varId = variable.getId();
            // Null when no verifier is registered for the variable's class; verification is then
            // skipped.
            VarLibVerifier verifier = _varLibRegistry.getVarLibVerifier(variable);

            // If the variable does not exist, nothing is written and no error is raised, because
            // update never creates. Use createOrUpdate to create.
            if(context.testExistsVariable(varId)) {
                context.startTransactionContext();

                if(verifier != null) {
                    // Verification runs after the transaction starts but before the write, so an
                    // exception from it skips both the write and the commit.
                    verifier.verify(variable);
                }

                context.updateVariable(varId, variable.getValue());
                // The metadata slots are merged in the same transaction as the value, so both are
                // committed together.
                _varLibTemplate.mergeMetaDataSlotValues(context, variable, true);
                
                context.commitTransactionContext();
            }
        } catch (nbVarException e) {
            throw new VarLibDataAccessException("Error updating variable: classpath = " + 
                            variable.getClassPath() + "; id = " + variable.getId(), e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }
    }


    @Override
    public void setSlotValue(String varId, String slotId, nbVarValue value) {
        // A null id or slot id makes the call do nothing, without an error.
        if(varId != null && slotId != null) {
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFloatingContextCheckClsDef();
                context.startTransactionContext();

                _varLibTemplate.updateMetaDataSlotValue(context, varId, slotId, value);
                
                context.commitTransactionContext();
            } catch(nbVarException e) {
                throw new VarLibDataAccessException("Error setting metadata slot: id = " + 
                                varId + "; name = " + slotId + "; value = " + value, e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }
    }


    @Override
    public void write(PersistentWrite write) {
        // A new executor over the shared template is made for each call, and the write object
        // drives it.
        PersistentWriteExecutorImpl executor = new PersistentWriteExecutorImpl(_varLibTemplate);
        write.execute(executor);
    }


    @Override
    public boolean exists(String id) {
        boolean exists = false;

        nbVarAccessContext context = null;
        try {
            // Reads use a fixed context and never start a transaction.
            context = _varLib.createFixedContext();
            exists = context.testExistsVariable(id);
        } catch (nbVarContextException e) {
            // Only a failure to create the context is caught and translated here.
            throw new DataRetrievalFailureException("Error creating fixed context. ", e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }

        return exists;
    }


    @Override
    public void delete(String id) {
        if(id != null) {
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFloatingContext();
                context.startTransactionContext();
    
                context.deleteVariable(id);
                
                context.commitTransactionContext();
            } catch(nbVarException e) {
                throw new VarLibDataAccessException("Error deleting variable: id = " + id, e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }
    }


    @Override
    public void delete(Collection<String> ids) {
        // A null or empty collection returns without opening a context.
        if(ids != null && ids.size() > 0) {
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFloatingContext();
                context.startTransactionContext();
    
                // All deletes share one transaction. A failure on any id skips the commit, and the
                // message lists the whole collection.
                for(String id : ids) {
                    context.deleteVariable(id);
                }
                
                context.commitTransactionContext();
            } catch(nbVarException e) {
                throw new VarLibDataAccessException("Error deleting collection of variables: " + ids, e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }
    }


    @Override
    public Persistent getById(String id) {
        Persistent p = null;

        nbVarAccessContext context = null;
        try {
            context = _varLib.createFixedContext();
            p = _varLibTemplate.getPersistent(context, id);
        } catch (nbVarContextException e) {
            throw new DataRetrievalFailureException("Error creating fixed context. ", e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }
        return p;
    }
    

    @Override
    public <T extends Persistent> PersistentSet<T> getByClassAndSlot(Class<T> clazz, String slot, nbVarValue value) {
        return getByClass(clazz, slot, value);
    }


    @Override
    public <T extends Persistent> PersistentSet<T> getByClass(Class<T> clazz) {
        return getByClass(clazz, null, null);
    }
    
    private <T extends Persistent> PersistentSet<T> getByClass(Class<T> clazz, 
                                String slot, nbVarValue value) {
        PersistentSet<T> result = null;
        // A class unknown to the registry gives an empty set without any query.
        String bwClassPath = _varLibRegistry.getClassPathFromClass(clazz);
        if(bwClassPath != null) {
            result = getByClassPath(bwClassPath, slot, value);
        } else {
            result = new PersistentSetImpl<T>();
        }
        return result;
    }


    /**
     * Every variable of the class is loaded before the predicate is tested, so the cost grows with
     * the class size, not with the number of matches. A context failure throws here, as it does
     * in getByClassPath.
     */
    @Override
    public <T extends Persistent> PersistentSet<T> getByClass(Class<T> clazz, Predicate<T> predicate) {
        // Never null: when the class cannot be resolved, the empty set is returned.
        PersistentSet<T> result = new PersistentSetImpl<T>();

        String bwClassPath = _varLibRegistry.getClassPathFromClass(clazz);
        // Null when the class is not registered or its class path converts to no class id; both
        // cases skip the query.
        String classId = bwClassPath != null ? VarUtils.convertClassPathToClassId(bwClassPath) : null;

        if(bwClassPath != null && classId != null) {
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFixedContext();
                context.setFiltersContext(0, 0, classId);
                Enumeration<nbVarEnumRec> en = context.enumVariable();

                while (en.hasMoreElements()) {
                    nbVarEnumRec e = en.nextElement();
                    Persistent p = _varLibTemplate.getPersistent(context, e.getVarID());
                    // A null predicate accepts every variable. The cast to T is unchecked, and
                    // variables the template cannot build (null) are dropped.
                    if(p != null && (predicate == null || predicate.evaluate((T) p))) {
                        ((PersistentSet) result).add(p);
                    }
                }
            } catch (nbVarContextException e) {
                throw new DataRetrievalFailureException("Error creating fixed context", e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }

        return result;
    }


    @Override
    public <T extends Persistent> PersistentSet<T> getByClassPath(String bwClassPath) {
        return getByClassPath(bwClassPath, null, null);
    }


    private <T extends Persistent> PersistentSet<T> getByClassPath(String bwClassPath, 
                String slot, nbVarValue slotMatch) {
        // Never null: a null class path, or one that converts to a null class id, returns this
        // empty set.
        PersistentSet<T> result = new PersistentSetImpl<T>();
        
        String classId = bwClassPath != null ? VarUtils.convertClassPathToClassId(bwClassPath) : null;
        if(bwClassPath != null && classId != null) {
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFixedContext();
                context.setFiltersContext(0, 0, classId);

                if(slot != null) {
                    // The slot filter only narrows the enumeration, and slotMatch is passed on as
                    // given, null included.
                    context.addMetaDataSlotFilterContext(slot, slotMatch);
                }

                Enumeration<nbVarEnumRec> en = context.enumVariable();

                while (en.hasMoreElements()) {
                    nbVarEnumRec e = en.nextElement();
                    // Each enumerated id is read separately through the template on the same
                    // context.
                    Persistent p = _varLibTemplate.getPersistent(context, e.getVarID());
                    if(p != null) {
                        ((PersistentSet) result).add(p);
                    }
                }
            } catch (nbVarContextException e) {
                throw new DataRetrievalFailureException("Error creating fixed context", e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }
        return result;
    }


    @Override
    public Persistent instantiate(String classpath) {
        return _varLibRegistry.instantiate(classpath);
    }


    @Override
    public void addVarLibListener(VarLibListener l) {
        if(_accessContextUpdateListener != null) {
            _accessContextUpdateListener.addVarLibListener(l);
        }
    }


    @Override
    public void removeVarLibListener(VarLibListener l) {
        if(_accessContextUpdateListener != null) {
            _accessContextUpdateListener.removeVarLibListener(l);
        }
    }


    @Override
    public <T extends Persistent> PersistentSet<T> getByClassPathAndSlot(String classPath, String slot, nbVarValue value) {
        return getByClassPath(classPath, slot, value);
    }


    @Override
    public <T extends Persistent<nbVarValue>> Set<String> getIdsByClassPath(Class<T> clazz) {
        return getIdsByClassPathAndSlot(_varLibRegistry.getClassPathFromClass(clazz), null, null);
    }


    @Override
    public <T extends Persistent<nbVarValue>> Set<String> getIdsByClassAndSlot(Class<T> clazz, String slot, nbVarValue value) {
        return getIdsByClassPathAndSlot(_varLibRegistry.getClassPathFromClass(clazz), slot, value);
    }


    /**
     * Like getByClassPath, but only the ids are read. A null slot adds no slot filter.
     */
    @Override
    public Set<String> getIdsByClassPathAndSlot(String bwClassPath, String slot, nbVarValue slotMatch) {
        // A LinkedHashSet keeps the enumeration order and drops repeated ids.
        Set<String> result = new LinkedHashSet<String>();

        if(bwClassPath != null) {
            String classId = VarUtils.convertClassPathToClassId(bwClassPath);
            nbVarAccessContext context = null;
            try {
                context = _varLib.createFixedContext();
                context.setFiltersContext(0, 0, classId);

                if(slot != null) {
                    context.addMetaDataSlotFilterContext(slot, slotMatch);
                }

                Enumeration<nbVarEnumRec> en = context.enumVariable();
                while (en.hasMoreElements()) {
                    result.add(en.nextElement().getVarID());
                }
            } catch (nbVarContextException e) {
                throw new DataRetrievalFailureException("Error creating fixed context", e);
            } finally {
                if(context != null) {
                    context.closeContext();
                }
            }
        }
        return result;
    }


    @Override
    public VarSlotQueryResult getVarSlot(VarSlotQuery query) {
        ArrayList<VarSlotQuery> queries = new ArrayList<VarSlotQuery>();
        queries.add(query);
        // getVarSlots adds exactly one result per query, so for this one-element list next()
        // always has an element.
        return getVarSlots(queries).iterator().next();
    }


    /**
     * All slots are read in one fixed context. A missing variable or slot gives a result whose
     * isSuccess is false.
     */
    @Override
    public Collection<VarSlotQueryResult> getVarSlots(Collection<VarSlotQuery> queries) {
        Collection<VarSlotQueryResult> results = new ArrayList<VarSlotQueryResult>();

        nbVarAccessContext context = null;
        try {
            context = _varLib.createFixedContext();
            for(VarSlotQuery query : queries) {
                // The result is created before the read, so a failed read still appears in the
                // output, marked unsuccessful, and the loop goes on to the next query.
                VarSlotQueryResultImpl result = new VarSlotQueryResultImpl(query.getVarId(), query.getSlotKey());
                try {
                    result.setSlotValue(context.getMetaDataSlot(query.getVarId(), query.getSlotKey(), 
                                    query.getSlotValueType(), true));
                } catch(nbVarException e) {
                    result.setSuccess(false);
                }
                results.add(result);
            }
        } catch (nbVarContextException e) {
            throw new DataRetrievalFailureException("Error creating fixed context", e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }
        return results;
    }


    /**
     * Returns null when the variable does not exist.
     */
    @Override
    public nbVarValue getVarValue(String id) {
        nbVarValue value = null;

        nbVarAccessContext context = null;
        try {
            context = _varLib.createFixedContext();
            if(context.testExistsVariable(id)) {
                // Existence is checked first, so a missing variable yields null instead of a read
                // exception.
                value = context.getFullVariable(id).getVarValue();
            }
        } catch (nbVarException e) {
            throw new DataRetrievalFailureException("Error getting variable value: id = " + id, e);
        } finally {
            if(context != null) {
                context.closeContext();
            }
        }
        return value;
    }


    @Override
    public String resolveRawNLSString(String specifier) {
        // The key doubles as the default, so an unknown key comes back unchanged: "foo" missing
        // from both bundles returns "foo".
        return resolveRawNLSString(specifier, specifier);
    }


    /**
     * Looks the key up in the library's own texts, those of the model package first.
     */
    @Override
    public String resolveRawNLSString(String specifier, String defaultValue) {
        for(String bundle : NLS_BUNDLES) {
            try {
                // getBundle and getString both throw MissingResourceException, one for a missing
                // bundle and one for a missing key, so either case falls through to the next
                // bundle.
                return ResourceBundle.getBundle(bundle).getString(specifier);
            } catch (MissingResourceException e) {
                // Not in this bundle; try the next one.
            }
        }
        // Reached only when no bundle holds the key.
        return defaultValue;
    }


    /**
     * A listener that is both kinds is added as each kind its concern names.
     */
    @Override
    public void addVarLibListener(AbstractVarLibListener l, VarLibEventListenerConcern concern) {
        // Example: with concern REALTIME and a listener that implements both interfaces, this test
        // passes and the next fails, so it is added only as a realtime listener. Any other concern
        // value passes both tests, and a listener that implements neither is added nowhere.
        if(concern != VarLibEventListenerConcern.TRANSACTIONS && l instanceof VarLibListener) {
            addVarLibListener((VarLibListener) l);
        }
        if(concern != VarLibEventListenerConcern.REALTIME && l instanceof VarLibTransactionListener) {
            addVarLibListener((VarLibTransactionListener) l);
        }
    }


    @Override
    public void addVarLibListener(VarLibTransactionListener l) {
        // Without an update listener, transaction listeners are silently not registered.
        if(_accessContextUpdateListener != null) {
            _accessContextUpdateListener.addVarLibTransactionListener(l);
        }
    }


    @Override
    public void removeVarLibListener(VarLibTransactionListener l) {
        if(_accessContextUpdateListener != null) {
            _accessContextUpdateListener.removeVarLibTransactionListener(l);
        }
    }


    @Override
    public String toString() {
        // Reads _varLib, so it needs setVarLibTemplate to have run.
        return "VarLibService: " + _varLib.getNamespaceID();
    }


}

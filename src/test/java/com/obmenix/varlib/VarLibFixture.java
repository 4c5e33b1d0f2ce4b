package com.obmenix.varlib;

import com.obmenix.botzware.impl.nbVarLibImpl;
import com.obmenix.varlib.impl.AccessContextUpdateListener;
import com.obmenix.varlib.impl.ServerVarLibServiceImpl;
import com.obmenix.varlib.impl.VarLibRegistryImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The library wired as the README's example wires it, on the in-memory store. close() stops the
 * threads its executor started.
 */
public class VarLibFixture implements AutoCloseable {

    public final nbVarLibImpl varLib = new nbVarLibImpl("ISXC");
    public final VarLibRegistryImpl registry = new VarLibRegistryImpl();
    public final VarLibTemplate template = new VarLibTemplate(varLib, registry);
    public final List<Thread> threads = new CopyOnWriteArrayList<Thread>();
    public final Executor executor = task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        threads.add(thread);
        thread.start();
    };
    public final ServerVarLibServiceImpl service = new ServerVarLibServiceImpl();

    public VarLibFixture() throws Exception {
        registry.afterPropertiesSet();
        service.setVarLibTemplate(template);
        service.setVarLibRegistry(registry);
    }

    /**
     * Registers the class paths and starts what needs starting.
     */
    public VarLibService start() throws Exception {
        return start(null);
    }

    /**
     * @param persister handed to the update listener; may be null
     */
    public VarLibService start(VarLibPersister persister) throws Exception {
        service.setAccessContextUpdateListener(new AccessContextUpdateListener(template, registry, executor, persister));
        service.afterPropertiesSet();
        return service;
    }

    /**
     * Waits until the update listener's thread waits for updates, so that it hears every change
     * made after this returns.
     */
    public void awaitListening() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Thread thread : threads) {
                if (thread.getName().startsWith("AccessContextUpdateListener") && thread.getState() == Thread.State.TIMED_WAITING) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("The update listener does not listen");
    }

    @Override
    public void close() {
        for (Thread thread : threads) {
            thread.interrupt();
        }
    }
}

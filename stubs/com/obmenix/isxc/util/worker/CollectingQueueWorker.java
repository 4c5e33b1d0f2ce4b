/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util.worker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * A daemon thread, started at construction, that hands what was queued to the list processor
 * once per period (nothing when nothing came).
 */
public class CollectingQueueWorker<T> {

    protected static Logger LOGGER = Logger.getLogger(CollectingQueueWorker.class);

    protected volatile boolean continueProcessing = true;

    private final BlockingQueue<T> _queue = new LinkedBlockingQueue<T>();
    private final Thread _thread;

    public CollectingQueueWorker(final ListProcessor<T> processor, String threadName, final long periodMillis, String jmxName) {
        _thread = new Thread(threadName) {
            public void run() {
                while (continueProcessing) {
                    try {
                        Thread.sleep(periodMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                    List<T> items = new ArrayList<T>();
                    _queue.drainTo(items);
                    if (!items.isEmpty()) {
                        try {
                            processor.process(items);
                        } catch (RuntimeException e) {
                            LOGGER.warn("List processor failed", e);
                        }
                    }
                }
            }
        };
        _thread.setDaemon(true);
        _thread.start();
    }

    public boolean queue(T item) {
        return continueProcessing && _queue.offer(item);
    }

    public int getQueueSize() {
        return _queue.size();
    }

    public void stopWorking() {
        continueProcessing = false;
        _thread.interrupt();
    }
}

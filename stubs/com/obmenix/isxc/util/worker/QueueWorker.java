/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util.worker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * A thread, started at construction, that takes the queued items and hands each to the
 * processor.
 */
public class QueueWorker<T> {

    protected static Logger LOGGER = Logger.getLogger(QueueWorker.class);

    protected volatile boolean continueProcessing = true;

    private final BlockingQueue<T> _queue;
    private final Thread _thread;

    /**
     * @param daemon whether the thread is a daemon thread
     * @param maxQueueSize the most items waiting at once; 0 for no limit
     * @param jmxName a management name, not used here
     */
    public QueueWorker(final Processor<T> processor, String threadName, boolean daemon, int maxQueueSize, String jmxName) {
        _queue = new LinkedBlockingQueue<T>(maxQueueSize > 0 ? maxQueueSize : Integer.MAX_VALUE);
        _thread = new Thread(threadName) {
            public void run() {
                while (continueProcessing) {
                    try {
                        processor.process(_queue.take());
                    } catch (InterruptedException e) {
                        return;
                    } catch (RuntimeException e) {
                        LOGGER.warn("Processor failed", e);
                    }
                }
            }
        };
        _thread.setDaemon(daemon);
        _thread.start();
    }

    /**
     * False when the worker is stopped or its queue is full.
     */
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

/*
 * Records single and batched events into two queues that the listener thread fills and the test
 * drains. next and nextTransaction wait up to ten seconds and return null when nothing came, so a
 * missing event shows as a null rather than a hang.
 */
package com.obmenix.varlib;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A listener of one class path that keeps what it hears, for tests to take in order.
 */
public class RecordingListener implements VarLibListener, VarLibTransactionListener {

    private final String _classPath;
    /**
     * Public so a test can check that a queue stayed empty without waiting.
     */
    public final BlockingQueue<VarLibEvent> events = new LinkedBlockingQueue<VarLibEvent>();
    public final BlockingQueue<VarLibTransactionEvent> transactions = new LinkedBlockingQueue<VarLibTransactionEvent>();

    public RecordingListener(String classPath) {
        _classPath = classPath;
    }

    @Override
    public String getVarLibClassPath() {
        return _classPath;
    }

    @Override
    public void varLibUpdate(VarLibEvent event) {
        events.add(event);
    }

    @Override
    public void varLibUpdate(VarLibTransactionEvent event) {
        transactions.add(event);
    }

    public VarLibEvent next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    public VarLibTransactionEvent nextTransaction() throws InterruptedException {
        return transactions.poll(10, TimeUnit.SECONDS);
    }
}

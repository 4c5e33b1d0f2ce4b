/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

/**
 * Runs runInternal on a thread that carries getName while it runs.
 */
public abstract class NamedRunnable implements Runnable {

    protected abstract String getName();

    protected abstract void runInternal();

    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(getName());
        try {
            runInternal();
        } finally {
            thread.setName(oldName);
        }
    }
}

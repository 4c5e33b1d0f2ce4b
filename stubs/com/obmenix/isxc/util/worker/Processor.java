/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util.worker;

/**
 * Handles the items a QueueWorker takes, one at a time.
 */
public interface Processor<T> {
    void process(T item);
}

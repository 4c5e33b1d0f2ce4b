/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util.worker;

import java.util.List;

/**
 * Handles what a CollectingQueueWorker collected over one period.
 */
public interface ListProcessor<T> {
    void process(List<T> items);
}

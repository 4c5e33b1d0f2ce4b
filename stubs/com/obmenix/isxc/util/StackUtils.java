/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.util.Arrays;

public final class StackUtils {
    private StackUtils() {
    }

    /**
     * The caller's stack, innermost first, at most the given number of frames.
     */
    public static StackTraceElement[] getStackElements(int frames) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return Arrays.copyOfRange(stack, 1, Math.min(stack.length, frames + 1));
    }
}

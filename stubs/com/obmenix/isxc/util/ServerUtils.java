/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

public final class ServerUtils {
    private ServerUtils() {
    }

    /**
     * The id of the server's own virtual device, which owns server-made alerts.
     */
    public static String getDefaultVirtualBotId() {
        return "nbVirtualBot";
    }
}

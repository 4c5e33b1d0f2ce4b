/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

/**
 * How a device is reached.
 */
public interface Host {
    String getIpAddress();

    String getHostName();

    int getPort();

    boolean isSSL();

    boolean isContactAsHostName();
}

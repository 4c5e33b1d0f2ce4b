/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

public class HostImpl implements Host {
    private final String _ipAddress;
    private final String _hostName;
    private final int _port;
    private final boolean _ssl;
    private final boolean _contactAsHostName;
    private String _botId;
    private boolean _postOnly;

    public HostImpl(String ipAddress, String hostName, int port, boolean ssl, boolean contactAsHostName) {
        _ipAddress = ipAddress;
        _hostName = hostName;
        _port = port;
        _ssl = ssl;
        _contactAsHostName = contactAsHostName;
    }

    public void setBotId(String botId) {
        _botId = botId;
    }

    public void setIsPostOnly(boolean postOnly) {
        _postOnly = postOnly;
    }

    public String getIpAddress() {
        return _ipAddress;
    }

    public String getHostName() {
        return _hostName;
    }

    public int getPort() {
        return _port;
    }

    public boolean isSSL() {
        return _ssl;
    }

    public boolean isContactAsHostName() {
        return _contactAsHostName;
    }
}

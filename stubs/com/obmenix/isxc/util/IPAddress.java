/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * An IPv4 or IPv6 address parsed from its text; anything else is refused. No name is looked up.
 */
public class IPAddress {
    public IPAddress(String text) {
        if (text == null || !(text.matches("(\\d{1,3}\\.){3}\\d{1,3}") || text.matches("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*"))) {
            throw new IllegalArgumentException("Not an IP address: " + text);
        }
        for (String octet : text.contains(":") ? new String[0] : text.split("\\.")) {
            if (Integer.parseInt(octet) > 255) {
                throw new IllegalArgumentException("Not an IP address: " + text);
            }
        }
        try {
            InetAddress.getByName(text);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not an IP address: " + text, e);
        }
    }
}

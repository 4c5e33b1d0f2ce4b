/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A bounded, thread-safe pool of shared strings: mark adds one, get returns the shared copy.
 */
public class Interner {
    private static final int CAPACITY = 10000;

    private final ConcurrentMap<String, String> _strings = new ConcurrentHashMap<String, String>();

    public boolean isAtCapacity() {
        return _strings.size() >= CAPACITY;
    }

    public void mark(String text) {
        if (text != null) {
            _strings.putIfAbsent(text, text);
        }
    }

    /**
     * The shared copy of the text, or the text itself when it was never marked.
     */
    public String get(String text) {
        String shared = text == null ? null : _strings.get(text);
        return shared != null ? shared : text;
    }
}

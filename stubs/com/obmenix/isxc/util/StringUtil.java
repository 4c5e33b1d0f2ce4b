/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static String join(String[] parts, char separator) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            buf.append(parts[i]);
        }
        return buf.toString();
    }
}

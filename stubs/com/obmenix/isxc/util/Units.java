/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.util.Locale;

public final class Units {
    private Units() {
    }

    /**
     * A GPS position as text, for example "42.36000 N, 71.06000 W".
     */
    public static String gps(double latitude, double longitude) {
        return String.format(Locale.ROOT, "%.5f %s, %.5f %s", Math.abs(latitude), latitude < 0 ? "S" : "N",
                Math.abs(longitude), longitude < 0 ? "W" : "E");
    }
}

/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders texts by the default locale's collation; a null text sorts as "".
 */
public class NLSComparator implements Comparator<String> {
    private static final NLSComparator INSTANCE = new NLSComparator();

    private final Collator _collator = Collator.getInstance();

    public static NLSComparator getInstance() {
        return INSTANCE;
    }

    public int compare(String first, String second) {
        return _collator.compare(first == null ? "" : first, second == null ? "" : second);
    }
}

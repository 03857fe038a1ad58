// Stand-in for the base translation plug-in.
package com.e1c.langtool.common;

/** String helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}

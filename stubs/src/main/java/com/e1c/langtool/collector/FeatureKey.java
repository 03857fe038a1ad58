// Stand-in for the base translation plug-in.
package com.e1c.langtool.collector;

import java.util.List;

/** The key of a translatable feature: its segments, written joined by '.'. */
public final class FeatureKey {
    private final List<String> segments;

    private FeatureKey(List<String> segments) {
        this.segments = segments;
    }

    /** Makes a key from its string form; an empty string gives a key of no segments. */
    public static FeatureKey fromString(String key) {
        return new FeatureKey(key.isEmpty() ? List.of() : List.of(key.split("\\.", -1))); //$NON-NLS-1$
    }

    public List<String> getSegments() {
        return segments;
    }

    public int compareToIgnoreCase(FeatureKey other) {
        return toString().compareToIgnoreCase(other.toString());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FeatureKey && segments.equals(((FeatureKey) obj).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments); //$NON-NLS-1$
    }
}

// Stand-in for the base translation plug-in: a collector names its source and collects nothing.
package com.e1c.langtool.collector;

import com.e1c.langtool.TranslationSource;

/** Collects the feature values of one source. */
public class FeatureValueCollector {
    private final TranslationSource source;

    public FeatureValueCollector(TranslationSource source) {
        this.source = source;
    }

    public TranslationSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "collector of " + source; //$NON-NLS-1$
    }
}

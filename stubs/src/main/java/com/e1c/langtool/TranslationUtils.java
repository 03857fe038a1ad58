// Stand-in for the base translation plug-in.
package com.e1c.langtool;

import org.eclipse.core.resources.IFile;

/** Translation helpers. */
public final class TranslationUtils {
    private TranslationUtils() {
    }

    public static TranslationSource getTranslationSource(IFile file) {
        return new TranslationSource(file);
    }
}

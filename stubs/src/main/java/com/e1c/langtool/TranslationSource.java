// Stand-in for the base translation plug-in: the source that collectors read.
package com.e1c.langtool;

import org.eclipse.core.resources.IFile;

/** A translation source: the V8 file that holds the translatable features. */
public class TranslationSource {
    private final IFile file;

    public TranslationSource(IFile file) {
        this.file = file;
    }

    public IFile getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file.getFullPath().toString();
    }
}

/*
 * Immutable bundle of what every check needs about one dictionary file: the file, its segment
 * name, the language, the project settings and the parsed rows. The validator builds one per
 * segment file and hands the same instance to each check for each row of that file.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.resourcestorage.ITranslationsFile;

import org.eclipse.core.resources.IFile;

/**
 * Keeps common objects for all checks
 *
 */
public class CheckContext {

    private final IFile file;

    /**
     * Segment name from the storage id; the duplicate-key check records it as the place where a
     * key was seen.
     */
    private final String segment;

    private final TranslateLanguage language;

    private final CommonStorageValidator.ProjectSettings settings;

    private final ITranslationsFile translationFile;

    public CheckContext(IFile file, String segment, TranslateLanguage language,
            CommonStorageValidator.ProjectSettings settings, ITranslationsFile translationFile) {
        this.file = file;
        this.segment = segment;
        this.language = language;
        this.settings = settings;
        this.translationFile = translationFile;
    }

    public IFile getFile() {
        return file;
    }

    public String getSegment() {
        return segment;
    }

    public TranslateLanguage getLanguage() {
        return language;
    }

    public CommonStorageValidator.ProjectSettings getSettings() {
        return settings;
    }

    public ITranslationsFile getTranslationFile() {
        return translationFile;
    }

}

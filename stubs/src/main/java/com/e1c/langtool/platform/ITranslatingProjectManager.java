// Stand-in for the base translation plug-in.
package com.e1c.langtool.platform;

import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.resources.IProject;

/** Knows which projects are translating, their languages and the language projects holding them. */
public interface ITranslatingProjectManager {

    /** Tells that {@code project} is translated to {@code language}, its files held by {@code languageProject}. */
    void setTranslating(IProject project, TranslateLanguage language, IProject languageProject);

    /** The translating project of a V8 project, or null. */
    ITranslatingProject getProject(IProject project);

    /** The project holding the translation files of a language, or null. */
    IProject getLanguageProject(ITranslatingProject project, TranslateLanguage language);

    /** The translating project whose translations a language project holds. */
    Optional<ITranslatingProject> getTranslatingForExternalProject(IProject languageProject);

    /** The languages a language project holds. */
    Collection<TranslateLanguage> getLanguagesForExternalProject(IProject languageProject);
}

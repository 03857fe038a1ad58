// Stand-in for the base translation plug-in.
package com.e1c.langtool.platform;

import java.util.Collection;

import org.eclipse.core.resources.IProject;

/** A V8 project being translated. */
public interface ITranslatingProject {
    IProject getProject();

    boolean isTranslating();

    Collection<TranslateLanguage> getLanguages();
}

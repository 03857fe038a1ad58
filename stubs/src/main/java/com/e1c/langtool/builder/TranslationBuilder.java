// Stand-in for the base translation plug-in: a builder that records one storage row a language for each source file.
package com.e1c.langtool.builder;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.inject.Inject;

/** The translation builder: hands each resource of the build to {@link #processResource}. */
public class TranslationBuilder extends IncrementalProjectBuilder {

    @Inject
    protected ITranslatingProjectManager translatingProjectManager;

    @Inject
    private IProjectTranslationStorage storage;

    protected ITranslatingProject getTranslatingProject() {
        return translatingProjectManager.getProject(getProject());
    }

    @Override
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
        IResourceDelta delta = getDelta(getProject());
        if (kind == FULL_BUILD || delta == null) {
            getProject().accept(resource -> processResource(resource, ActionType.ADD, monitor));
        } else {
            delta.accept(d -> d.getKind() != IResourceDelta.REMOVED
                    && processResource(d.getResource(), ActionType.UPDATE, monitor));
        }
        return null;
    }

    /**
     * Processes a resource: a source file gets one row a language of the translating project.
     *
     * @return whether to go on into the resource's children
     */
    protected boolean processResource(IResource resource, ActionType actionType, IProgressMonitor monitor) {
        if (resource.getType() != IResource.FILE) {
            return true;
        }
        ITranslatingProject translating = getTranslatingProject();
        if (translating != null) {
            for (TranslateLanguage language : translating.getLanguages()) {
                storage.addTranslation(new IProjectTranslationStorage.Row(translating.getProject().getName(),
                        language.getLanguageCode(), resource.getFullPath().toString()));
            }
        }
        return false;
    }
}

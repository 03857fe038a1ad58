// Stand-in for the base translation plug-in: a builder that reports the changed files to the change manager.
package com.e1c.langtool.sync;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.sync.change.SourceChangeManager;
import com.google.inject.Inject;

/** The synchronization builder. */
public class SynchronizationBuilder extends IncrementalProjectBuilder {

    @Inject
    protected ITranslatingProjectManager projectManager;

    @Inject
    private SynchronizationService synchronizationService;

    protected ITranslatingProject getTranslatingProject() {
        return projectManager.getProject(getProject());
    }

    /** The change manager of the translating project. */
    protected SourceChangeManager getSourceChangeManager() {
        return synchronizationService.getSourceChangeManager(getTranslatingProject().getProject());
    }

    @Override
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
        IResourceDelta delta = getDelta(getProject());
        if (kind == FULL_BUILD || delta == null) {
            fullBuild(monitor);
        } else {
            SyncResourceVisitor visitor = new SyncResourceVisitor(getSourceChangeManager(), monitor);
            delta.accept(d -> visitor.visit(d.getResource()));
        }
        return null;
    }

    protected void fullBuild(IProgressMonitor monitor) throws CoreException {
        getProject().accept(new SyncResourceVisitor(getSourceChangeManager(), monitor));
    }
}

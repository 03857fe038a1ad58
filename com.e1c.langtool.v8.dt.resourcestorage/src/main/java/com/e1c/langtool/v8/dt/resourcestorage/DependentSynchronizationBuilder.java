/*
 * Synchronization builder for a project that is registered as external to a translating project.
 * It uses that translating project when the mapping exists. A full build walks every resource of
 * the project with change notifications muted, then unmutes with one MarkToSynchronize event for
 * the project. Clean does nothing.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.sync.SyncResourceVisitor;
import com.e1c.langtool.sync.SynchronizationBuilder;
import com.e1c.langtool.sync.change.ChangeEvent;
import com.e1c.langtool.sync.change.PostChangeListener;
import com.e1c.langtool.sync.change.SourceChangeManager;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;

import java.util.Optional;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The dependent synchronization builder.
 */
public class DependentSynchronizationBuilder
    extends SynchronizationBuilder
{

    /** The builder ID. */
    public static final String BUILDER_ID = "com.e1c.langtool.v8.dt.resourcestorage.dependentSynchronizationBuilder"; //$NON-NLS-1$

    /**
     * Creates a new instance.
     */
    public DependentSynchronizationBuilder() {
        // The builder is created through its no-argument constructor, so its injected fields are
        // filled here from the plugin's injector.
        Activator.getDefault()
            .getInjector()
            .injectMembers(this);
    }

    @Override
    protected ITranslatingProject getTranslatingProject() {
        // The external-project mapping wins. If this project has no mapping, the base class's
        // choice is used.
        Optional<ITranslatingProject> translating = projectManager.getTranslatingForExternalProject(getProject());
        return translating.orElse(super.getTranslatingProject());
    }

    @Override
    protected void fullBuild(IProgressMonitor monitor)
        throws CoreException
    {
        SourceChangeManager changeManager = getSourceChangeManager();
        // The manager stays muted for the whole walk. A single event is passed when it is unmuted
        // afterwards.
        changeManager.mute();
        try {
            getProject().accept(new SyncResourceVisitor(changeManager, monitor));
        } catch (CoreException e) {
            // A failed visit is only logged and not rethrown, so the unmute step below still runs.
            Activator.logError(e);
        }

        // The event carries the project's own project-relative path. In Eclipse that is the empty
        // path, which stands for the project root.
        changeManager.unmute(new ChangeEvent(changeManager, PostChangeListener.ChangeEventType.MarkToSynchronize,
            getProject().getProjectRelativePath()));
    }

    /**
     * Overridden so that the base class's clean logic is not run for this builder.
     */
    @Override
    protected void clean(IProgressMonitor monitor)
        throws CoreException
    {
        // Intentionally does nothing
    }

}

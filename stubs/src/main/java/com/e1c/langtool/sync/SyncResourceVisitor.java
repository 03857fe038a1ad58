// Stand-in for the base translation plug-in.
package com.e1c.langtool.sync;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.IProgressMonitor;

import com.e1c.langtool.sync.change.ChangeEvent;
import com.e1c.langtool.sync.change.PostChangeListener.ChangeEventType;
import com.e1c.langtool.sync.change.SourceChangeManager;

/** Reports a change event for each file it visits. */
public class SyncResourceVisitor implements IResourceVisitor {
    private final SourceChangeManager manager;
    private final IProgressMonitor monitor;

    public SyncResourceVisitor(SourceChangeManager manager, IProgressMonitor monitor) {
        this.manager = manager;
        this.monitor = monitor;
    }

    @Override
    public boolean visit(IResource resource) {
        if (monitor != null && monitor.isCanceled()) {
            return false;
        }
        if (resource instanceof IFile) {
            manager.fireChange(
                    new ChangeEvent(manager, ChangeEventType.MarkToSynchronize, resource.getProjectRelativePath()));
        }
        return true;
    }
}

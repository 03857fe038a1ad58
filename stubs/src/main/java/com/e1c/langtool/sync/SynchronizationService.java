// Stand-in for the base translation plug-in: hands each project one source change manager.
package com.e1c.langtool.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;

import com.e1c.langtool.sync.change.SourceChangeManager;

/** The synchronization service. */
public class SynchronizationService {
    private final Map<IProject, SourceChangeManager> managers = new ConcurrentHashMap<>();

    public SourceChangeManager getSourceChangeManager(IProject project) {
        return managers.computeIfAbsent(project, p -> new SourceChangeManager());
    }
}

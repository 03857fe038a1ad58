// Stand-in for the base translation plug-in: the storage settings service, kept in memory.
package com.e1c.langtool.storage;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;

/** The in-memory storage settings. */
public class StorageSettingsManager implements IStorageSettingsManager {
    private final Map<IProject, List<StorageID>> ids = new ConcurrentHashMap<>();

    @Override
    public void addReadStorageId(IProject project, StorageID id) {
        ids.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>()).add(id);
    }

    @Override
    public Collection<StorageID> getReadStorageIds(IProject project) {
        return List.copyOf(ids.getOrDefault(project, List.of()));
    }
}

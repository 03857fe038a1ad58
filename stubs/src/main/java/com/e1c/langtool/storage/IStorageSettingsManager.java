// Stand-in for the base translation plug-in.
package com.e1c.langtool.storage;

import java.util.Collection;

import org.eclipse.core.resources.IProject;

/** Knows the storages a project reads its translations from. */
public interface IStorageSettingsManager {

    /** Registers a storage the project reads from. */
    void addReadStorageId(IProject project, StorageID id);

    Collection<StorageID> getReadStorageIds(IProject project);
}

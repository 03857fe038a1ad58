// Stand-in for the base translation plug-in: the type of the host's dependent content computers.
package com.e1c.langtool.sync;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/** Computes the files to synchronize together with a file. */
public interface DependentContentComputer {
    Collection<IFile> computeDependentContentToSynchronize(IFile file, boolean deleteFile, IProgressMonitor pm);
}

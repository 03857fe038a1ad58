/*
 * Lists the files to synchronize together with a translation file. It maps the translation file
 * back to its V8 files through the injected converter and keeps those that exist. Unless the
 * converter classes the translation file as an interface file, it also adds every non-translation
 * file found recursively under each such V8 file's folder. An input that is not a translation
 * file, or that has no V8 files, gives an empty list.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.sync.DependentContentComputer;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;
import com.e1c.langtool.v8.dt.internal.resourcestorage.ServiceModule;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Реализация расчета связанных файлов для локализованных объектов
 *
 */
public class TransDependentContentComputer implements DependentContentComputer
{
	@Inject
	@Named(ServiceModule.CONTEXT_STORAGE)
	private IV8FileNameConverter nameConverter;

	@Override
	public Collection<IFile> computeDependentContentToSynchronize(IFile file, boolean deleteFile,
			IProgressMonitor pm)
	{
		if (!nameConverter.isTranslation(file))
			return Collections.emptyList();

		Set<IFile> v8files = nameConverter.getV8File(file);
		if (v8files == null || v8files.isEmpty())
			return Collections.emptyList();

		Set<IFile> dependent = v8files
				.stream()
				.filter(IResource::exists)
				.collect(Collectors.toSet());

		if (!nameConverter.isInterface(file))
		{
			// Iterates over a copy because the loop adds to dependent, which would otherwise throw
			// ConcurrentModificationException.
			for (IFile v8file : Sets.newHashSet(dependent))
			{
				// A file whose parent is the project rather than a folder adds no other files.
				if (v8file.getParent() instanceof IFolder)
					dependent.addAll(getChildren((IFolder) v8file.getParent()));
			}
		}
		return dependent;
	}

	// Рекурсивно собирает файлы каталога, кроме файлов перевода
	private Collection<IFile> getChildren(IFolder folder)
	{
		Set<IFile> files = Sets.newHashSet();
		try
		{
			IResource[] members = folder.members();
			for (int i = 0; i < members.length; i++)
			{
				IResource member = members[i];
				String ext = member.getFileExtension();
				if ((member instanceof IFile) && ext != null)
				{
					// Translation files are left out; a file with no extension is skipped as well,
					// since it matches neither this branch nor the folder branch.
					if (!(ext.equals(AbstractV8FileNameConverter.FILE_EXTENSION_TRANS)
							|| ext.equals(AbstractV8FileNameConverter.FILE_EXTENSION_NSTR)
							|| ext.equals(AbstractV8FileNameConverter.FILE_EXTENSION_LSTR)))
						files.add((IFile) member);
				}
				else if (member instanceof IFolder)
				{
					files.addAll(getChildren((IFolder) member));
				}
			}
		}
		catch (CoreException e)
		{
			Activator.logError(e);
		}
		return files;
	}
}

/*
 * Maps a V8 property path to its dictionary file in the language project for the project common
 * storage. Unlike V8FileNameConverter, it places the file directly under the source folder rather
 * than beside the property, and the extension depends only on localizability. The first segment,
 * the V8 project, is then replaced with the language project's path. Null is returned when the
 * path has no root folder or no language project exists.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.common.base.Strings;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;

/**
 * Конвертор для проектного общего хранилища
 *
 */
public class ProjectCommonFileNameConverter extends AbstractV8FileNameConverter
{
	@Override
	public IPath getTranslationPath(IPath path, boolean isLocalizable, TranslateLanguage lang)
	{
		Assert.isLegal(path != null, "Argument 'v8Path' may not be null"); //$NON-NLS-1$
		Assert.isLegal(lang != null, "Argument 'language' may not be null"); //$NON-NLS-1$
		Assert.isLegal(!Strings.isNullOrEmpty(lang.getLanguageCode()), "language code of the language argument may not be null or empty"); //$NON-NLS-1$

		// Проверяем наличие корневого каталога
		if (!hasRootFolder(path))
			return null;

		// Выбираем расширение файла перевода
		IPath newPath;
		String extension;
		if (isLocalizable)
		{
			extension = FILE_EXTENSION_LSDICT;
		}
		else
		{
			extension = FILE_EXTENSION_DICT;
		}

		FileName newName = new FileName(
			path.removeFileExtension().lastSegment(),
			lang.getLanguageCode(),
			extension);

		int rootFolderIndex = -1;
		for (int i = 0; i < path.segmentCount(); i++)
		{
			String currentSegment = path.segment(i);
			if (SOURCE_FOLDER.equals(currentSegment))
			{
				rootFolderIndex = i;
				break;
			}
		}

		// For a five-segment path whose segment 1 is SOURCE_FOLDER, 5 - 1 - 1 = 3 segments are
		// removed, keeping the project and the source folder; without that folder only the file
		// name is removed.
		int removeSegmentCount = rootFolderIndex >= 0
			? path.segmentCount() - rootFolderIndex - 1
			: 1;

		// Составляем результирующий путь
		newPath = path
			.removeLastSegments(removeSegmentCount)
			.append(newName.toString())
			.addFileExtension(extension);

		// Получаем проект
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));

		// Добавляем сегмент из имени вспомогательного проекта
		ITranslatingProject translatingProject = translatingProjectManager.getProject(project);
		IProject holderProject = translatingProjectManager.getLanguageProject(translatingProject, lang);
		if (holderProject != null)
		{
			return holderProject.getFullPath().append(newPath.removeFirstSegments(1));
		}

		return null;
	}

}

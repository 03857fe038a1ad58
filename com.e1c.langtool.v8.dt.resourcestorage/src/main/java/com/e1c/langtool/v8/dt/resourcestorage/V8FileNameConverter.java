/*
 * Maps V8 source files to translation files in the language project, and back again.
 * getTranslationPath names the translation file from the source's name segment, the language code
 * and an extension chosen by localizability and by the bsl extension. It places that file beside
 * the source, then swaps the V8 project for the language project. getV8Path reverses this: it
 * swaps the language project for its translating project and turns the name segment back into one
 * or more source file names. translatingProjectManager is injected lazily by injectFields before
 * its first use.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;

/**
 * Преобразователь имен файлов перевода 1С
 * 
 *
 */
public class V8FileNameConverter extends AbstractV8FileNameConverter
{
	private static final String FILE_EXTENSION_MDO = "mdo"; //$NON-NLS-1$
	private static final String FILE_EXTENSION_BSL = "bsl"; //$NON-NLS-1$
	/**
	 * Stored lower-cased; getV8Path lower-cases the name segment before the lookup, so matching
	 * ignores case.
	 */
	private static final Set<String> BSL_NAMES = //
			ImmutableSet.of("ObjectModule".toLowerCase(), "ManagerModule".toLowerCase(), "ValueManagerModule".toLowerCase(),
					"RecordSetModule".toLowerCase(), "CommandModule".toLowerCase(), "ManagedApplicationModule".toLowerCase(),
					"OrdinaryApplicationModule".toLowerCase(), "SessionModule".toLowerCase(), "ExternalConnectionModule".toLowerCase(),
					"Module".toLowerCase());

	@Override
	public IPath getTranslationPath(IPath v8Path, boolean isLocalizable, TranslateLanguage language)
	{
		Assert.isLegal(v8Path != null, "Argument 'v8Path' may not be null"); //$NON-NLS-1$
		Assert.isLegal(language != null, "Argument 'language' may not be null"); //$NON-NLS-1$
		Assert.isLegal(!Strings.isNullOrEmpty(language.getLanguageCode()), "language code of the language argument may not be null or empty"); //$NON-NLS-1$

		// Проверяем наличие корневого каталога
		if (!hasRootFolder(v8Path))
			return null;

		// Выбираем расширение файла перевода
		IPath newPath;
		String extension;

		// A localizable bsl module gets FILE_EXTENSION_NSTR, any other localizable file gets
		// FILE_EXTENSION_LSTR, and a non-localizable file gets FILE_EXTENSION_TRANS.
		if (isLocalizable)
		{
			if (FILE_EXTENSION_BSL.equals(v8Path.getFileExtension()))
			{
				extension = FILE_EXTENSION_NSTR;
			}
			else
			{
				extension = FILE_EXTENSION_LSTR;
			}
		}
		else
		{
			extension = FILE_EXTENSION_TRANS;
		}

		// For an mdo file the name segment is the literal mdo (see getNameSegment); for other
		// files it is the file name without its extension.
		FileName newName = new FileName(
				getNameSegment(v8Path),
				language.getLanguageCode(),
				extension);

		// Составляем результирующий путь
		newPath = v8Path
				.removeLastSegments(1)
				.append(newName.toString())
				.addFileExtension(extension);

		// Получаем проект
		IProject v8Project = ResourcesPlugin.getWorkspace().getRoot().getProject(v8Path.segment(0));

		// Must run before translatingProjectManager is read below.
		injectFields();

		// Добавляем сегмент из имени вспомогательного проекта
		ITranslatingProject translatingProject = translatingProjectManager.getProject(v8Project);
		IProject externalProject = translatingProjectManager.getLanguageProject(translatingProject, language);
		if (externalProject != null)
		{
			// For example, with language project /Cfg_en, /Cfg/Catalogs/Foo/X becomes
			// /Cfg_en/Catalogs/Foo/X.
			return externalProject.getFullPath().append(newPath.removeFirstSegments(1));
		}

		return null;
	}

	private IPath getSourcePathWithoutLastSegment(IPath translationPath)
	{
		injectFields();

		// getFile returns a workspace handle even when the file is missing, so only the project
		// segment matters here. Null is returned when that project is the external project of no
		// translating project. The result still ends with the translation file name.
		IProject externalProject = ResourcesPlugin.getWorkspace().getRoot().getFile(translationPath).getProject();
		return translatingProjectManager.getTranslatingForExternalProject(externalProject)
				.map(translatingProject -> translatingProject.getProject().getFullPath().append(
						translationPath.removeFirstSegments(1)))
				.orElse(null);
	}


	@Override
	public Set<IPath> getV8Path(IPath translationPath)
	{
		if (!isTranslation(translationPath))
			return Collections.emptySet();

		Set<IPath> paths = Sets.newHashSet();

		IPath newPath = getSourcePathWithoutLastSegment(translationPath);
		if (newPath == null)
			return Collections.emptySet();

		// Разбираем имя файла перевода
		FileName fileName = new FileName(translationPath.lastSegment());

		// An mdo segment stands for the folder's own mdo file: .../Catalogs/Foo/<translation file>
		// becomes .../Catalogs/Foo/Foo.mdo.
		if (FILE_EXTENSION_MDO.equals(fileName.segment))
		{
			newPath = newPath.removeLastSegments(1);
			newPath = newPath.append(newPath.lastSegment()).addFileExtension(FILE_EXTENSION_MDO);
			paths.add(newPath);
		}
		else
		{
			// Other segments name a sibling of the translation file: the segment replaces the file
			// name and the branches below pick the extension, so ObjectModule becomes
			// ObjectModule.bsl.
			newPath = newPath.removeLastSegments(1).append(fileName.segment);
			if (BSL_NAMES.contains(fileName.segment.toLowerCase()))
			{
				newPath = newPath.addFileExtension(FILE_EXTENSION_BSL);
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("WSDefinition")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("wsdl"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Schedule")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("schedule"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Rights")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("rights"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Flowchart")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("scheme"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Package")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("xdto"); //$NON-NLS-1$
				paths.add(newPath);
			}

			else if (fileName.segment.equalsIgnoreCase("Template")) //$NON-NLS-1$
			{
				// A template may be stored in any of six formats, so all six paths are returned
				// whether or not they exist.
				paths.add(newPath.removeFileExtension().addFileExtension("bin")); //$NON-NLS-1$
				paths.add(newPath.removeFileExtension().addFileExtension("mxlx")); //$NON-NLS-1$
				paths.add(newPath.removeFileExtension().addFileExtension("dcs")); //$NON-NLS-1$
				paths.add(newPath.removeFileExtension().addFileExtension("dcss")); //$NON-NLS-1$
				paths.add(newPath.removeFileExtension().addFileExtension("htmldoc")); //$NON-NLS-1$
				paths.add(newPath.removeFileExtension().addFileExtension("addin")); //$NON-NLS-1$
			}
			else if (fileName.segment.equalsIgnoreCase("ClientApplicationInterface")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("cai"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("CommandInterface")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("cmi"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Form")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("form"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("ConditionalAppearance")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("dcssca"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("SpreadsheetData")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("mxlx"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("PlannerSettings")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("pnrs"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("ListSettings")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("dcss"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (fileName.segment.equalsIgnoreCase("Chart")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("chart"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else if (newPath.segmentCount() > 1 && newPath.removeLastSegments(1).lastSegment().equalsIgnoreCase("Help")) //$NON-NLS-1$
			{
				newPath = newPath.addFileExtension("html"); //$NON-NLS-1$
				paths.add(newPath);
			}
			else
			{
				// Any other name falls back to an mdo file with the segment as its name.
				newPath = newPath.addFileExtension(FILE_EXTENSION_MDO);
				paths.add(newPath);
			}
		}
		return paths;
	}

	private void injectFields()
	{
		// Injects members only once; a non-null translatingProjectManager means injection has
		// already happened.
		if (translatingProjectManager == null)
			Activator.getDefault().getInjector().injectMembers(this);
	}

	/**
	 * Returns the name part of a source file, such as ObjectModule for .../ObjectModule.bsl. For
	 * .../Catalogs/Foo/Foo.mdo the extension and file name are dropped and mdo is appended, so the
	 * result is the literal mdo, which getV8Path checks for.
	 */
	protected static String getNameSegment(IPath path)
	{
		IPath newPath = null;
		if (FILE_EXTENSION_MDO.equals(path.getFileExtension()))
		{
			newPath = path.removeFileExtension().removeLastSegments(1);
			newPath = newPath.append(FILE_EXTENSION_MDO);
		}
		else
		{
			newPath = path.removeFileExtension();
		}

		return newPath.lastSegment();
	}

}

/*
 * Holds one language's translations in memory as key-to-value entries, each with an optional
 * comment, and ties them to a workspace file. load replaces the entries with what
 * TranslationsFileReader.parse reads. store writes the file comment, then each entry as its
 * comment lines followed by one escaped Properties line, and creates any missing folders on the
 * way. Edits set the dirty flag, and only a successful store clears it. counterCache is rebuilt
 * only by updateCounterCache, so code that uses the counts must call it after changing entries.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Базовый файл хранилища переводных строк в формате, который читает {@link TranslationsFileReader}
 *
 */
public abstract class QnTranslationsFile implements ITranslationsFile
{
	private final String languageCode;
	private IFile file;
	private String comment;
	private boolean dirty;

	protected final boolean keyCaseSensitive;
	protected final boolean valueCaseSensitive;

	/**
	 * Ключ - значение; ключи сравниваются без учета регистра, если keyCaseSensitive не выставлен
	 */
	protected final Map<FeatureKey, String> storage;
	/**
	 * Ключ - комментарий к строке
	 */
	protected final Map<FeatureKey, String> comments;
	/**
	 * Значение - число ключей с этим значением; без учета регистра, если valueCaseSensitive не выставлен
	 */
	protected final Map<String, Integer> counterCache;

	public QnTranslationsFile(String languageCode, IFile file, boolean keyCaseSensitive, boolean valueCaseSensitive,
			String comment)
	{
		this.languageCode = languageCode;
		this.file = file;
		this.keyCaseSensitive = keyCaseSensitive;
		this.valueCaseSensitive = valueCaseSensitive;
		this.comment = comment;
		// These maps must be made after keyCaseSensitive is assigned, because createKeyMap reads
		// it; before that assignment the field is still false, which would make both maps
		// case-insensitive.
		storage = createKeyMap();
		comments = createKeyMap();
		// Counts values by exact text when valueCaseSensitive is set; otherwise "Yes" and "yes"
		// share one count.
		counterCache = valueCaseSensitive ? new HashMap<>() : new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	}

	private <V> Map<FeatureKey, V> createKeyMap()
	{
		if (keyCaseSensitive)
			return new LinkedHashMap<>();
		// Case-insensitive keys are kept sorted, and keys equal under compareToIgnoreCase share
		// one entry: a later put replaces the value but keeps the first key object. The
		// LinkedHashMap branch keeps insertion order, which becomes the order store writes.
		return new TreeMap<>((o1, o2) -> o1.compareToIgnoreCase(o2));
	}

	/**
	 * Пересчитывает число ключей для каждого значения
	 */
	protected void updateCounterCache()
	{
		counterCache.clear();
		// For stored values "Yes", "yes" and "No" with case-insensitive values, the result is
		// Yes=2 and No=1.
		storage.values().forEach(value -> counterCache.merge(value, 1, Integer::sum));
	}

	/**
	 * Загружает записи из текста файла вместо имеющихся
	 * 
	 * @param reader текст файла
	 * @throws IOException
	 */
	public synchronized void load(Reader reader) throws IOException
	{
		// Clearing first drops entries that are no longer in the text. The file comment is
		// replaced only when the text has a header block, so a file without one keeps the previous
		// comment.
		storage.clear();
		comments.clear();
		String fileComment = TranslationsFileReader.parse(reader, (key, value, rowComment, line) -> {
			storage.put(key, value);
			if (rowComment != null)
				comments.put(key, rowComment);
		});
		if (fileComment != null)
			comment = fileComment;
	}

	@Override
	public void load()
	{
		// A missing file leaves the entries as they are. A read error is logged, not thrown, and
		// the entries may then be only partly filled, because load(Reader) clears them first.
		if (!file.exists())
			return;
		try (Reader reader = new InputStreamReader(file.getContents(true), StandardCharsets.UTF_8))
		{
			load(reader);
		}
		catch (CoreException | IOException e)
		{
			Activator.logError(e);
		}
	}

	@Override
	public void store(IProgressMonitor monitor) throws IOException
	{
		StringBuilder text = new StringBuilder();
		if (comment != null)
			text.append(toComment(comment)).append('\n');
		for (Map.Entry<FeatureKey, String> entry : storage.entrySet())
		{
			String rowComment = comments.get(entry.getKey());
			if (rowComment != null)
				text.append(toComment(rowComment));
			Properties row = new Properties();
			row.setProperty(entry.getKey().toString(), entry.getValue());
			StringWriter line = new StringWriter();
			row.store(line, null);
			// Properties.store пишет первой строкой дату в комментарии
			line.toString().lines().filter(l -> !l.startsWith("#")).forEach(l -> text.append(l).append('\n')); //$NON-NLS-1$
		}
		SubMonitor subMonitor = SubMonitor.convert(monitor, Messages.AbstractFileStorage_Saving_translations, 1);
		ByteArrayInputStream content = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
		try
		{
			if (file.exists())
			{
				// Replaces the contents with force on and history off; a new file is created only
				// after its parent folders exist.
				file.setContents(content, true, false, subMonitor.split(1));
			}
			else
			{
				createFolders(file.getParent());
				file.create(content, true, subMonitor.split(1));
			}
		}
		catch (CoreException e)
		{
			// The dirty flag is left unchanged when the write fails, because the line after the
			// try block runs only on success.
			throw new IOException(e);
		}
		dirty = false;
	}

	private static String toComment(String text)
	{
		// For example, "a\nb" becomes "# a\n# b\n"; parse strips the single space again, so
		// comments survive a store and load.
		return text.lines().map(l -> "# " + l + '\n').collect(Collectors.joining()); //$NON-NLS-1$
	}

	private static void createFolders(IContainer container) throws CoreException
	{
		if (container instanceof IFolder && !container.exists())
		{
			// Creates parents before children. Recursion stops at the project or the workspace
			// root, since neither is an IFolder.
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	@Override
	public String getLanguageCode()
	{
		return languageCode;
	}

	@Override
	public String setTranslation(FeatureKey key, String value, String comment)
	{
		String old = storage.put(key, value);
		// A null comment removes the old one, so the stored comment always matches the latest
		// call. The file is marked dirty even when the value is unchanged.
		if (comment != null)
			comments.put(key, comment);
		else
			comments.remove(key);
		markDirty();
		return old;
	}

	@Override
	public String getTranslation(FeatureKey key)
	{
		return storage.get(key);
	}

	@Override
	public String removeTranslation(FeatureKey key)
	{
		String old = storage.remove(key);
		comments.remove(key);
		// Removing a key that is absent leaves the dirty flag as it was.
		if (old != null)
			markDirty();
		return old;
	}

	@Override
	public boolean isEmpty()
	{
		return storage.isEmpty();
	}

	@Override
	public boolean isDirty()
	{
		return dirty;
	}

	@Override
	public void markDirty()
	{
		dirty = true;
	}

	@Override
	public void delete()
	{
		try
		{
			if (file.exists())
				file.delete(true, null);
		}
		catch (CoreException e)
		{
			// Only the file goes away; the entries in memory stay until load or removeTranslation.
			Activator.logError(e);
		}
	}

	@Override
	public Collection<FeatureKey> getTranslationKeys(String value)
	{
		// Scans every entry, so the cost grows with the file size. A null value matches nothing,
		// and an empty list comes back when nothing matches.
		return storage.entrySet()
			.stream()
			.filter(e -> valueCaseSensitive ? e.getValue().equals(value) : e.getValue().equalsIgnoreCase(value))
			.map(Map.Entry::getKey)
			.collect(Collectors.toList());
	}

	@Override
	public IFile getFile()
	{
		return file;
	}

	@Override
	public void setFile(IFile file)
	{
		// Only changes the target; the next store writes the current entries to the new file.
		this.file = file;
	}

	@Override
	public void setComment(String storageComment)
	{
		comment = storageComment;
	}

	@Override
	public String getComment(FeatureKey featureKey)
	{
		return comments.get(featureKey);
	}
}

package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Читает файл перевода: UTF-8, строка "ключ=значение" на запись с экранированием java.util.Properties,
 * строки "#" над записью - ее комментарий, блок "#" в начале файла, завершенный пустой строкой, - комментарий файла
 *
 */
public class TranslationsFileReader
{
	private static final String COMMENT_PREFIX = "#"; //$NON-NLS-1$

	private final IFile file;

	public TranslationsFileReader(IFile file)
	{
		this.file = file;
	}

	/**
	 * Разбирает файл и передает каждую запись обработчику
	 * 
	 * @param processor обработчик записей
	 * @return false, если файл не удалось прочитать
	 */
	public boolean read(IDictionaryRowProcessor processor)
	{
		try (Reader reader = new InputStreamReader(file.getContents(true), StandardCharsets.UTF_8))
		{
			parse(reader, processor);
			return true;
		}
		catch (CoreException | IOException e)
		{
			Activator.logError(e);
			return false;
		}
	}

	/**
	 * Разбирает текст файла перевода, передавая каждую запись с номером ее строки (с 1) обработчику
	 * 
	 * @param reader текст файла
	 * @param processor обработчик записей
	 * @return комментарий файла или null
	 * @throws IOException
	 */
	static String parse(Reader reader, IDictionaryRowProcessor processor) throws IOException
	{
		BufferedReader lines = new BufferedReader(reader);
		String fileComment = null;
		List<String> comment = new ArrayList<>();
		boolean top = true;
		int lineNumber = 0;
		for (String line = lines.readLine(); line != null; line = lines.readLine())
		{
			lineNumber++;
			String text = line.strip();
			if (text.startsWith(COMMENT_PREFIX))
			{
				String commentLine = text.substring(1);
				comment.add(commentLine.startsWith(" ") ? commentLine.substring(1) : commentLine); //$NON-NLS-1$
				continue;
			}
			if (text.isEmpty())
			{
				if (top && !comment.isEmpty())
				{
					fileComment = String.join("\n", comment); //$NON-NLS-1$
					top = false;
				}
				comment.clear();
				continue;
			}
			top = false;
			Properties entry = new Properties();
			entry.load(new StringReader(line));
			String key = entry.stringPropertyNames().iterator().next();
			processor.process(FeatureKey.fromString(key), entry.getProperty(key),
					comment.isEmpty() ? null : String.join("\n", comment), lineNumber); //$NON-NLS-1$
			comment.clear();
		}
		return fileComment;
	}
}

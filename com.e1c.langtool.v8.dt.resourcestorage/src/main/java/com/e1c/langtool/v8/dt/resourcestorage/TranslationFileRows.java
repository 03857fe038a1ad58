/*
 * Translation file that keeps every row passed to process, in arrival order and with its line
 * number, besides the value and comment maps it inherits.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Класс описывает файл хранилища переводных строк с построчным хранением файла 
 *
 */
public class TranslationFileRows extends QnTranslationsFile implements IDictionaryRowProcessor
{
	private final List<DictionaryRow> rows = new ArrayList<>(); 
	
	public TranslationFileRows(String languageCode, IFile file, boolean keyCaseSensitive, boolean valueCaseSensitive,
			String comment)
	{
		super(languageCode, file, keyCaseSensitive, valueCaseSensitive, comment);
	}

	@Override
	public void process(FeatureKey key, String value, String comment, int lineNumber)
	{
		// The row is recorded even when value or comment is null, although null parts are not put
		// into the maps.
		DictionaryRow row = new DictionaryRow(key, value, comment, lineNumber);
		rows.add(row);
		
		if (value != null)
			storage.put(key, value);
		if (comment != null)
			comments.put(key, comment);
	}

	public List<DictionaryRow> getRows()
	{
		return rows;
	}
}

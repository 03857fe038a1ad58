/*
 * Translation file that indexes keys by a 64-bit hash of their value, so getTranslationKeys can
 * find every key holding a value. On load it keeps only one key per duplicated value. The index
 * keysByValue is rebuilt from storage after load and is then updated step by step in
 * setTranslation and removeTranslation.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.StringUtils;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;

/**
 * Описывает файл хранилища, в котором каждому значению переводной строки соответствует один ключ.
 * При загрузке из повторяющихся значений остается только последняя запись.
 *
 */
public class UniqueDictTranslationsFile extends QnTranslationsFile
{
	/**
	 * Values with equal hashes share one key set, so two different strings that collide return
	 * each other's keys.
	 */
	protected Map<Long, Collection<FeatureKey>> keysByValue = Maps.newConcurrentMap();

	public UniqueDictTranslationsFile(String languageCode, IFile file, boolean keyCaseSensitive, boolean valueCaseSensitive,
			String comment)
	{
		super(languageCode, file, keyCaseSensitive, valueCaseSensitive, comment);
	}

	@Override
	public Collection<FeatureKey> getTranslationKeys(String value)
	{
		if (value == null)
			return Collections.emptyList();

		// Looking up an unknown value leaves an empty set in the index; a copy is returned so
		// callers cannot change the index.
		Collection<FeatureKey> keys = keysByValue.computeIfAbsent(hash(value), v -> createFeatureKeySet());
		Set<FeatureKey> copy = createFeatureKeySet();
		copy.addAll(keys);
		return copy;
	}

	
	@Override
	public synchronized void load(Reader reader) throws IOException
	{
		super.load(reader);
		updateCounterCache();
		keysByValue.clear();
		updateKeysByValue();
		Collection<String> duplicating = counterCache.entrySet()
			.stream()
			.filter(e -> e.getValue() > 1)
			.map(Map.Entry::getKey)
			.collect(Collectors.toSet());
		for (String item : duplicating)
		{
			List<FeatureKey> keys = new ArrayList<>(getTranslationKeys(item));
			// All keys except the last in set order are removed: for a value held by keys A, B and
			// C, only C stays. With case-insensitive keys, that order is alphabetical ignoring
			// case.
			for (int i = 0; i < keys.size() - 1; ++i)
			{
				FeatureKey key = keys.get(i);
				storage.remove(key);
				comments.remove(key);
			}
		}
		// The caches are rebuilt only if duplicates were removed, so that storage and index agree
		// again.
		if (!duplicating.isEmpty())
		{
			updateCounterCache();
			keysByValue.clear();
			updateKeysByValue();
		}
	}


	@Override
	public String removeTranslation(FeatureKey key)
	{
		String value = super.removeTranslation(key);
		if (value != null)
			keysByValue.getOrDefault(hash(value), Collections.emptySet()).remove(key);
		return value;
	}

	
	@Override
	public String setTranslation(FeatureKey key, String value, String comment)
	{
		String result = super.setTranslation(key, value, comment);
		// The key leaves the key set of its old value. An empty value drops the whole key set for its
		// hash instead of adding the key; a null value adds nothing.
		if (result != null)
			keysByValue.getOrDefault(hash(result), Collections.emptySet()).remove(key);
		if (StringUtils.isNotEmpty(value))
		{
			Collection<FeatureKey> keys = keysByValue.computeIfAbsent(hash(value), v -> createFeatureKeySet());
			keys.add(key);
		}
		else if (value != null)
		{
			keysByValue.remove(hash(value));
		}
		return result;
	}

	private void updateKeysByValue()
	{
		for (Map.Entry<FeatureKey, String> e : storage.entrySet())
		{
			Collection<FeatureKey> keys = keysByValue.computeIfAbsent(hash(e.getValue()), v -> createFeatureKeySet());
			keys.add(e.getKey());
		}
	}

	// Множество ключей с учетом чувствительности ключей к регистру
	private Set<FeatureKey> createFeatureKeySet()
	{
		if (keyCaseSensitive)
		{
			return new LinkedHashSet<FeatureKey>();
		}
		// Case-insensitive keys use a TreeSet ordered by compareToIgnoreCase, so keys that differ
		// only in case count as one.
		return new TreeSet<>((o1, o2) -> o1.compareToIgnoreCase(o2));
	}

	private long hash(String value)
	{
		// 64-битный полиномиальный хеш строки с учетом чувствительности значений к регистру
		final long prime = 31;
		long h = 1125899906842597L;
		// With case-insensitive values the string is lower-cased first, so Abc and abc share a
		// hash. Overflow wraps silently; for the string a the result is 31 × 1125899906842597 + 97
		// = 34902897112120604.
		String s = valueCaseSensitive ? value : value.toLowerCase();
		int len = s.length();
		for (int i = 0; i < len; i++)
		{
			char c = s.charAt(i);
			h = prime * h + c;
		}
		return h;
	}
}

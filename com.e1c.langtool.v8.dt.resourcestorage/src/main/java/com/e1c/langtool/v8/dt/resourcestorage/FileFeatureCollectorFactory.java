/*
 * Creates feature value collectors for a translation file by delegating to the V8 property files
 * it stands for. The injected name converter maps the translation file to its V8 files. The
 * collecting service decides which of those files have a collector and creates those collectors,
 * all feeding the same add action. createCollectors repeats the isSupport checks, so any key that
 * isSupport rejects yields an empty set.
 */
package com.e1c.langtool.v8.dt.resourcestorage;

import com.e1c.langtool.TranslationSource;
import com.e1c.langtool.TranslationUtils;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.v8.dt.internal.resourcestorage.ServiceModule;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;

/**
 * Фабрика сборщиков свойств с учетом того, что файл представляет собой набор других
 *
 */
public class FileFeatureCollectorFactory implements FeatureCollectorFactory
{
	@Inject
    private IFeatureValueCollectingService collectingService;

	@Inject
	@Named(ServiceModule.CONTEXT_STORAGE)
	private IV8FileNameConverter nameConverter;
	
	@Override
	public boolean isSupport(Object transKey)
	{
		if (!(transKey instanceof IFile))
			return false;
		IFile file = (IFile)transKey; 
		if (!nameConverter.isTranslation(file))
			return false;
		Set<IFile> files = nameConverter.getV8File(file);
		if (files == null || files.isEmpty())
			return false;
		// One V8 file with a collector is enough for the key to be supported.
		for(IFile vfile : files)
		{
			if (collectingService.hasCollector(vfile))
				return true;
		}
		return false;
	}

	@Override
	public Set<FeatureValueCollector> createCollectors(Object transKey, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction)
	{
		if (!isSupport(transKey))
			return Sets.newLinkedHashSet();
		IFile file = (IFile)transKey; 
		// The V8 files are resolved again after isSupport already did so, so the converter is
		// asked twice per key.
		Set<IFile> v8files = nameConverter.getV8File(file);
		if (v8files == null || v8files.isEmpty())
			return Sets.newLinkedHashSet();
		
		// A linked set keeps collectors in creation order and drops a collector returned twice; a
		// null result from the service is skipped.
		Set<FeatureValueCollector> collectors = Sets.newLinkedHashSet();
		for (IFile v8file : v8files)
		{
			if (!collectingService.hasCollector(v8file))
				continue;
			TranslationSource source = TranslationUtils.getTranslationSource(v8file);
			final Collection<FeatureValueCollector> collectorsSet = collectingService.createCollectors(source, parameters, addAction);
			if (collectorsSet != null)
				collectors.addAll(collectorsSet);
		}
		return collectors;		
	}
}

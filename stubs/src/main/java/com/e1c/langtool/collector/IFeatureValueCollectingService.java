// Stand-in for the base translation plug-in.
package com.e1c.langtool.collector;

import java.util.Collection;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.TranslationSource;

/** Knows which files have collectors and makes them. */
public interface IFeatureValueCollectingService {
    boolean hasCollector(IFile file);

    Collection<FeatureValueCollector> createCollectors(TranslationSource source, ICollectingParameters parameters,
            BiConsumer<Object, FeatureValue> addAction);
}

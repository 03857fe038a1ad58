// Stand-in for the base translation plug-in: every existing file has one collector.
package com.e1c.langtool.collector;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;

import org.eclipse.core.resources.IFile;

import com.e1c.langtool.TranslationSource;

/** The collecting service: one collector a source. */
public class FeatureValueCollectingService implements IFeatureValueCollectingService {

    @Override
    public boolean hasCollector(IFile file) {
        return file.exists();
    }

    @Override
    public Collection<FeatureValueCollector> createCollectors(TranslationSource source,
            ICollectingParameters parameters, BiConsumer<Object, FeatureValue> addAction) {
        return List.of(new FeatureValueCollector(source));
    }
}

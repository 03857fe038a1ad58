// Stand-in for the base translation plug-in: the type of the host's feature collector factories.
package com.e1c.langtool.collector;

import java.util.Set;
import java.util.function.BiConsumer;

/** Makes feature collectors for the keys it supports. */
public interface FeatureCollectorFactory {
    boolean isSupport(Object transKey);

    Set<FeatureValueCollector> createCollectors(Object transKey, ICollectingParameters parameters,
            BiConsumer<Object, FeatureValue> addAction);
}

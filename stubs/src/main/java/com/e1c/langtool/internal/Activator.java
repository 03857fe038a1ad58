// Stand-in for the host: registers the host's services with OSGi.
package com.e1c.langtool.internal;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.e1c.langtool.collector.FeatureValueCollectingService;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.history.db.ProjectTranslationStorage;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.StorageSettingsManager;
import com.e1c.langtool.sync.SynchronizationService;

/** Starts the stand-in host. */
public class Activator implements BundleActivator {

    @Override
    public void start(BundleContext context) {
        context.registerService(ITranslatingProjectManager.class, new TranslatingProjectManager(), null);
        context.registerService(IStorageSettingsManager.class, new StorageSettingsManager(), null);
        context.registerService(IProjectTranslationStorage.class, new ProjectTranslationStorage(), null);
        context.registerService(SynchronizationService.class, new SynchronizationService(), null);
        context.registerService(IFeatureValueCollectingService.class, new FeatureValueCollectingService(), null);
    }

    @Override
    public void stop(BundleContext context) {
        // the framework unregisters the services
    }
}

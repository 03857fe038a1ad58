/*
 * Makes a set of LangTool and platform services available for injection inside this plugin. The
 * constructor hands the plugin to the base module. doConfigure binds each listed interface or
 * class with toService(), so the instances come from the base module's service lookup and no
 * implementation class is named here.
 */
package com.e1c.langtool.v8.dt.internal.resourcestorage;

import com._1c.g5.v8.dt.core.filesystem.IProjectFileSystemSupportProvider;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.builder.IBuiltResourceQueue;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.history.db.IProjectTranslationStorage;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.sync.SynchronizationService;
import com.e1c.langtool.sync.SynchronizerRegistry;

import org.eclipse.core.runtime.Plugin;

/**
 * The external base plugin dependencies module.
 */
@SuppressWarnings("restriction")
public class ExternalDependenciesModule
    extends AbstractServiceAwareModule
{

    /**
     * Constructor.
     * 
     * @param plugin - the plugin in which the dependencies are required.
     */
    public ExternalDependenciesModule(Plugin plugin) {
        // The plugin is passed to the base module, which uses it for the services bound below.
        super(plugin);
    }

    @Override
    protected void doConfigure() {
        // No binding names an implementation, so supporting one more injected type means adding
        // one more line of this form for that type.
        bind(IFeatureValueCollectingService.class).toService();
        bind(IBuiltResourceQueue.class).toService();
        bind(ITranslatingProjectManager.class).toService();
        bind(IProjectTranslationStorage.class).toService();
        bind(SynchronizerRegistry.class).toService();
        bind(SynchronizationService.class).toService();
        bind(ITranslationFeatureKeyProvider.class).toService();
        bind(IStorageSettingsManager.class).toService();
        bind(ITranslationStorageManager.class).toService();
        // These last three types come from the platform packages; the ones above come from
        // LangTool.
        bind(IResourceLookup.class).toService();
        bind(IBmModelManager.class).toService();
        bind(IProjectFileSystemSupportProvider.class).toService();
    }

}

package com.e1c.langtool.v8.dt.internal.resourcestorage;

import com.e1c.langtool.v8.dt.resourcestorage.CommonConstants;
import com.google.inject.Guice;
import com.google.inject.Injector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.framework.BundleContext;

/**
 * The plugin activator.
 */
public class Activator
    extends Plugin
{

    private static Activator plugin;

    private Injector injector;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * Gets the shared instance.
     * 
     * @return Activator - the started plugin.
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * Gets the plugin injector, created on first use from the external dependencies and the service modules.
     * 
     * @return Injector - the plugin injector.
     */
    public synchronized Injector getInjector() {
        if (injector == null) {
            injector = Guice.createInjector(new ExternalDependenciesModule(this), new ServiceModule());
        }
        return injector;
    }

    /**
     * Logs an error to the plugin log.
     * 
     * @param throwable - the error to log.
     */
    public static void logError(Throwable throwable) {
        getDefault().getLog().log(new Status(IStatus.ERROR, CommonConstants.NODE_ID, throwable.getMessage(), throwable));
    }

    /**
     * Gets the plugin preferences of a project.
     * 
     * @param project - the project.
     * @return IEclipsePreferences - the project-scope preferences node of the plugin.
     */
    public IEclipsePreferences getPreferences(IProject project) {
        return new ProjectScope(project).getNode(CommonConstants.NODE_ID);
    }

}

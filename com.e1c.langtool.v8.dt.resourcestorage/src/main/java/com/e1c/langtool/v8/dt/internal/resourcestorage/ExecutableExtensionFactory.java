/*
 * Builds the objects that extension points ask for. The framework passes the class name in through
 * setInitializationData, and create loads that class from this plugin's bundle and takes an
 * instance from the plugin injector, so its dependencies arrive by injection. Call create only
 * after setInitializationData has run and the plugin has started.
 */
package com.e1c.langtool.v8.dt.internal.resourcestorage;

import com.e1c.langtool.v8.dt.resourcestorage.CommonConstants;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The executable extension factory: creates the class named after the colon in {@code plugin.xml}
 * with the plugin injector.
 */
public class ExecutableExtensionFactory
    implements IExecutableExtensionFactory, IExecutableExtension
{

    private String className;

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
        className = (String)data;
    }

    @Override
    public Object create() throws CoreException {
        Activator activator = Activator.getDefault();
        try {
            return activator.getInjector().getInstance(activator.getBundle().loadClass(className));
        } catch (ClassNotFoundException e) {
            // A class the bundle cannot load becomes a CoreException carrying this plugin's node
            // id.
            throw new CoreException(new Status(IStatus.ERROR, CommonConstants.NODE_ID, e.getMessage(), e));
        }
    }

}

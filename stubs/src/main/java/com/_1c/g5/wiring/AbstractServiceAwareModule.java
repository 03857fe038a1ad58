// Stand-in for the host: a Guice module that binds types to OSGi services of the plug-in's bundle.
package com._1c.g5.wiring;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Provider;

/** A module whose {@code bind(Type).toService()} binds the type to the OSGi service of that type. */
public abstract class AbstractServiceAwareModule implements Module {
    private final Plugin plugin;
    private Binder binder;

    protected AbstractServiceAwareModule(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void configure(Binder binder) {
        this.binder = binder;
        doConfigure();
    }

    /** Declares the bindings. */
    protected abstract void doConfigure();

    protected <T> ServiceBinding<T> bind(Class<T> type) {
        return new ServiceBinding<>(type);
    }

    /** The binding of one type, finished by {@link #toService()}. */
    protected final class ServiceBinding<T> {
        private final Class<T> type;

        ServiceBinding(Class<T> type) {
            this.type = type;
        }

        /** Binds the type to its OSGi service, looked up when first injected. */
        public void toService() {
            binder.bind(type).toProvider((Provider<T>) () -> {
                BundleContext context = plugin.getBundle().getBundleContext();
                ServiceReference<T> reference = context.getServiceReference(type);
                if (reference == null) {
                    throw new IllegalStateException("No OSGi service " + type.getName()); //$NON-NLS-1$
                }
                return context.getService(reference);
            });
        }
    }
}

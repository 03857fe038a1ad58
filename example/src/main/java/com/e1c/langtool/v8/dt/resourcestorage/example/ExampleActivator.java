package com.e1c.langtool.v8.dt.resourcestorage.example;

import java.util.Hashtable;
import java.util.concurrent.Callable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** Registers the program as the launcher's main-thread Callable. */
public class ExampleActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) {
        Hashtable<String, Object> properties = new Hashtable<>();
        properties.put("main.thread", Boolean.TRUE); //$NON-NLS-1$
        context.registerService(Callable.class, new Main(context), properties);
    }

    @Override
    public void stop(BundleContext context) {
        // the framework unregisters the program
    }

    /** Makes the program when called, so that no workspace class is loaded while the bundles start. */
    private static final class Main implements Callable<Integer> {
        private final BundleContext context;

        Main(BundleContext context) {
            this.context = context;
        }

        @Override
        public Integer call() throws Exception {
            return new Program(context).call();
        }
    }
}

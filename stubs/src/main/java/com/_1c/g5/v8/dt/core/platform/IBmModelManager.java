// Stand-in for the host: a service type the plug-in binds but never calls.
package com._1c.g5.v8.dt.core.platform;

/** Empty stand-in service type. */
public interface IBmModelManager {
}

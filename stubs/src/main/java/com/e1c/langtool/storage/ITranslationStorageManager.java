// Stand-in for the host: a service type the plug-in binds but never calls.
package com.e1c.langtool.storage;

/** Empty stand-in service type. */
public interface ITranslationStorageManager {
}

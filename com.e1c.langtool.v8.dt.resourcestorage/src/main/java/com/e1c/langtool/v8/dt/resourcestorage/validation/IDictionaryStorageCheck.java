package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Called once per row per instance; an instance may keep state across rows and segments.
 */
@FunctionalInterface
public interface IDictionaryStorageCheck {

    /**
     * Checks a dictionary row and reports found problems to the acceptor.
     *
     * @param row
     * @param markers
     * @param context
     * @param monitor
     */
    void validate(DictionaryRow row, ICheckAcceptor markers, CheckContext context,
            IProgressMonitor monitor);
}

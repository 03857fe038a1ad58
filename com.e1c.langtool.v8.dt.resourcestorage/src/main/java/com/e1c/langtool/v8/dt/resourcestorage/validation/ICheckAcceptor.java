/*
 * Collects findings from checks at three severities, each tied to a row; the validator calls clean
 * and then flush once all rows are checked.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ICheckAcceptor {

    void clean();

    void acceptError(String checkId, String message, DictionaryRow row);

    void acceptWarning(String checkId, String message, DictionaryRow row);

    void acceptInfo(String checkId, String message, DictionaryRow row);

    void flush(IProgressMonitor monitor);

}

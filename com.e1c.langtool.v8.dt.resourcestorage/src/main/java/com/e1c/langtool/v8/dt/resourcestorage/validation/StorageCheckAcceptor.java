/*
 * Buffers findings for one dictionary file and turns them into workspace markers of a single
 * marker type. Each accept call stores the check id, the row's line number, the message, a
 * severity and high priority, unless the row's comment carries the skip annotation. clean removes
 * this marker type from the file and flush creates one marker per buffered finding, so the
 * validator calls clean before flush to replace the previous run's results. flush does not empty
 * the buffer.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.v8.dt.internal.resourcestorage.Activator;
import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public final class StorageCheckAcceptor implements ICheckAcceptor {

    /**
     * Marker type for both deleting and creating, so clean removes what flush adds; clean also
     * removes its subtypes.
     */
    private static String MARKER_ID = "com.e1c.langtool.v8.dt.resourcestorage.validation.marker"; //$NON-NLS-1$

    /**
     * A row whose comment contains this text gets no findings from any check.
     */
    private static final String SKIP_ANNOTATION = "@skip-check"; //$NON-NLS-1$

    // marker attributes
    private static final String CHECK_ID = "checkid"; //$NON-NLS-1$

    /**
     * Attribute names in the order of the values array built in accept; both must change together.
     */
    private static final String[] MARKER_ATTRIBUTES = { //
            CHECK_ID, //
            IMarker.LINE_NUMBER, //
            IMarker.MESSAGE, //
            IMarker.SEVERITY, //
            IMarker.PRIORITY //
    };

    private final List<MarkerInfo> markers = new ArrayList<>();

    private final IResource source;

    public StorageCheckAcceptor(IFile dictionary) {
        source = dictionary;
    }

    @Override
    public void clean() {
        try {
            // true includes marker subtypes; DEPTH_ZERO limits removal to the file itself.
            source.deleteMarkers(MARKER_ID, true, IResource.DEPTH_ZERO);
        } catch (CoreException e) {
            Activator.logError(e);
        }
    }

    @Override
    public void acceptError(String checkId, String message, DictionaryRow row) {
        accept(checkId, message, row, IMarker.SEVERITY_ERROR);
    }

    @Override
    public void acceptWarning(String checkId, String message, DictionaryRow row) {
        accept(checkId, message, row, IMarker.SEVERITY_WARNING);
    }

    @Override
    public void acceptInfo(String checkId, String message, DictionaryRow row) {
        accept(checkId, message, row, IMarker.SEVERITY_INFO);
    }

    @Override
    public void flush(IProgressMonitor monitor) {
        SubMonitor subMonitor = SubMonitor.convert(monitor, markers.size());
        try {
            for (MarkerInfo info : markers) {
                // On cancel the remaining findings are not written; markers created so far stay.
                if (monitor.isCanceled()) {
                    return;
                }
                IMarker marker = source.createMarker(MARKER_ID);
                marker.setAttributes(MARKER_ATTRIBUTES, info.values);
                subMonitor.worked(1);
            }
        } catch (CoreException e) {
            // A failure while creating one marker ends the loop, so later findings are not
            // written; the error is logged.
            Activator.logError(e);
        }
        subMonitor.done();
    }

    private void accept(String checkId, String message, DictionaryRow row, int severity) {
        String comment = row.getComment();
        if (comment != null && comment.contains(SKIP_ANNOTATION)) {
            return;
        }

        int line = row.getLineNumber();
        MarkerInfo info = new MarkerInfo();
        // Values follow MARKER_ATTRIBUTES order; the line number is boxed as an Integer, which the
        // marker line attribute expects.
        info.values = new Object[] { //
                checkId, //
                line, //
                message, //
                severity, //
                IMarker.PRIORITY_HIGH //
        };

        markers.add(info);
    }

    private final class MarkerInfo {
        Object[] values;
    }
}

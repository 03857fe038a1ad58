/*
 * Warns when the same key appears more than once among the rows one instance has seen. A map from
 * the key's string form to the list of segment names where it occurred grows with each row, so
 * duplicates are found across segments as well as within one. The warning goes on the second and
 * each later occurrence, never on the first, and lists every segment recorded so far.
 */
package com.e1c.langtool.v8.dt.resourcestorage.validation;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.v8.dt.resourcestorage.DictionaryRow;
import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Collects and keeps all keys in all segments and
 * add markers to rows with doubled keys
 *
 */
public class NotUniqueTranslationKeyCheck implements IDictionaryStorageCheck {

    private static final String ID = "NotUniqueTranslationCheck"; //$NON-NLS-1$

    /**
     * Kept for the life of the instance and never cleared here, so it spans every row passed in.
     */
    private final Map<String, List<String>> existKeys = Maps.newHashMap();

    @Override
    public void validate(DictionaryRow row, ICheckAcceptor acceptor, CheckContext context, IProgressMonitor monitor) {
        FeatureKey key = row.getKey();
        // Rows whose key has no segments are not recorded and never warned about.
        if (key.getSegments().size() == 0) {
            return;
        }

        // compute adds the current segment and warns in one step; for example a key met in segment
        // A and then B yields a warning on the B row listing "A, B", and a third sighting in A
        // lists "A, B, A".
        existKeys.compute(key.toString(), (keyDict, segmentList) -> {
            if (segmentList == null) {
                segmentList = new ArrayList<>();
            }
            segmentList.add(context.getSegment());
            if (segmentList.size() > 1) {
                acceptor.acceptWarning(ID, MessageFormat.format(Messages.NotUniqueTranslationCheck_Message,
                        segmentDescription(segmentList), keyDict), row);
            }
            return segmentList;
        });
    }

    private Object segmentDescription(List<String> segmentList) {
        StringJoiner builder = new StringJoiner(", ");
        segmentList.forEach(segment -> {
            builder.add(segment);
        });
        // Joins names with a comma and space and wraps them in double quotes, so A and B give "A,
        // B".
        return '"' + builder.toString() + '"';
    }
}

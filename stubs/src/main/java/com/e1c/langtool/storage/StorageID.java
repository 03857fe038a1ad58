// Stand-in for the base translation plug-in.
package com.e1c.langtool.storage;

/** The id of a storage segment of a storage provider. */
public class StorageID {
    private final String providerId;
    private final String segment;

    public StorageID(String providerId, String segment) {
        this.providerId = providerId;
        this.segment = segment;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getSegment() {
        return segment;
    }

    @Override
    public String toString() {
        return providerId + ':' + segment;
    }
}

/*
 * Store limits: the total bytes allowed, and the most payload bytes per row before a payload is
 * split into chunk rows.
 */
package eventstore;

public class EventStoreConfig {
    public final long maxStorageSizeInBytes;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
}

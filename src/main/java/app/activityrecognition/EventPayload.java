/*
 * Pairs payload bytes with the name of their encoding, such as "proto" in the tests.
 */
package app.activityrecognition;

import encoding.Encoding;

public class EventPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EventPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}

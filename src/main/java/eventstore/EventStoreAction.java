/*
 * Work run against the store; runInTransaction passes the database to apply.
 */
package eventstore;

import support.Provider;

public interface EventStoreAction extends Provider {
    Object storeEvent();

    Object apply(Object value);
}

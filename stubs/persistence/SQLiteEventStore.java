/*
 * Each method with a body throws UnsupportedOperationException, unlike the SDK's store, which
 * reads and writes its SQLite database; only the fields and the encoding constant hold values.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import inject.ValueProvider;
import metrics.DroppedReason;
import runtime.TransportContext;
import transport.Encoding;
import transport.PendingRequest;

import java.util.ArrayList;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class SQLiteEventStore {
    public static final Encoding DEFAULT_ENCODING = new Encoding("proto");

    public EventStoreConfig config;
    public Clock clock;
    public ValueProvider<String> appNamespaceProvider;

    public static Long getTransportContextId(SQLiteDatabase database, TransportContext transportContext) {
        throw new UnsupportedOperationException();
    }

    public static Object tryWithCursor(Cursor cursor, TimeWindowReader reader) {
        throw new UnsupportedOperationException();
    }

    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase database, PendingRequest request, int limit) {
        throw new UnsupportedOperationException();
    }

    public static String toInClause(Iterable ids) {
        throw new UnsupportedOperationException();
    }

    public SQLiteDatabase getDb() {
        throw new UnsupportedOperationException();
    }

    public void recordLogEventDropped(long count, DroppedReason reason, String logSource) {
        throw new UnsupportedOperationException();
    }

    public Object inTransaction(StoreFunction function) {
        throw new UnsupportedOperationException();
    }

    /** The store's time source. */
    public interface Clock {
        long getTime();
    }
}

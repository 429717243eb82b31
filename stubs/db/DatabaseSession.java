package db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class DatabaseSession {
    public Wrapper wrapper;
    public List<Cursor> openCursors;

    /** Holds the open database. */
    public static final class Wrapper {
        public SQLiteDatabase database;
    }
}

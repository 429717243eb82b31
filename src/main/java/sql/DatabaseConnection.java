/*
 * Holds the SQLite database handle that a StatementSession runs against.
 */
package sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * An open database.
 */
public class DatabaseConnection {
    public SQLiteDatabase sqliteDatabase;
}

package com.bumptech.glide;

import sql.DatabaseConnection;

import java.util.Collections;
import java.util.Set;

/**
 * Static helpers.
 */
public final class d_2 {
    private d_2() {
    }

    /** Ends the open transaction. */
    public static void a0(DatabaseConnection connection) {
        connection.sqliteDatabase.endTransaction();
    }

    /** Closes the database. */
    public static void Q(DatabaseConnection connection) {
        connection.sqliteDatabase.close();
    }

    /** The ids of the stored values kept under a key: the key itself. */
    public static Set<String> k0(String key) {
        return Collections.singleton(key);
    }
}

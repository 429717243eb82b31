package com.bumptech.glide;

import sql.DatabaseConnection;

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
}

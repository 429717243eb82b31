/*
 * Ties statements to one DatabaseConnection; close has an empty body, so it releases nothing.
 */
package sql;

/**
 * Statements run against one connection.
 */
public class StatementSession {
    public final DatabaseConnection connection;

    public StatementSession(DatabaseConnection connection) {
        this.connection = connection;
    }

    public void close() {
    }
}

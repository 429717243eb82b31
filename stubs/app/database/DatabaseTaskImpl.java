package app.database;

import sql.Statement;
import sql.StatementSession;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class DatabaseTaskImpl implements Statement {
    public DatabaseTaskImpl(int kind, Object payload) {
    }

    @Override
    public void execute(StatementSession session) {
    }
}

package sql;

/**
 * One statement run inside a session.
 */
public interface Statement {
    void execute(StatementSession session);
}

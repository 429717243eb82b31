/*
 * Checked exception that carries only a message, without a cause.
 */
package app.error;

public final class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}

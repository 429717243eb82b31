package v1;

/**
 * Marks that the consent screen may take its texts and colours from the remote configuration.
 */
public interface GdprConfig {
}

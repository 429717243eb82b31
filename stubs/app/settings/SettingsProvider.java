package app.settings;

/**
 * Stand-in for the crash reporter's settings source, named by a crash report file store that the
 * app never makes; no crash reporter runs here.
 */
public interface SettingsProvider {
    Settings getSettings();

    /** The settings, as far as the store reads them. */
    class Settings {
        public Limits limits;
    }

    /** The limits of the settings. */
    class Limits {
        /** The most event files kept for a session. */
        public int maxEvents;
    }
}

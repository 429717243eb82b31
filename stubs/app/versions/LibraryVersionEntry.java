package app.versions;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class LibraryVersionEntry {
    public LibraryVersionEntry(String name, String version) {
    }
}

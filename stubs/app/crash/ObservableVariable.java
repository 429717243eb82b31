package app.crash;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a class that merges internals of outside SDKs (among them the crash reporter's
 * report folders and its user metadata) and that only branches the app never takes reach; no
 * crash reporter runs here.
 */
public class ObservableVariable {
    /** Report folders (each a File). */
    public Object sessionsDir;
    public Object reportsDir;
    public Object priorityReportsDir;
    public Object nativeReportsDir;
    /** User metadata: where it is written and for which session. */
    public Object metadataStore;
    public Object sessionId;
    /** A list receiver and the key it is told. */
    public Object listener;
    public Object key;

    /** The file of the given name in the folder of the session. */
    public File getSessionFile(String sessionId, String name) {
        File dir = new File((File) sessionsDir, sessionId);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** The items of a listing as a list; a failed listing (null) gives an empty list. */
    public static List toList(Object[] items) {
        return items == null ? new ArrayList() : new ArrayList(Arrays.asList(items));
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}

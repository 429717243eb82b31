/*
 * Stores crash-report session data as files. persistEvent serializes one event into a numbered
 * file inside its session's directory and then trims that directory to the configured maximum.
 * listAllFiles and listSessionIdsDescending collect the stored report files and session ids.
 * readFile and writeFile move whole files as UTF-8 text. eventCounter is shared across calls, so
 * file numbers keep increasing within one instance.
 */
package app.crash;

import app.settings.SettingsProvider;

import app.strings.StringUtils;

import app.ui.EntryComparator;

import android.util.Log;

import com.my.target.D_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import time.Clock;

import app.report.SessionEvent;

import app.serialization.EventSerializer;

public final class SessionFileStore {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final int MAX_SESSION_COUNT = 15;
    public static final EventSerializer ORDER_COMPARATOR = new EventSerializer();
    public static final EntryComparator SESSION_ID_COMPARATOR = new EntryComparator(18);
    public static final D_2 SESSION_FILTER = new D_2(4);
    /**
     * Starts at zero per instance; the atomic getAndIncrement gives concurrent persistEvent calls
     * distinct numbers.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final ObservableVariable storage;
    public final SettingsProvider fileWriter;
    public final Clock clock;

    public SessionFileStore(ObservableVariable storage, SettingsProvider fileWriter, Clock clock) {
        this.storage = storage;
        this.fileWriter = fileWriter;
        this.clock = clock;
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    public static String readFile(File file) throws IOException {
        // Chunks are collected and decoded once at the end, so a multi-byte UTF-8 character split
        // across two 8 KB reads still decodes correctly; reading stops when read returns -1 at end
        // of file.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fis = new FileInputStream(file)) {
            while (true) {
                int read = fis.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return new String(byteArrayOutputStream.toByteArray(), UTF8_CHARSET);
                }
            }
        }
    }

    public static void writeFile(File file, String str) throws IOException {
        // FileOutputStream without append truncates, so an existing file's content is replaced.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), UTF8_CHARSET)) {
            outputStreamWriter.write(str);
        }
    }

    /**
     * Priority and native reports are sorted together by the session-id comparator and come first;
     * regular reports are sorted separately and appended after them.
     */
    public final ArrayList listAllFiles() {
        ArrayList arrayList = new ArrayList();
        ObservableVariable storage = this.storage;
        File[] fileArrListFiles = ((File) storage.priorityReportsDir).listFiles();
        File[] fileArrListFiles2 = ((File) storage.nativeReportsDir).listFiles();
        arrayList.addAll(ObservableVariable.toList(fileArrListFiles));
        arrayList.addAll(ObservableVariable.toList(fileArrListFiles2));
        EntryComparator sessionIdComparator = SESSION_ID_COMPARATOR;
        Collections.sort(arrayList, sessionIdComparator);
        List list = ObservableVariable.toList(((File) storage.reportsDir).listFiles());
        Collections.sort(list, sessionIdComparator);
        arrayList.addAll(list);
        return arrayList;
    }

    public final NavigableSet listSessionIdsDescending() {
        ObservableVariable storage = this.storage;
        // File names sort as strings in the TreeSet, so ids compare character by character, and
        // duplicate names collapse into one.
        return new TreeSet(ObservableVariable.toList(((File) storage.sessionsDir).list())).descendingSet();
    }

    public final void persistEvent(SessionEvent eventToPersist, String sessionId, boolean isHighPriority) {
        ObservableVariable fileStore = this.storage;
        int maxEventsToKeep = this.fileWriter.getSettings().limits.maxEvents;
        String eventString = EventSerializer.encoder.encode(eventToPersist);
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(this.eventCounter.getAndIncrement());
        String priority = isHighPriority ? "_" : "";
        // The counter is zero-padded to ten digits so names sort in creation order as strings.
        // Example: counter 7 with high priority gives "event0000000007_".
        String string = StringUtils.concat("event", String.format(Locale.US, "%010d", objArr), priority);
        try {
            writeFile(fileStore.getSessionFile(sessionId, string), eventString);
        } catch (IOException e) {
            // A failed write is only logged; trimming below still runs.
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }
        D_2 eventFilter = new D_2(5);
        File file3 = new File((File) fileStore.sessionsDir, sessionId);
        file3.mkdirs();
        List listY = ObservableVariable.toList(file3.listFiles(eventFilter));
        Collections.sort(listY, new EntryComparator(19));
        int size = listY.size();
        // Delete event files beyond the configured limit.
        Iterator it = listY.iterator();
        // Files are deleted from the front of the sorted list until the count reaches the limit.
        // Example: 12 files with a limit of 10 delete the first two in comparator order.
        while (true) {
            boolean hasNext = it.hasNext();
            if (size > maxEventsToKeep && hasNext) {
                ObservableVariable.deleteFile((File) it.next());
                size--;
            } else {
                return;
            }
        }
    }
}

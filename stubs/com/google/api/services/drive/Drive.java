/*
 * Keeps each file as two entries in one folder, its content under its id and its metadata as
 * id.json, and each call reads or rewrites them. List reads the metadata files in name order and
 * keeps those whose space and query match; create copies the metadata and gives it a random UUID
 * as id and the current time; update lays the non-null fields other than id over the stored ones.
 */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Google Drive service: it keeps the files in a folder on this machine instead,
 * each as its content and its metadata (ID.json). The folder is the system property "drive.dir"
 * when set, else drive/ACCOUNT under the app's files folder for the signed-in account. It lists
 * (with simple queries), creates, updates, downloads and deletes files. A file whose parents hold
 * "appDataFolder" is in that space, any other in "drive".
 */
public final class Drive {
    private static final Pattern COMPARISON = Pattern.compile("^(\\w+)\\s*(!=|=)\\s*(?:'([^']*)'|(\\w+))$");
    private static final Pattern IN_PARENTS = Pattern.compile("^'([^']*)'\\s+in\\s+parents$");

    private final java.io.File folder;
    private final JsonFactory jsonFactory;

    Drive(java.io.File folder, JsonFactory jsonFactory) {
        this.folder = folder;
        this.jsonFactory = jsonFactory;
    }

    public Files files() {
        return new Files();
    }

    private java.io.File content(String id) {
        return new java.io.File(folder, id);
    }

    private java.io.File metadata(String id) {
        return new java.io.File(folder, id + ".json");
    }

    private File read(String id) throws IOException {
        java.io.File file = metadata(id);
        if (!file.isFile()) {
            // A missing id gives FileNotFoundException here, where the Drive service answers with
            // an HTTP 404 error.
            throw new FileNotFoundException("File not found: " + id);
        }
        try (InputStream in = java.nio.file.Files.newInputStream(file.toPath())) {
            return jsonFactory.fromInputStream(in, StandardCharsets.UTF_8, File.class);
        }
    }

    private File write(File file, AbstractInputStreamContent content) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        if (content != null) {
            try (InputStream in = content.getInputStream()) {
                java.nio.file.Files.copy(in, content(file.getId()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        java.nio.file.Files.write(metadata(file.getId()).toPath(), jsonFactory.toPrettyString(file).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** True when the file is in one of the spaces and passes every clause of the query. */
    private static boolean matches(File file, String spaces, String query) throws IOException {
        boolean appData = file.getParents() != null && file.getParents().contains("appDataFolder");
        if (!Arrays.asList(spaces.split(",")).contains(appData ? "appDataFolder" : "drive")) {
            return false;
        }
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        for (String clause : query.trim().split("\\s+and\\s+")) {
            Matcher parents = IN_PARENTS.matcher(clause.trim());
            Matcher comparison = COMPARISON.matcher(clause.trim());
            boolean holds;
            if (parents.matches()) {
                holds = file.getParents() != null && file.getParents().contains(parents.group(1));
            } else if (comparison.matches()) {
                String value = comparison.group(3) != null ? comparison.group(3) : comparison.group(4);
                // "trashed" always counts as false, since nothing here is trashed; other fields
                // are compared by their string form, so a missing one reads as "null".
                Object actual = "trashed".equals(comparison.group(1)) ? "false" : file.get(comparison.group(1));
                holds = value.equals(String.valueOf(actual)) == "=".equals(comparison.group(2));
            } else {
                // Only "'x' in parents" and "field = value" or "!=" clauses joined by "and" are
                // understood; anything else gives a plain IOException, where the service answers a
                // bad query with an HTTP 400 error.
                throw new IOException("Invalid query: " + clause);
            }
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    /** Builds the service; the credential names the account whose folder it uses. */
    public static final class Builder {
        private final JsonFactory jsonFactory;
        private final HttpRequestInitializer initializer;

        /**
         * The transport is ignored: nothing goes over the network.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.jsonFactory = jsonFactory;
            this.initializer = initializer;
        }

        /**
         * The name is ignored here.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            String property = System.getProperty("drive.dir");
            if (property != null) {
                return new Drive(new java.io.File(property), jsonFactory);
            }
            GoogleAccountCredential credential = (GoogleAccountCredential) initializer;
            java.io.File files = new java.io.File(credential.getContext().getFilesDir(), "drive");
            return new Drive(new java.io.File(files, String.valueOf(credential.getSelectedAccountName())), jsonFactory);
        }
    }

    /** The calls on files. */
    public final class Files {
        public List list() {
            return new List();
        }

        public Create create(File metadata) {
            return new Create(metadata, null);
        }

        public Create create(File metadata, AbstractInputStreamContent content) {
            return new Create(metadata, content);
        }

        public Update update(String fileId, File metadata, AbstractInputStreamContent content) {
            return new Update(fileId, metadata, content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        /** Lists the files of the spaces (default "drive") that match the query. */
        public final class List {
            private String q;
            private String spaces = "drive";

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setSpaces(String spaces) {
                this.spaces = spaces;
                return this;
            }

            /** Every field is given, whichever are asked for. */
            public List setFields(String fields) {
                return this;
            }

            public FileList execute() throws IOException {
                java.util.List<File> found = new ArrayList<>();
                java.io.File[] entries = folder.listFiles((dir, name) -> name.endsWith(".json"));
                if (entries != null) {
                    Arrays.sort(entries);
                    for (java.io.File entry : entries) {
                        File file = read(entry.getName().substring(0, entry.getName().length() - 5));
                        if (matches(file, spaces, q)) {
                            found.add(file);
                        }
                    }
                }
                return new FileList().setFiles(found);
            }
        }

        /** Makes a file with a new id, with the content if there is any. */
        public final class Create {
            private final File metadata;
            private final AbstractInputStreamContent content;

            Create(File metadata, AbstractInputStreamContent content) {
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                File file = jsonFactory.fromString(jsonFactory.toString(metadata), File.class);
                file.setId(UUID.randomUUID().toString()).setCreatedTime(new DateTime(System.currentTimeMillis()));
                return write(file, content);
            }
        }

        /** Sets the fields the metadata holds and replaces the content if there is any. */
        public final class Update {
            private final String fileId;
            private final File metadata;
            private final AbstractInputStreamContent content;

            Update(String fileId, File metadata, AbstractInputStreamContent content) {
                this.fileId = fileId;
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                File file = read(fileId);
                for (java.util.Map.Entry<String, Object> field : metadata.entrySet()) {
                    if (field.getValue() != null && !"id".equals(field.getKey())) {
                        file.set(field.getKey(), field.getValue());
                    }
                }
                return write(file, content);
            }
        }

        /** Reads a file's metadata, or writes its content to a stream. */
        public final class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public File execute() throws IOException {
                return read(fileId);
            }

            public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
                read(fileId);
                java.io.File file = content(fileId);
                if (file.isFile()) {
                    java.nio.file.Files.copy(file.toPath(), out);
                }
            }
        }

        /** Deletes a file, its content and its metadata. */
        public final class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                read(fileId);
                java.nio.file.Files.deleteIfExists(content(fileId).toPath());
                java.nio.file.Files.delete(metadata(fileId).toPath());
                return null;
            }
        }
    }
}

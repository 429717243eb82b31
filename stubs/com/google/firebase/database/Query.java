package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database query over the tree this process holds (see
 * FirebaseDatabase); an ordering leaves the values as they are.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Query orderByChild(String child) {
        return this;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** Calls the listener now and after every write, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(listener);
        database.listeners.add(registration);
        registration.fire();
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(listener).fire();
    }

    public void removeEventListener(ValueEventListener listener) {
        for (Registration registration : database.listeners.toArray(new Registration[0])) {
            if (registration.listener == listener && registration.path().equals(path)) {
                database.listeners.remove(registration);
            }
        }
    }

    /** A listener on this query's path. */
    final class Registration {
        final ValueEventListener listener;

        Registration(ValueEventListener listener) {
            this.listener = listener;
        }

        String path() {
            return path;
        }

        void fire() {
            listener.onDataChange(new DataSnapshot(getRef(), database.read(path)));
        }
    }
}

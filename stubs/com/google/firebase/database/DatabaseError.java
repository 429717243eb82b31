package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error. The tree this process holds (see
 * FirebaseDatabase) never cancels a read, so none is made.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

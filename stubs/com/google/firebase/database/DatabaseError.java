package com.google.firebase.database;

/** Replacement of the Firebase database: a failed read (the in-process tree never fails one). */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

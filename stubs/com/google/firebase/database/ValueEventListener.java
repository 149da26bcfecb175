package com.google.firebase.database;

/** Replacement of the Firebase database: hears one read of a node. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

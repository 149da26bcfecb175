package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement of the Firebase database: the address of one node in the in-process tree, its path
 * split at each "/". Writes take effect at once; reads answer on the main looper.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", path) + "/" + name);
    }

    /** Stores the object's fields at this node, replacing what was there. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement next = parent.get(path[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(path[i], next);
                }
                parent = next.getAsJsonObject();
            }
            parent.add(path[path.length - 1], new Gson().toJsonTree(value));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String name : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}

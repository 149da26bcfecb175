package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** Replacement of the Firebase database: a node's value as it was read. */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The node read back as the given class, or null where the node is empty. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) return null;
        return new Gson().fromJson(value, valueType);
    }
}

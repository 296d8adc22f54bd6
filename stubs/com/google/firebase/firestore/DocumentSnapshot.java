// STAND-IN for com.google.firebase.firestore.DocumentSnapshot (Firebase Cloud Firestore SDK).
// A copy of one document of the local store as it was when read (fields null when it does not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** The fields (package use: listener diffs and ordering). */
    Map<String, Object> data() {
        return data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The String at a (dotted) field path, null when absent; a value of another type is an error. */
    public String getString(String field) {
        Object value = value(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    /** The Boolean at a (dotted) field path, null when absent; a value of another type is an error. */
    public Boolean getBoolean(String field) {
        Object value = value(field);
        if (value != null && !(value instanceof Boolean)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Boolean");
        }
        return (Boolean) value;
    }

    private Object value(String field) {
        if (data == null) {
            return null;
        }
        Object value = Values.get(data, field);
        return value == Values.MISSING ? null : value;
    }

    /** The fields mapped onto a new object of the class by property name (Gson); null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        // Maps through Gson, not Firestore's own mapper, so @PropertyName and setters are ignored.
        return Values.GSON.fromJson(Values.GSON.toJsonTree(data), valueType);
    }
}

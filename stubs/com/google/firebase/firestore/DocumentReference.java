// STAND-IN for com.google.firebase.firestore.DocumentReference (Firebase Cloud Firestore SDK).
// One document of the local store (see FirebaseFirestore): read it, set it (merge), update fields.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /**
     * Completes before returning, unlike the real SDK, whose get() task completes after a server
     * or cache read.
     */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        if (firestore.unavailable() != null) {
            source.setException(firestore.unavailable());
            return source.getTask();
        }
        source.setResult(new DocumentSnapshot(id, firestore.read(collectionPath, id)));
        return source.getTask();
    }

    /** Writes the object's fields (as Gson serialises them); with merge, keeps the other top-level fields. */
    public Task<Void> set(Object data, SetOptions options) {
        if (options == null) {
            throw new NullPointerException("Provided options must not be null.");
        }
        Map<String, Object> fields = Values.toDocument(data);
        firestore.write(collectionPath, id, fields, options.merge);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Sets the given (dotted) fields; fails with FirebaseFirestoreException when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(): there must be an even number of arguments alternating between field names and values");
        }
        Map<String, Object> updates = new LinkedHashMap<>();
        updates.put(checkField(field), value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            if (!(moreFieldsAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("Expected a field name at argument position " + (i + 2) + " but got " + moreFieldsAndValues[i]);
            }
            updates.put(checkField((String) moreFieldsAndValues[i]), moreFieldsAndValues[i + 1]);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (firestore.update(collectionPath, id, updates)) {
            source.setResult(null);
        } else {
            source.setException(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
        }
        return source.getTask();
    }

    private static String checkField(String field) {
        if (field == null || field.isEmpty() || field.startsWith(".") || field.endsWith(".") || field.contains("..")) {
            throw new IllegalArgumentException("Invalid field path: " + field);
        }
        return field;
    }
}

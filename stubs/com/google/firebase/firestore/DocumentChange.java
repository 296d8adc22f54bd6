// STAND-IN for com.google.firebase.firestore.DocumentChange (Firebase Cloud Firestore SDK).
// One change in a snapshot-listener event of the local store.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type {
        ADDED, MODIFIED, REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /** The document after the change (for REMOVED: as it was last seen in the result). */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}

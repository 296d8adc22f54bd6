// STAND-IN for com.google.firebase.firestore.CollectionReference (Firebase Cloud Firestore SDK).
// A collection of the local store; as a Query it matches every document of the collection.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document path: " + documentPath);
        }
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}

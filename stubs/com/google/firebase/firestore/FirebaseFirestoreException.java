// STAND-IN for com.google.firebase.firestore.FirebaseFirestoreException (Firebase Cloud Firestore SDK).
// The failure of a local store operation (for example an update of a document that does not exist).
package com.google.firebase.firestore;

/**
 * Only a message here; the real exception also takes a Code and offers getCode().
 */
public class FirebaseFirestoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}

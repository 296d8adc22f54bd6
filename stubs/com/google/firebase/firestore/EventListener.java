// STAND-IN for com.google.firebase.firestore.EventListener (Firebase Cloud Firestore SDK).
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** Called on the main thread with a value, or with an error. */
    void onEvent(T value, FirebaseFirestoreException error);
}

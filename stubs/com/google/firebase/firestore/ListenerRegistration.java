// STAND-IN for com.google.firebase.firestore.ListenerRegistration (Firebase Cloud Firestore SDK).
// What addSnapshotListener returns: remove() stops the listener (see FirebaseFirestore).
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}

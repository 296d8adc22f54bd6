// STAND-IN for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase SDK).
// Its objects are files under the local folder named by the system property "storage.dir".
// It keeps no state of its own: one instance serves all.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** The root reference (empty path). */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}

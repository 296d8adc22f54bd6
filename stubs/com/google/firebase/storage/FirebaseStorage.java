// STAND-IN for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase SDK).
// Its objects are files under the local folder named by the system property "storage.dir".
// One instance per running Application.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;
    private static Object instanceApplication;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        Object application = currentApplication();
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseStorage();
            instanceApplication = application;
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    /** The root reference (empty path). */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}

// STAND-IN for com.google.firebase.iid.FirebaseInstanceId (legacy Firebase InstanceId SDK).
// getToken() gives the same token as the FirebaseMessaging stand-in of the running Application.
// One instance per running Application.
package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private static Object instanceApplication;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Object application = currentApplication();
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseInstanceId();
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

    public String getToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }
}

// STAND-IN for com.google.firebase.auth.FirebaseAuth (Firebase Authentication SDK).
// Anonymous sign-in only: each sign-in makes a user with a new random uid; it fails when the
// device has no active network (ConnectivityManager of the current Application). One instance
// per running Application.
package com.google.firebase.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private static Object instanceApplication;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        Object application = currentApplication();
        if (instance == null || instanceApplication != application) {
            instance = new FirebaseAuth();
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

    /**
     * The task is already complete when returned, while the real SDK completes it after a server
     * call. Offline, it fails with IOException, where the real SDK gives FirebaseNetworkException.
     */
    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (isOnline()) {
            String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
            source.setResult(new AuthResult(new FirebaseUser(uid)));
        } else {
            source.setException(new IOException(
                    "A network error has occurred: the device has no active network connection."));
        }
        return source.getTask();
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline() {
        Object application = currentApplication();
        if (!(application instanceof Context)) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager)
                ((Context) application).getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}

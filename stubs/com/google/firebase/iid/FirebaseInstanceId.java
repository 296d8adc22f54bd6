// STAND-IN for com.google.firebase.iid.FirebaseInstanceId (legacy Firebase InstanceId SDK).
// getToken() gives the same token as the FirebaseMessaging stand-in of the running Application.
// It keeps no state of its own: one instance serves all.
package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, while the real getToken() returns null before a token exists.
     */
    public String getToken() {
        return FirebaseMessaging.getInstance().getToken().getResult();
    }
}

// STAND-IN for com.google.firebase.iid.FirebaseInstanceIdService (legacy Firebase InstanceId SDK).
// A Service whose every start (an intent, as Android or a test starts it) calls onTokenRefresh()
// on the main thread, then stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token may have changed; subclasses send it to their server. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

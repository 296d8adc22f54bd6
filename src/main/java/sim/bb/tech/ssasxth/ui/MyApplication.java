/*
 * Application class that turns on MultiDex and keeps two static handles: the base context captured
 * on attach, and a current-activity slot filled by the setter.
 */
package sim.bb.tech.ssasxth.ui;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    private static Context context;
    private static Activity mCurrentActivity = null;

    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stored before MultiDex.install and onCreate run; getAppContext returns null before
        // attach.
        context = base;
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        // Writes the static field through an instance; getCurrentActivity returns null until this
        // is called.
        this.mCurrentActivity = mCurrentActivity;
    }

}

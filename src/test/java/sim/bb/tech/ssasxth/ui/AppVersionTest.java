/*
 * Drives the AppVersion activity. Its text comes from the "features" extra, a JSON map from
 * language code to HTML, picked by the language Config loaded from the local table and shown with
 * its tags stripped; without the extra a fixed update message appears. "Not now" counts dismissals
 * in shared preferences and is hidden once it has been used five times, and back then no longer
 * closes the screen. "Update" opens the store app or, when only a browser can handle the request,
 * the web store page.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {

    /**
     * Only the "de" entry should be shown, because the kept language is German; its <b> tags must
     * not reach the text.
     */
    private static final String FEATURES = "{\"en\":\"<b>New</b>: live tables\",\"de\":\"<b>Neu</b>: Live-Tabellen\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storedLanguage() throws Exception {
        // Kept in the local table before Translations runs, so Config reads German as the chosen
        // language.
        TestSupport.keep("my_language", "{\"lang\":\"Deutsch\",\"abbr\":\"de\"}");
        Config.Translations(); // as Splash does at every start of the app
    }

    private AppVersion start(String features) {
        Intent intent = new Intent(app, AppVersion.class);
        // Without the extra the activity must fall back to its plain update message.
        if (features != null)
            intent.putExtra("features", features);
        return Robolectric.buildActivity(AppVersion.class, intent).setup().get();
    }

    @Test
    public void showsTheFeaturesInTheStoredLanguageElseThePlainText() {
        assertEquals("Neu: Live-Tabellen", ((TextView) start(FEATURES).findViewById(R.id.txtText)).getText().toString());
        assertEquals("A new version of the app is available. Please update.",
                ((TextView) start(null).findViewById(R.id.txtText)).getText().toString());
    }

    @Test
    public void notNowIsCountedAndGoneFromTheFifthTime() {
        // count is a long because the preference is read with getLong. Each pass builds a fresh
        // activity, so the counter must persist across instances: after pass 3, launch_count is 3.
        for (long count = 1; count <= 5; count++) {
            AppVersion activity = start(FEATURES);
            View notNow = activity.findViewById(R.id.btnRight);
            assertEquals(View.VISIBLE, notNow.getVisibility());
            notNow.performClick();
            assertTrue(activity.isFinishing());
            assertEquals(count, app.getSharedPreferences("key", 0).getLong("launch_count", 0));
        }
        // With launch_count at 5 the button is gone and back is ignored, so only updating leaves
        // the screen.
        AppVersion activity = start(FEATURES);
        assertEquals(View.GONE, activity.findViewById(R.id.btnRight).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void updateOpensTheStoreApp() {
        AppVersion activity = start(FEATURES);
        activity.findViewById(R.id.btnUpdate).performClick();

        // The intent is taken from the application's shadow, where the activity's start is
        // recorded.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("market://details?id=sim.bb.tech.ssasxth"), sent.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOpensTheWebStoreWhenNoStoreAppIsInstalled() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=sim.bb.tech.ssasxth");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // The fake browser resolves only the web address. With checkActivities on, the store
        // intent finds no handler, and the test expects the web address to be started instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);

        start(FEATURES).findViewById(R.id.btnUpdate).performClick();

        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }
}

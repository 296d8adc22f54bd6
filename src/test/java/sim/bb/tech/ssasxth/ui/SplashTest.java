/*
 * Tests of Splash's three start paths. A first run with a network signs in, stores a user id and
 * opens SelectLanguage. With no active network, a retry dialog shows Config.network_error and
 * nothing is stored or started. A user who already has a user id, a language and an approved team
 * list goes to MainActivity.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.kept;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstRunSignsInStoresTheUserAndOpensSelectLanguage() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Lets the sign-in result and its callbacks run before the checks.
        idle(100);

        assertNotNull(kept("user_id"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectLanguage.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInWithoutNetworkAsksToTryAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Config.network_error, ((Button) dialog.findViewById(R.id.btnTitle)).getText().toString());
        assertEquals(null, kept("user_id"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void returningUserWithLanguageAndApprovedTeamsOpensMainActivity() throws Exception {
        keep("user_id", "u1");
        keep("my_language", "{\"lang\":\"English\",\"abbr\":\"en\",\"local\":true}");
        // Both a non-empty content and approved true are set, which is the state SelectTeam stores
        // after Next.
        keep("my_teams_array", "{\"content\":[{\"name\":\"Arsenal\"}],\"approved\":true}");

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash waits about three seconds on its own thread before it moves on.
        Intent next = null;
        // Real sleeps rather than idle(), since the move happens off the main looper. The loop
        // stops at the first started intent and gives up after about ten seconds.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

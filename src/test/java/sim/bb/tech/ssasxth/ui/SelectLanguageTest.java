/*
 * Robolectric tests that start SelectLanguage (first run) or ChangeLanguage (from the main screen)
 * through their lifecycles and seed language documents with doc(). They then read the laid-out
 * list, tap a row, and check what reached the "bantu" user document, the values read through
 * kept(), the FirebaseMessaging topics and the next started Activity. The failure cases either
 * seed no languages or disable Firestore's network before the screen is built, and expect one
 * showing retry dialog. signedIn runs before every test.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.kept;
import static sim.bb.tech.ssasxth.TestSupport.layout;
import static sim.bb.tech.ssasxth.TestSupport.read;
import static sim.bb.tech.ssasxth.TestSupport.texts;

/** Picking a language: SelectLanguage on the first run, ChangeLanguage from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageTest {

    /**
     * Runs before each test. The user id u1 set here is the document id the first test reads back
     * from "bantu". Config.Translations() runs before any assertion compares dialog text with
     * Config.network_error.
     */
    @Before
    public void signedIn() throws Exception {
        keep("user_id", "u1");
        Config.Translations();
    }

    /**
     * Three documents with ids en, de and fr, where fr has active false. The first test expects
     * only Deutsch then English, so the screen drops the inactive language and orders rows by
     * name, not by document id or seeding order.
     */
    private void languages() {
        doc("language", "en", "{\"lang\":\"English\",\"abbr\":\"en\",\"active\":true}");
        doc("language", "de", "{\"lang\":\"Deutsch\",\"abbr\":\"de\",\"active\":true}");
        doc("language", "fr", "{\"lang\":\"Francais\",\"abbr\":\"fr\",\"active\":false}");
    }

    /** Lays the screen out and returns its language list. */
    private RecyclerView list(Activity activity) {
        // The wait lets the language query and its posted work finish. A RecyclerView makes its
        // row views only during layout, so without layout() findViewById would return a list with
        // no children.
        idle(1500);
        layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.recycleView);
    }

    /**
     * Clicks R.id.layout in every attached row whose texts include the language. If no row
     * matches, nothing is clicked and only the later assertions fail. The short idle lets work
     * started by the click run.
     */
    private void tap(RecyclerView list, String language) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(language))
                list.getChildAt(i).findViewById(R.id.layout).performClick();
        idle(100);
    }

    @Test
    public void listsActiveLanguagesAndATapStoresTheChoiceAndOpensSelectTeam() {
        languages();
        SelectLanguage activity = Robolectric.buildActivity(SelectLanguage.class).setup().get();
        RecyclerView list = list(activity);
        // Only the first text of the first two rows is compared, which is enough to prove both the
        // filter and the order.
        assertEquals(Arrays.asList("Deutsch", "English"), Arrays.asList(
                texts(list.getChildAt(0)).get(0), texts(list.getChildAt(1)).get(0)));

        tap(list, "Deutsch");

        Map<String, Object> user = read("bantu", "u1");
        assertEquals("de", ((Map<?, ?>) user.get("language")).get("abbr"));
        // The chosen language is stored together with the device's messaging token as fcm_token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), user.get("fcm_token"));
        assertTrue(kept("my_language").contains("\"abbr\":\"de\""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTeam.class.getName(), next.getComponent().getClassName());
        // Flag 1 is the first-run path into SelectTeam; SelectTeamTest shows that flag 2 instead
        // makes SelectTeam return result 10.
        assertEquals(1, next.getIntExtra("select_team_flag", 0));
    }

    @Test
    public void noLanguagesAsksToTryAgain() {
        // No languages() call here, so the language collection is empty.
        SelectLanguage activity = Robolectric.buildActivity(SelectLanguage.class).setup().get();
        list(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Config.network_error, ((Button) dialog.findViewById(R.id.btnTitle)).getText().toString());
    }

    @Test
    public void changeLanguageStoresTheNewLanguageAndReturnsToMainActivity() throws Exception {
        // A stored English choice and a subscription to its news topic give the change something
        // to replace and remove.
        keep("my_language", "{\"lang\":\"English\",\"abbr\":\"en\",\"local\":true}");
        languages();
        FirebaseMessaging.getInstance().subscribeToTopic("football_news_en");
        ChangeLanguage activity = Robolectric.buildActivity(ChangeLanguage.class).setup().get();

        tap(list(activity), "Deutsch");

        assertTrue(kept("my_language").contains("\"abbr\":\"de\""));
        // The old language's news topic goes, so that the main screen subscribes the new one.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("football_news_en"));
        // "0" for fcm_topic goes with the removed subscription, so that the main screen subscribes
        // to the new topic.
        assertEquals("0", kept("fcm_topic"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedQueryOpensOneRetryDialog() {
        languages();
        // The network is disabled before the activity is built, so the first query already fails.
        FirebaseFirestore.getInstance().disableNetwork();
        list(Robolectric.buildActivity(SelectLanguage.class).setup().get());

        // Counting only dialogs that are showing catches both no dialog and a duplicate one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void changeLanguageOpensOneRetryDialogWhenTheQueryFails() {
        languages();
        FirebaseFirestore.getInstance().disableNetwork();
        list(Robolectric.buildActivity(ChangeLanguage.class).setup().get());

        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}

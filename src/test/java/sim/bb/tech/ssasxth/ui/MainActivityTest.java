/*
 * Starts MainActivity with a user, German as the language and an approved team list already kept
 * in the local table. Checks that it shows FragMainContent in the fragment container, subscribes
 * the messaging topic for the language code and keeps "1" under "fcm_topic". Checks that the
 * subscription is skipped when "fcm_topic" is already "1". Checks that the change-language menu
 * item starts ChangeLanguage and finishes the main screen.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sim.bb.tech.ssasxth.Fragment.FragMainContent;
import sim.bb.tech.ssasxth.R;

import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.kept;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test, so every MainActivity here starts for a user who has a language and
     * approved teams.
     */
    @Before
    public void onboarded() throws Exception {
        keep("user_id", "u1");
        keep("my_language", "{\"lang\":\"Deutsch\",\"abbr\":\"de\",\"local\":true}");
        keep("my_teams_array", "{\"content\":[{\"name\":\"Arsenal\"}],\"approved\":true}");
    }

    @Test
    public void opensOnTheNewsFeedAndSubscribesTheNewsTopicOfTheLanguage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before the asserts.
        idle(100);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragMainContent);
        // The topic is "football_news_" followed by the abbr kept in my_language, here "de".
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("football_news_de"));
        assertEquals("1", kept("fcm_topic"));
    }

    @Test
    public void aTopicAlreadySubscribedIsNotSubscribedAgain() throws Exception {
        // Kept before the activity starts, so it must not subscribe the German topic again.
        keep("fcm_topic", "1");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("football_news_de"));
    }

    @Test
    public void changeLanguageOpensChangeLanguageInsteadOfTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);

        shadowOf(activity).clickMenuItem(R.id.nav_change_language);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeLanguage.class.getName(), next.getComponent().getClassName());
        // Finishing shows that the main screen is closed, not left under ChangeLanguage.
        assertTrue(activity.isFinishing());
    }
}

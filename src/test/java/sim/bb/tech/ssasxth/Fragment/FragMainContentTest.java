/*
 * Tests the news feed with Robolectric. Each test stores artikel documents through FeedScreen and
 * TestSupport, opens the main screen as a German reader, lets the loads run with idle, then checks
 * the feed's document ids, row types and row texts. Documents stored before open() make up the
 * first page. A doc call after open() changes a document the feed already shows.
 * MainActivity.adCustomFlag is static and shared by all tests, so it is put back after each one.
 */
package sim.bb.tech.ssasxth.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ui.MainActivity;

import static sim.bb.tech.ssasxth.Fragment.FeedScreen.article;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.artikel;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.feed;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.fixture;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.ids;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.open;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.row;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.types;
import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.texts;

/** The news feed, FragMainContent, as the main screen shows it first. */
@RunWith(RobolectricTestRunner.class)
public class FragMainContentTest {

    /**
     * Without this reset, a test that turns ads off would also change the row counts that later
     * tests in the same run expect.
     */
    @After
    public void adsAsShipped() {
        MainActivity.adCustomFlag = true;
    }

    /** Articles n1 (newest) to n<count>, a minute apart. */
    private static void articles(int count) {
        // Article n is created n minutes ago, so a newest-first feed lists n1, n2 and so on in
        // order.
        for (int n = 1; n <= count; n++)
            artikel("n" + n, "TRA", n, article("News " + n, "Nachricht " + n));
    }

    /**
     * Eleven documents qualify (live, ft, tra, ima, exa, old6 to old11). Only the ten newest make
     * the first page, so old11 is left out. Each of the last four documents fails exactly one
     * filter: inactive, another season, EFB false, or created a day after now.
     */
    @Test
    public void showsTheNewestPageOfTheSeasonNewestFirstARowTypePerDocumentTypeThenAnAdAndTheLoader() throws Exception {
        artikel("live", "MR", 1, fixture(true, "LIVE", "Liverpool", 1, "Everton", 1));
        artikel("ft", "MR", 2, fixture(false, "FT", "Arsenal", 2, "Chelsea", 1));
        artikel("tra", "TRA", 3, article("Spurs sign a keeper", "Spurs holen einen Torwart"));
        artikel("ima", "IMA", 4, article("A new pitch", "Ein neuer Platz") + ",\"image_name\":\"pitch.png\"");
        artikel("exa", "EXA", 5, article("A stadium tour", "Eine Stadionführung") + ",\"url\":\"https://www.example.com/tour\"");
        for (int n = 6; n <= 11; n++)
            artikel("old" + n, "TRA", n, article("Old " + n, "Alt " + n));
        artikel("inactive", "TRA", 0, article("Hidden", "Versteckt") + ",\"active\":false");
        artikel("last-season", "TRA", 0, article("Hidden", "Versteckt") + ",\"season\":\"2025\"");
        artikel("other-app", "TRA", 0, article("Hidden", "Versteckt") + ",\"permapp\":{\"EFB\":false}");
        artikel("tomorrow", "TRA", -24 * 60, article("Hidden", "Versteckt"));

        RecyclerView feed = feed(open());

        // The two nulls are the ad row after the tenth document and the loader row.
        assertEquals(Arrays.asList("live", "ft", "tra", "ima", "exa", "old6", "old7", "old8", "old9", "old10", null, null), ids(feed));
        // Row types by document: detailed LIVE fixture 4, plain FT fixture 3, TRA 5, IMA 6, EXA
        // 10, ad 9, loader 1.
        assertEquals(Arrays.asList(4, 3, 5, 6, 10, 5, 5, 5, 5, 5, 9, 1), types(feed));
        // "* 67 mins" comes from the minutes value 67 that FeedScreen.fixture sets for a LIVE
        // match.
        assertTrue(texts(feed.getChildAt(0)).containsAll(Arrays.asList("Liverpool", "Everton", "1", "LIVE", "* 67 mins")));
        assertTrue(texts(feed.getChildAt(1)).containsAll(Arrays.asList("Arsenal", "2", "Chelsea", "FT")));
        // Article rows show the "de" texts because open() stores German as the reader's language.
        assertEquals(Arrays.asList("Spurs holen einen Torwart", "Über Spurs holen einen Torwart"), texts(feed.getChildAt(2)).subList(0, 2));
        assertEquals(Arrays.asList("Eine Stadionführung", "Über Eine Stadionführung"), texts(feed.getChildAt(4)).subList(0, 2));
    }

    /**
     * Ten articles fill one page exactly. With no ad row, that gives ten rows plus the loader,
     * eleven in all, with the loader at index 10.
     */
    @Test
    public void withTheAdFlagOffAFullPageEndsWithTheLoaderAlone() throws Exception {
        MainActivity.adCustomFlag = false;
        articles(10);

        List<Integer> types = types(feed(open()));

        assertEquals(11, types.size());
        assertEquals(Integer.valueOf(1), types.get(10));
        assertFalse(types.contains(9));
    }

    /**
     * Twelve articles: the first page holds n1 to n10. Scrolling to the bottom fetches the
     * documents older than n10. The ad row stays at index 10, and n11 and n12 follow it.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextPageOlderThanTheLastOne() throws Exception {
        articles(12);
        RecyclerView feed = feed(open());
        assertEquals(Arrays.asList("n1", "n2", "n3", "n4", "n5", "n6", "n7", "n8", "n9", "n10", null, null), ids(feed));

        feed.scrollBy(0, 100_000);
        idle(1500);

        assertEquals(Arrays.asList("n1", "n2", "n3", "n4", "n5", "n6", "n7", "n8", "n9", "n10", null, "n11", "n12"),
                ids(feed).subList(0, 13));
    }

    /**
     * "new" is stored after the first page was read and is newer than "old". A refresh must read
     * the newest page again, not continue from where the last page ended.
     */
    @Test
    public void pullToRefreshAndTheMenuRefreshReloadTheNewestPage() throws Exception {
        artikel("old", "TRA", 60, article("Old", "Alt"));
        MainActivity activity = open();
        artikel("new", "TRA", 30, article("New", "Neu"));

        // What SwipeRefreshLayout calls when the list is pulled down (under Robolectric its
        // spinner's animation never reports its end, which is where it calls the listener).
        ((FragMainContent) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        idle(1500);
        assertEquals(Arrays.asList("new", "old"), ids(feed(activity)).subList(0, 2));

        // The second check goes through the toolbar's refresh item. MainActivity forwards it to
        // FragMainContent.onRefresh.
        artikel("newer", "TRA", 1, article("Newer", "Neuer"));
        shadowOf(activity).clickMenuItem(R.id.refresh);
        idle(1500);
        assertEquals(Arrays.asList("newer", "new", "old"), ids(feed(activity)).subList(0, 3));
    }

    /**
     * A change to a shown fixture must redraw its row in place. The ids and their order stay as
     * they were before the change.
     */
    @Test
    public void aLiveFixtureThatChangesInTheStoreIsUpdatedInItsRow() throws Exception {
        artikel("live", "MR", 1, fixture(true, "LIVE", "Liverpool", 1, "Everton", 1));
        artikel("tra", "TRA", 2, article("Spurs sign a keeper", "Spurs holen einen Torwart"));
        MainActivity activity = open();
        List<String> before = ids(feed(activity));

        // Only the score and the minute change: 1 becomes 2, and 67 becomes 80.
        doc("artikel", "live", "{\"team_1\":{\"name\":\"Liverpool\",\"score\":2},\"minutes\":80}");
        idle(100);

        RecyclerView feed = feed(activity);
        assertEquals(before, ids(feed));
        assertTrue(texts(feed.getChildAt(0)).containsAll(Arrays.asList("Liverpool", "2", "* 80 mins")));
    }

    /**
     * imgMore toggles the detailed fixture's notes. The stats text "<i>Goal:</i> Salah 23'" is
     * shown with its Goal label replaced by the sign in the expected string.
     */
    @Test
    public void aDetailedFixtureOpensAndClosesItsNotes() throws Exception {
        artikel("live", "MR", 1, fixture(true, "LIVE", "Liverpool", 1, "Everton", 1));
        RecyclerView feed = feed(open());
        View notes = feed.getChildAt(0).findViewById(R.id.layoutNotes);

        feed.getChildAt(0).findViewById(R.id.imgMore).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, notes.getVisibility());
        assertEquals("\u26BD Salah 23'", texts(notes).get(0));

        feed.getChildAt(0).findViewById(R.id.imgMore).performClick();
        idle(1000);
        assertEquals(View.GONE, notes.getVisibility());
    }

    /**
     * When no app handles https, the first click starts nothing. Once a browser activity with a
     * VIEW filter for https is registered, the same click sends a VIEW intent for the article's
     * url.
     */
    @Test
    public void anExternalArticleOpensItsUrlInTheBrowser() throws Exception {
        artikel("exa", "EXA", 1, article("A stadium tour", "Eine Stadionführung") + ",\"url\":\"https://www.example.com/tour\"");
        MainActivity activity = open();
        View more = row(feed(activity), "Eine Stadionführung").findViewById(R.id.txtMore);

        more.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        more.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("https://www.example.com/tour"), sent.getData());
    }

    /**
     * With no documents, the feed keeps ten placeholder rows (type 2) and drops the loader.
     */
    @Test
    public void anEmptyStoreShowsNoDocumentAndRemovesTheLoader() throws Exception {
        assertEquals(Collections.nCopies(10, 2), types(feed(open())));
    }

    /**
     * "bare" has only German title and subtitle and no desc, so it has no text to open. Scrolling
     * to the end binds its row, possibly in a view last used by an image article that had text.
     * Clicking its image must still start nothing.
     */
    @Test
    public void theImageOfAnImageArticleWithoutTextOpensNothingInARecycledRow() throws Exception {
        for (int n = 1; n <= 9; n++)
            artikel("n" + n, "IMA", n, article("News " + n, "Nachricht " + n) + ",\"image_name\":\"pitch.png\"");
        artikel("bare", "IMA", 10, "\"title\":{\"de\":\"Nur ein Bild\"},\"subtitle\":{\"de\":\"Ohne Text\"},\"image_name\":\"pitch.png\"");
        MainActivity activity = open();
        RecyclerView feed = feed(activity);
        feed.scrollBy(0, 100_000);
        feed(activity);

        row(feed, "Nur ein Bild").findViewById(R.id.imgFull).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * game_datetime is empty, so no kick-off time can be shown. The row must still show week 16 as
     * "wk 16".
     */
    @Test
    public void anUnplayedFixtureWithoutAKickoffTimeStillShowsItsWeek() throws Exception {
        artikel("nyp", "MR", 1, fixture(false, "NYP", "Arsenal", 0, "Chelsea", 0) + ",\"game_date\":\"2026-03-01\",\"game_datetime\":\"\"");

        assertTrue(texts(feed(open()).getChildAt(0)).contains("wk 16"));
    }

    /**
     * Without the detailed field, the LIVE fixture gets the plain fixture row (type 3) rather than
     * type 4. Its score updates still reach the row.
     */
    @Test
    public void aFixtureWithoutTheDetailedFieldIsShownPlainAndItsLiveChangesUpdateIt() throws Exception {
        artikel("live", "MR", 1, fixture(false, "LIVE", "Liverpool", 1, "Everton", 1).replace("\"detailed\":false,", ""));
        artikel("tra", "TRA", 2, article("Spurs sign a keeper", "Spurs holen einen Torwart"));
        MainActivity activity = open();
        assertEquals(Arrays.asList("live", "tra"), ids(feed(activity)).subList(0, 2));
        assertEquals(Integer.valueOf(3), types(feed(activity)).get(0));

        doc("artikel", "live", "{\"team_1\":{\"name\":\"Liverpool\",\"score\":2}}");
        idle(100);

        assertTrue(texts(feed(activity).getChildAt(0)).containsAll(Arrays.asList("Liverpool", "2", "Everton", "1")));
    }

    /**
     * With the network off, the page requested by refresh fails. The user switches to today's
     * fixtures before that failure arrives.
     */
    @Test
    public void aPageThatFailsAfterTheFeedIsLeftDoesNotCrashTheApp() throws Exception {
        MainActivity activity = open();
        FirebaseFirestore.getInstance().disableNetwork();

        shadowOf(activity).clickMenuItem(R.id.refresh);
        // The user moves on before the failed page's answer arrives.
        shadowOf(activity).clickMenuItem(R.id.nav_today_fixtures);
        // Runs the fragment replacement now, so the failed page answers after the feed fragment is
        // already gone.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle(1500);

        // The app survived and shows the section the user moved to.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragTodayFixtures);
    }

    /**
     * The first page fails because the network is off at open, so the feed keeps its placeholders.
     * Once back online, a small scroll must trigger a new load.
     */
    @Test
    public void aFailedPageDoesNotStopTheNextLoads() throws Exception {
        articles(1);
        FirebaseFirestore.getInstance().disableNetwork();
        MainActivity activity = open();
        FirebaseFirestore.getInstance().enableNetwork();

        // Back online, the reader scrolls the list of placeholders.
        feed(activity).scrollBy(0, 100);
        idle(1500);

        assertEquals("n1", ids(feed(activity)).get(0));
    }

    /**
     * Two articles give two TRA rows and the loader. The page is not full, so there is no ad, and
     * the placeholders are gone.
     */
    @Test
    public void aShortFirstPageLeavesNoPlaceholderRows() throws Exception {
        articles(2);

        assertEquals(Arrays.asList(5, 5, 1), types(feed(open())));
    }
}

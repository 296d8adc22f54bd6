/*
 * Robolectric tests for the fixtures section of the main screen, which holds three day pages
 * (yesterday, today and tomorrow) in a ViewPager under a TabLayout. The @Before method stores a
 * returning user. Each test then writes artikel documents with fixture() and opens the section
 * with openFixtures(), which must run before page(), rows(), ids() or kinds() because they read
 * the activity it sets. Those helpers find a page by class among the section's child fragments and
 * read its NewsAdapter list. ids() keeps only rows that carry a document id, while kinds() lists
 * the type of every row. Tests check which documents each day shows and in what order, and whether
 * placeholder or loader rows linger. Some tests update live documents, turn the network off,
 * rebuild a page's view or scroll for a second page.
 */
package sim.bb.tech.ssasxth.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragToday;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragTomorrow;
import sim.bb.tech.ssasxth.Fragment.TodayFixtures.FragYesterday;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MainActivity;

import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.layout;
import static sim.bb.tech.ssasxth.TestSupport.texts;

@RunWith(RobolectricTestRunner.class)
public class FragTodayFixturesTest {

    /**
     * JUnit makes a new instance for each test, so these day strings are worked out again per test
     * from offsets of -1, 0 and +1.
     */
    private final String yesterday = TimeFormat.getInstance().adjustDate(-1);
    private final String today = TimeFormat.getInstance().adjustDate(0);
    private final String tomorrow = TimeFormat.getInstance().adjustDate(1);
    private MainActivity activity;

    @Before
    public void user() throws Exception {
        keep("user_id", "u1");
        keep("my_language", "{\"lang\":\"English\",\"abbr\":\"en\",\"local\":true}");
        // The user follows one team, yet the day pages are expected to show games between teams
        // the user does not follow, such as today's fixture in the first test.
        keep("my_teams_array", "{\"content\":[{\"name\":\"Arsenal\"}],\"approved\":true}");
    }

    /** A fixture of the current season shown in this app (permapp.EFB), as the sample holds them. */
    private void fixture(String id, String type, String day, String created, String kickOff, String status,
                         String home, int homeScore, String away, int awayScore) {
        doc("artikel", id, fixtureJson(type, day, created, kickOff, status, home, homeScore, away, awayScore));
    }

    private String fixtureJson(String type, String day, String created, String kickOff, String status,
                               String home, int homeScore, String away, int awayScore) {
        // minutes is fixed at 30, which the first test expects to see shown as "* 30 mins". The
        // subtitle under "en" is "home v away". status is written as given and is shown either as
        // it stands or as the text the page maps it to.
        return "{\"type\":\"" + type + "\",\"game_date\":\"" + day + "\",\"created\":\"" + created + "\","
                + "\"game_datetime\":\"" + kickOff + "\",\"status\":\"" + status + "\",\"minutes\":30,\"week\":12,"
                + "\"season\":\"2026\",\"permapp\":{\"EFB\":true},\"active\":true,\"detailed\":false,\"license\":\"\","
                + "\"title\":\"Premier League\",\"subtitle\":{\"en\":\"" + home + " v " + away + "\"},"
                + "\"team_1\":{\"name\":\"" + home + "\",\"score\":" + homeScore + "},"
                + "\"team_2\":{\"name\":\"" + away + "\",\"score\":" + awayScore + "},"
                + "\"bthteams_array\":[\"" + home + "\",\"" + away + "\"]}";
    }

    /** Starts the main screen as a returning user and opens the fixtures section from the menu. */
    private ViewPager openFixtures() {
        // The first wait lets start-up work settle before the menu click. After the longer wait,
        // the whole window is laid out so the pager and every day list create their rows.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        shadowOf(activity).clickMenuItem(R.id.nav_today_fixtures);
        idle(3000);
        layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.pager);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // When no page of the class is found it throws an AssertionError naming the class, so a
        // test fails with a clear message instead of a null pointer.
        Fragment section = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : section.getChildFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Takes a page's view down and builds it again on the same fragment, as a return from the back stack does. */
    private void rebuild(Class<? extends Fragment> type) {
        Fragment page = page(type);
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        idle(3000);
        layout(activity.getWindow().getDecorView());
    }

    private List<Ent> rows(Class<? extends Fragment> type) {
        // The adapter's backing list is read directly, so rows scrolled out of view still count.
        RecyclerView list = page(type).getView().findViewById(R.id.recycleView);
        return ((NewsAdapter) list.getAdapter()).getList();
    }

    /** The document ids of the fixture rows, in the order shown. */
    private List<String> ids(Class<? extends Fragment> type) {
        List<String> ids = new ArrayList<>();
        // Rows with no document id, such as placeholder or loader rows, are skipped, leaving only
        // the fixtures in the order shown.
        for (Ent row : rows(type))
            if (row.getDocument_id() != null)
                ids.add(row.getDocument_id());
        return ids;
    }

    private List<Integer> kinds(Class<? extends Fragment> type) {
        List<Integer> kinds = new ArrayList<>();
        // Every row's type is kept, including rows without a document, so tests can look for type
        // 1 and type 2 rows.
        for (Ent row : rows(type))
            kinds.add(row.getType());
        return kinds;
    }

    @Test
    public void menuItemShowsYesterdayTodayAndTomorrowOpeningOnToday() {
        fixture("y1", "MR", yesterday, yesterday + " 17:00:00", yesterday + " 15:00:00", "FT", "Arsenal", 2, "Chelsea", 1);
        fixture("t1", "MR", today, today + " 08:00:00", today + " 18:30:00", "LIVE", "Everton", 1, "Liverpool", 0);
        fixture("n1", "NP", tomorrow, yesterday + " 08:00:00", tomorrow + " 15:00:00", "NYP", "Tottenham", 0, "Arsenal", 0);

        ViewPager pager = openFixtures();
        TabLayout tabs = activity.findViewById(R.id.tabs);

        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("Yesterday", "Today", "Tomorrow"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // Item 1 of the three pages is today, so the section must open on the middle tab.
        assertEquals(1, pager.getCurrentItem());
        List<String> shown = texts(page(FragToday.class).getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Everton v Liverpool", "Everton", "Liverpool", "LIVE", "* 30 mins")));

        tabs.getTabAt(0).select();
        idle(500);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(page(FragYesterday.class).getView()).containsAll(Arrays.asList("Arsenal", "2", "Chelsea", "1", "FT")));
        tabs.getTabAt(2).select();
        idle(500);
        assertEquals(2, pager.getCurrentItem());
        // A fixture with status NYP is expected to show "Not yet played" rather than the raw
        // status.
        assertTrue(texts(page(FragTomorrow.class).getView()).containsAll(Arrays.asList("Tottenham", "Arsenal", "Not yet played")));
    }

    @Test
    public void eachTabListsOnlyItsDaysFixturesOfTheSeasonInItsOrder() {
        // Yesterday: results (MR) created since that day began, oldest first.
        fixture("y-late", "MR", yesterday, yesterday + " 19:00:00", yesterday + " 17:00:00", "FT", "Arsenal", 0, "Everton", 0);
        // y-early was created at 15:00 and y-late at 19:00. Oldest first gives y-early then
        // y-late.
        fixture("y-early", "MR", yesterday, yesterday + " 15:00:00", yesterday + " 13:00:00", "FT", "Chelsea", 3, "Tottenham", 1);
        // Today: results and fixtures created before tomorrow, newest first.
        fixture("t-old", "NP", today, yesterday + " 08:00:00", today + " 20:00:00", "NYP", "Arsenal", 0, "Tottenham", 0);
        // t-old was created yesterday at 08:00 and t-new today at 09:00. Newest first gives t-new
        // then t-old, and t-old still counts because it was created before tomorrow.
        fixture("t-new", "MR", today, today + " 09:00:00", today + " 18:30:00", "LIVE", "Chelsea", 0, "Everton", 0);
        // Tomorrow: fixtures (NP) by kick-off.
        fixture("n-late", "NP", tomorrow, yesterday + " 07:00:00", tomorrow + " 19:45:00", "NYP", "Liverpool", 0, "Chelsea", 0);
        // n-early kicks off at 12:30 and n-late at 19:45, while their creation times run the other
        // way (09:00 against 07:00). So tomorrow's order must follow kick-off, not creation.
        fixture("n-early", "NP", tomorrow, yesterday + " 09:00:00", tomorrow + " 12:30:00", "NYP", "Everton", 0, "Arsenal", 0);
        // Not for any tab: another season, another app, another day.
        fixture("x-season", "MR", today, today + " 10:00:00", today + " 15:00:00", "FT", "Arsenal", 1, "Liverpool", 1);
        // Writing the same id again gives this document another season, so no tab may list it.
        doc("artikel", "x-season", "{\"season\":\"2025\"}");
        fixture("x-app", "NP", tomorrow, today + " 10:00:00", tomorrow + " 15:00:00", "NYP", "Arsenal", 0, "Liverpool", 0);
        doc("artikel", "x-app", "{\"permapp\":{\"EFB\":false}}");
        // x-day's game_date is two days back while its kick-off and creation are yesterday.
        // Leaving it off yesterday's tab shows that the tab goes by game_date.
        fixture("x-day", "MR", TimeFormat.getInstance().adjustDate(-2), yesterday + " 10:00:00",
                yesterday + " 15:00:00", "FT", "Chelsea", 1, "Liverpool", 1);

        openFixtures();

        assertEquals(Arrays.asList("y-early", "y-late"), ids(FragYesterday.class));
        assertEquals(Arrays.asList("t-new", "t-old"), ids(FragToday.class));
        assertEquals(Arrays.asList("n-early", "n-late"), ids(FragTomorrow.class));
    }

    @Test
    public void liveFixtureThatChangesIsUpdatedInItsRowOnTodaysTab() {
        fixture("t-nyp", "NP", today, yesterday + " 08:00:00", today + " 20:00:00", "NYP", "Arsenal", 0, "Tottenham", 0);
        fixture("t-live", "MR", today, today + " 09:00:00", today + " 18:30:00", "LIVE", "Chelsea", 0, "Everton", 0);
        fixture("x-live", "MR", today, today + " 10:00:00", today + " 18:30:00", "LIVE", "Arsenal", 0, "Liverpool", 0);
        doc("artikel", "x-live", "{\"season\":\"2025\"}");
        openFixtures();
        assertEquals(Arrays.asList("t-live", "t-nyp"), ids(FragToday.class));

        // Field paths with a dot update a nested field. Both documents change, but only t-live
        // belongs on the page.
        FirebaseFirestore.getInstance().collection("artikel").document("t-live").update("minutes", 67, "team_1.score", 1);
        FirebaseFirestore.getInstance().collection("artikel").document("x-live").update("minutes", 67, "team_1.score", 1);
        idle(500);
        // Laying out again rebinds the rows, so the first visible row shows the new minute and
        // score.
        layout(activity.getWindow().getDecorView());

        // The order and the set of ids must be unchanged, so the x-live update from another season
        // must not add a row, and the t-live change must not move or duplicate its row.
        assertEquals(Arrays.asList("t-live", "t-nyp"), ids(FragToday.class));
        RecyclerView list = page(FragToday.class).getView().findViewById(R.id.recycleView);
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("Chelsea", "1", "Everton", "0", "* 67 mins")));
    }

    @Test
    public void dayWithoutFixturesEndsWithoutLoaderAndADaysLoaderGoesOnceItsEndShows() {
        fixture("t1", "MR", today, today + " 08:00:00", today + " 18:30:00", "FT", "Everton", 1, "Liverpool", 0);

        openFixtures();

        assertEquals(Collections.emptyList(), ids(FragTomorrow.class));
        // Tomorrow has no fixtures. Its list must hold no loader row of type 1, and its progress
        // bar must be gone.
        assertFalse(kinds(FragTomorrow.class).contains(1));
        assertEquals(View.GONE, page(FragTomorrow.class).getView().findViewById(R.id.progressbar).getVisibility());
        // A day with fixtures drops its loader row once the list has shown its end.
        assertEquals(Arrays.asList("t1"), ids(FragToday.class));
        // Today's loader row (type 1) is still there right after opening, and it must be gone
        // after a further wait.
        assertTrue(kinds(FragToday.class).contains(1));
        idle(1500);
        assertFalse(kinds(FragToday.class).contains(1));
    }

    @Test
    public void leavingTheFixturesLeavesNoneOfTheirDayPagesBehind() {
        openFixtures();

        shadowOf(activity).clickMenuItem(R.id.nav_news);
        idle(3000);

        // Only top-level fragments are checked; a day page still registered with the activity's
        // manager would fail the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            assertTrue(fragment.toString(), fragment instanceof FragMainContent);
    }

    @Test
    public void readsThatFailAfterTheFixturesAreLeftDoNotCrashTheApp() {
        openFixtures();
        // The network goes off after the section has loaded, so all three refreshes started next
        // can only fail.
        FirebaseFirestore.getInstance().disableNetwork();

        page(FragYesterday.class).onRefresh();
        page(FragToday.class).onRefresh();
        page(FragTomorrow.class).onRefresh();
        // The user moves on before the failed reads answer.
        shadowOf(activity).clickMenuItem(R.id.nav_news);
        // executePendingTransactions makes the switch to news take effect at once. The failures
        // then arrive after the day pages are gone, and the only check is that the app carried on
        // to FragMainContent.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle(1500);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragMainContent);
    }

    @Test
    public void yesterdaysPageWhoseViewIsRebuiltLoadsAgain() {
        fixture("y1", "MR", yesterday, yesterday + " 17:00:00", yesterday + " 15:00:00", "FT", "Arsenal", 2, "Chelsea", 1);
        openFixtures();

        rebuild(FragYesterday.class);

        // After the view is rebuilt, the page must list its one fixture again and show its
        // subtitle, team and score.
        assertEquals(Arrays.asList("y1"), ids(FragYesterday.class));
        assertTrue(texts(page(FragYesterday.class).getView()).containsAll(Arrays.asList("Arsenal v Chelsea", "Arsenal", "2")));
    }

    @Test
    public void todaysPageWhoseViewIsRebuiltLoadsAgain() {
        fixture("t1", "MR", today, today + " 08:00:00", today + " 18:30:00", "LIVE", "Everton", 1, "Liverpool", 0);
        openFixtures();

        rebuild(FragToday.class);

        assertEquals(Arrays.asList("t1"), ids(FragToday.class));
        assertTrue(texts(page(FragToday.class).getView()).containsAll(Arrays.asList("Everton v Liverpool", "Everton", "1")));
    }

    @Test
    public void tomorrowsPageWhoseViewIsRebuiltLoadsAgain() {
        fixture("n1", "NP", tomorrow, yesterday + " 08:00:00", tomorrow + " 15:00:00", "NYP", "Tottenham", 0, "Arsenal", 0);
        openFixtures();

        rebuild(FragTomorrow.class);

        assertEquals(Arrays.asList("n1"), ids(FragTomorrow.class));
        assertTrue(texts(page(FragTomorrow.class).getView()).containsAll(Arrays.asList("Tottenham v Arsenal", "Tottenham")));
    }

    @Test
    public void scrollingAtTheEndOfTodayAddsItsNextPageOnce() {
        // More than the 50 fixtures of a page.
        for (int i = 0; i < 52; i++)
            fixture("t" + i, "MR", today, today + String.format(" 08:%02d:00", i), today + " 18:30:00", "FT", "Everton", 1, "Liverpool", 0);
        openFixtures();
        RecyclerView list = page(FragToday.class).getView().findViewById(R.id.recycleView);

        // Several scroll events at the end of the list before the next page answers.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        idle(1500);

        // 50 rows from the first page plus 2 from the second give 52. A set of the same size
        // proves that no document was added twice by the repeated scroll events.
        assertEquals(52, ids(FragToday.class).size());
        assertEquals(52, new HashSet<>(ids(FragToday.class)).size());
    }

    @Test
    public void yesterdayWithoutResultsKeepsNoPlaceholderRows() {
        openFixtures();

        // With no documents at all, yesterday's list must be entirely empty, with no placeholder
        // or loader rows either.
        assertEquals(Collections.emptyList(), kinds(FragYesterday.class));
    }

    @Test
    public void todayWithFewerThanFiveFixturesKeepsNoPlaceholderRows() {
        fixture("t1", "MR", today, today + " 08:00:00", today + " 18:30:00", "FT", "Everton", 1, "Liverpool", 0);
        fixture("t2", "NP", today, yesterday + " 08:00:00", today + " 20:00:00", "NYP", "Arsenal", 0, "Chelsea", 0);

        openFixtures();

        assertEquals(Arrays.asList("t1", "t2"), ids(FragToday.class));
        // Two fixtures on today, and no row of type 2 may remain once they have loaded.
        assertFalse(kinds(FragToday.class).contains(2));
    }

    @Test
    public void yesterdaysResultWithoutTheDetailedFieldIsShownPlain() {
        // The replace removes the detailed field together with its trailing comma, so the JSON
        // stays valid. The row is then expected to have type 3.
        doc("artikel", "y1", fixtureJson("MR", yesterday, yesterday + " 17:00:00", yesterday + " 15:00:00", "FT",
                "Arsenal", 2, "Chelsea", 1).replace("\"detailed\":false,", ""));

        openFixtures();

        assertEquals(Arrays.asList("y1"), ids(FragYesterday.class));
        assertEquals(Integer.valueOf(3), kinds(FragYesterday.class).get(0));
    }

    @Test
    public void aFailedReadDoesNotStopYesterdaysNextLoads() {
        fixture("y1", "MR", yesterday, yesterday + " 17:00:00", yesterday + " 15:00:00", "FT", "Arsenal", 2, "Chelsea", 1);
        // The network is off while the section opens, so the first reads fail. It comes back on
        // before yesterday's tab is opened, laid out and given time, and y1 must then appear.
        FirebaseFirestore.getInstance().disableNetwork();
        openFixtures();
        FirebaseFirestore.getInstance().enableNetwork();

        // Back online, the reader opens yesterday's tab, which still shows its placeholder rows.
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        idle(500);
        layout(activity.getWindow().getDecorView());
        idle(1500);

        assertEquals(Arrays.asList("y1"), ids(FragYesterday.class));
    }
}

/*
 * Robolectric tests that drive the My team section of the main screen end to end, reading back
 * what a user would see. Each test stores a returning user with follow() and writes game, news and
 * table documents with doc(). It then opens the section with myTeam() and reads the header text
 * and the laid-out texts of the results, table and fixtures tabs. tab() finds a tab's page among
 * the section's child fragments, and picker() and tapRow() drive the team picker dialog. Every
 * action is followed by an idle() wait so queued reads and UI work settle before the asserts. Some
 * tests turn the Firestore network off to exercise failed reads, and the logo tests run LogoTask
 * on the thread pool and poll for its drawable.
 */
package sim.bb.tech.ssasxth.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.kept;
import static sim.bb.tech.ssasxth.TestSupport.layout;
import static sim.bb.tech.ssasxth.TestSupport.texts;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.MyTeams;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragFixtures;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragResults;
import sim.bb.tech.ssasxth.Fragment.MyTeam.FragTables;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.Task.LogoTask;
import sim.bb.tech.ssasxth.ui.MainActivity;
import sim.bb.tech.ssasxth.ui.SelectTeam;

@RunWith(RobolectricTestRunner.class)
public class FragMyTeamTest {

    /**
     * Both day strings come from TimeFormat.adjustDate, with offsets of -1 and +1 days from the
     * clock of the run. Games built from them therefore stay on the same side of now, past result
     * or coming fixture, whenever the suite runs.
     */
    private static final String YESTERDAY = TimeFormat.getInstance().adjustDate(-1);
    private static final String TOMORROW = TimeFormat.getInstance().adjustDate(1);

    @Test
    public void myTeamShowsTheActiveTeamsResultsTableAndFixtures() throws Exception {
        // Two followed teams, and only the second carries "active":true. The header and all three
        // tabs are expected to follow that active team, not the first entry.
        follow("{\"name\":\"Arsenal\",\"competition\":\"premier_league\"},{\"name\":\"Chelsea\",\"competition\":\"premier_league\",\"active\":true}");
        // Kick-off and creation are both yesterday, so this finished game belongs on the results
        // tab. The fixture below kicks off tomorrow and belongs on the fixtures tab.
        game("r1", "MR", "FT", "Chelsea v Everton", YESTERDAY + " 10:00:00", YESTERDAY + " 08:00:00", "Chelsea", "Everton");
        game("f1", "NP", "NYP", "Tottenham v Chelsea", YESTERDAY + " 11:00:00", TOMORROW + " 18:30:00", "Tottenham", "Chelsea");
        // The table document's id matches the followed teams' competition value, and it holds one
        // group with one row at position 1.
        doc("tables", "premier_league", "{\"name\":\"Premier League\",\"content\":[{\"teams\":[" + row(1, "Chelsea") + "]}]}");

        MainActivity activity = myTeam();

        assertEquals("Chelsea", header(activity).getText().toString());
        assertTrue(page(activity, FragResults.class).contains("Chelsea v Everton"));
        // subList(0, 3) takes only the table header, the position text "1." and the team name; the
        // texts after these are the row's figure columns.
        assertEquals(Arrays.asList("Premier League", "1.", "Chelsea"), page(activity, FragTables.class).subList(0, 3));
        assertTrue(page(activity, FragFixtures.class).contains("Tottenham v Chelsea"));
    }

    @Test
    public void headerShowsTheFirstFollowedTeamWithItsColourKeyWhenNoneIsActive() throws Exception {
        // Neither entry has an active flag, so the header falls back to the first followed team,
        // and the category image is expected to show that team's colour-key drawable.
        follow("{\"name\":\"Arsenal\",\"competition\":\"premier_league\"},{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");

        MainActivity activity = myTeam();

        assertEquals("Arsenal", header(activity).getText().toString());
        assertEquals("red", logo(activity.findViewById(R.id.imgDisplayCategory)));
    }

    @Test
    public void logoIsTheTeamsDrawableElseItsColourKeyElseTheHolder() throws Exception {
        // Three LogoTask runs cover the fallback order: a name with its own drawable, a name whose
        // own drawable is not found but whose colour key is, and a name with an empty colour key,
        // which should end on the holder resource passed to the task.
        ImageView own = logoFor("armor", "blue");
        ImageView colour = logoFor("arsenal", "red");
        ImageView neither = logoFor("nowhereunited", "");

        assertEquals("armor", logo(own));
        assertEquals("red", logo(colour));
        assertEquals("holder", logo(neither));
    }

    @Test
    public void pickerMakesTheTappedTeamTheOnlyActiveOneAndReloads() throws Exception {
        // Both entries claim to be active, and the header shows the later one. Tapping the first
        // must leave it as the only active entry and reload the tabs for it.
        follow("{\"name\":\"Arsenal\",\"competition\":\"premier_league\",\"active\":true},{\"name\":\"Chelsea\",\"competition\":\"premier_league\",\"active\":true}");
        game("r1", "MR", "FT", "Arsenal v Everton", YESTERDAY + " 10:00:00", YESTERDAY + " 08:00:00", "Arsenal", "Everton");
        MainActivity activity = myTeam();
        assertEquals("Chelsea", header(activity).getText().toString());

        Dialog picker = picker(activity);
        // The click goes to the row's R.id.layout view, not to its name text. The idle afterwards
        // gives the dialog time to close and the tabs time to reload.
        tapRow(picker.findViewById(R.id.recycleView), "Arsenal");
        idle(3000);

        assertFalse(picker.isShowing());
        // The saved list is read back from the same key follow() wrote and parsed with Gson. Index
        // 0 is the tapped team and must now be active, while index 1 must have lost its flag.
        MyTeams saved = new Gson().fromJson(kept("my_teams_array"), MyTeams.class);
        assertTrue(saved.getContent().get(0).isActive());
        assertFalse(saved.getContent().get(1).isActive());
        assertEquals("Arsenal", header(activity).getText().toString());
        assertTrue(page(activity, FragResults.class).contains("Arsenal v Everton"));
    }

    @Test
    public void resultsTabListsTheTeamsNewsAndResultsNewestFirst() throws Exception {
        // A single followed team. The second game below names only other teams in bthteams_array,
        // so the results tab must leave it out even though it is newer.
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        game("r1", "MR", "FT", "Chelsea v Everton", YESTERDAY + " 10:00:00", YESTERDAY + " 08:00:00", "Chelsea", "Everton");
        game("r2", "MR", "FT", "Arsenal v Everton", YESTERDAY + " 12:00:00", YESTERDAY + " 09:00:00", "Arsenal", "Everton");
        // The news item is created at 11:00 yesterday and the followed team's result at 10:00.
        // Newest first therefore puts the news above the result, which the index comparison below
        // checks.
        doc("artikel", "n1", "{\"type\":\"TRA\",\"active\":true,\"season\":\"2026\",\"permapp\":{\"EFB\":true},\"bthteams_array\":[\"Chelsea\"],"
                + "\"created\":\"" + YESTERDAY + " 11:00:00\",\"title\":{\"en\":\"Chelsea sign a keeper\"},\"subtitle\":{\"en\":\"News\"},\"desc\":{\"en\":\"Text\"},\"license\":\"\",\"author\":\"Desk\"}");

        List<String> results = page(myTeam(), FragResults.class);

        assertTrue(results.indexOf("Chelsea sign a keeper") >= 0);
        assertTrue(results.indexOf("Chelsea sign a keeper") < results.indexOf("Chelsea v Everton"));
        assertFalse(results.contains("Arsenal v Everton"));
    }

    @Test
    public void tableTabListsEachGroupUnderItsHeaderInPositionOrder() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        // Rows are written out of order with positions 10, 2, 1, and a second group has 2, 1. The
        // expected list sorts them by number, so 10 comes after 2; a text sort would put "10."
        // before "2.". Each group repeats the table name as its header.
        doc("tables", "premier_league", "{\"name\":\"Premier League\",\"content\":["
                + "{\"teams\":[" + row(10, "Arsenal") + "," + row(2, "Everton") + "," + row(1, "Chelsea") + "]},"
                + "{\"teams\":[" + row(2, "Liverpool") + "," + row(1, "Tottenham") + "]}]}");

        List<String> table = page(myTeam(), FragTables.class);

        // names() drops the all-digit figure columns. The position texts keep their trailing dot,
        // so they stay in the list next to the team names.
        assertEquals(Arrays.asList("Premier League", "1.", "Chelsea", "2.", "Everton", "10.", "Arsenal",
                "Premier League", "1.", "Tottenham", "2.", "Liverpool"), names(table));
    }

    @Test
    public void fixturesTabListsTheTeamsComingGamesSoonestFirst() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        // Fixture f1 kicks off in three days and f2 tomorrow, so f2 must come first. f3 kicked off
        // two days ago and f4 does not involve the followed team; both must be absent.
        game("f1", "NP", "NYP", "Chelsea v Everton", YESTERDAY + " 10:00:00", TimeFormat.getInstance().adjustDate(3) + " 18:30:00", "Chelsea", "Everton");
        game("f2", "NP", "NYP", "Tottenham v Chelsea", YESTERDAY + " 10:00:00", TOMORROW + " 18:30:00", "Tottenham", "Chelsea");
        game("f3", "NP", "NYP", "Chelsea v Arsenal", YESTERDAY + " 10:00:00", TimeFormat.getInstance().adjustDate(-2) + " 18:30:00", "Chelsea", "Arsenal");
        game("f4", "NP", "NYP", "Arsenal v Everton", YESTERDAY + " 10:00:00", TOMORROW + " 18:30:00", "Arsenal", "Everton");

        List<String> fixtures = page(myTeam(), FragFixtures.class);

        assertTrue(fixtures.indexOf("Tottenham v Chelsea") >= 0);
        assertTrue(fixtures.indexOf("Tottenham v Chelsea") < fixtures.indexOf("Chelsea v Everton"));
        assertFalse(fixtures.contains("Chelsea v Arsenal"));
        assertFalse(fixtures.contains("Arsenal v Everton"));
    }

    @Test
    public void addTeamThenNextShowsTheNewTeamInTheMyTeamPicker() throws Exception {
        // The followed entry has a subname, and the teams/MyTeams document lists it plus one more
        // team that the user can add.
        follow("{\"name\":\"Arsenal\",\"subname\":\"arsenal\",\"competition\":\"premier_league\"}");
        doc("teams", "MyTeams", "{\"content\":[{\"name\":\"Arsenal\",\"subname\":\"arsenal\",\"competition\":\"premier_league\"},"
                + "{\"name\":\"Everton\",\"subname\":\"everton\",\"competition\":\"premier_league\"}]}");
        MainActivity activity = myTeam();

        // The add_team menu item must start an activity for result whose intent carries
        // select_team_flag with the value 2.
        shadowOf(activity).clickMenuItem(R.id.add_team);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getIntExtra("select_team_flag", 0));
        // SelectTeam is built from the very intent MainActivity sent, so it sees the same flag. It
        // is laid out so its RecyclerView creates the rows that tapRow() scans.
        SelectTeam selectTeam = Robolectric.buildActivity(SelectTeam.class, request.intent).setup().get();
        idle(3000);
        layout(selectTeam.getWindow().getDecorView());
        tapRow(selectTeam.findViewById(R.id.recycleView), "Everton");
        selectTeam.findViewById(R.id.btnNext).performClick();
        // SelectTeam must finish with result code 10. That code and its result intent are handed
        // back to MainActivity, as if the picker screen had returned.
        assertEquals(10, shadowOf(selectTeam).getResultCode());
        shadowOf(activity).receiveResult(request.intent, 10, shadowOf(selectTeam).getResultIntent());
        idle(3000);

        // After the result, the container must still show FragMyTeam. The picker must list its
        // title, both teams in saved order, then Close.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FragMyTeam);
        Dialog picker = picker(activity);
        assertEquals(Arrays.asList("Select team", "Arsenal", "Everton", "Close"), texts(picker.getWindow().getDecorView()));
    }

    @Test
    public void leavingMyTeamLeavesNoneOfItsPagesBehind() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        MainActivity activity = myTeam();

        // After switching to news, every top-level fragment must be FragMainContent. Any page of
        // My team still registered with the activity's manager would fail this.
        shadowOf(activity).clickMenuItem(R.id.nav_news);
        idle(3000);

        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            assertTrue(fragment.toString(), fragment instanceof FragMainContent);
    }

    @Test
    public void myTeamOpensWithoutPagesWhenEveryTeamWasUnfollowed() throws Exception {
        // An empty string gives a content array with no teams, so the user is still approved but
        // follows nothing.
        follow("");

        MainActivity activity = myTeam();
        layout(activity.getWindow().getDecorView());

        // With no team the header shows only its hint, and the tab layout must have no tabs at
        // all.
        assertEquals("Select team", header(activity).getHint().toString());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void readsThatFailAfterMyTeamIsLeftDoNotCrashTheApp() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        MainActivity activity = myTeam();
        // The network goes off after the section has loaded, so the three refreshes started next
        // can only fail.
        FirebaseFirestore.getInstance().disableNetwork();

        tab(activity, FragResults.class).onRefresh();
        tab(activity, FragTables.class).onRefresh();
        tab(activity, FragFixtures.class).onRefresh();
        // The user moves on before the failed reads answer.
        shadowOf(activity).clickMenuItem(R.id.nav_news);
        // executePendingTransactions makes the switch to news take effect at once. The failures
        // then arrive after the My team pages are gone, and the only check is that the app carried
        // on to FragMainContent.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle(1500);

        assertTrue(section(activity) instanceof FragMainContent);
    }

    @Test
    public void aFailedFixturesReadShowsOneToast() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        MainActivity activity = myTeam();
        FirebaseFirestore.getInstance().disableNetwork();
        // The toast count so far is taken as a baseline, so exactly one more toast must follow a
        // single failed fixtures read.
        int shown = ShadowToast.shownToastCount();

        tab(activity, FragFixtures.class).onRefresh();
        idle(100);

        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsPageWhoseViewIsRebuiltLoadsAgain() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        game("r1", "MR", "FT", "Chelsea v Everton", YESTERDAY + " 10:00:00", YESTERDAY + " 08:00:00", "Chelsea", "Everton");
        MainActivity activity = myTeam();

        // rebuild() destroys and recreates this page's view on the same fragment, and page() reads
        // the new view. The result and its subtitle must be loaded again, not left empty.
        rebuild(tab(activity, FragResults.class));

        assertTrue(page(activity, FragResults.class).containsAll(Arrays.asList("Chelsea v Everton", "Premier League")));
    }

    @Test
    public void tablePageWhoseViewIsRebuiltLoadsAgain() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        doc("tables", "premier_league", "{\"name\":\"Premier League\",\"content\":[{\"teams\":[" + row(1, "Chelsea") + "]}]}");
        MainActivity activity = myTeam();

        rebuild(tab(activity, FragTables.class));

        assertEquals(Arrays.asList("Premier League", "1.", "Chelsea"), page(activity, FragTables.class).subList(0, 3));
    }

    @Test
    public void fixturesPageWhoseViewIsRebuiltLoadsAgain() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        game("f1", "NP", "NYP", "Tottenham v Chelsea", YESTERDAY + " 11:00:00", TOMORROW + " 18:30:00", "Tottenham", "Chelsea");
        MainActivity activity = myTeam();

        rebuild(tab(activity, FragFixtures.class));

        assertTrue(page(activity, FragFixtures.class).containsAll(Arrays.asList("Tottenham v Chelsea", "Premier League")));
    }

    @Test
    public void fixturesTabWithOneComingGameKeepsNoPlaceholderRows() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        game("f1", "NP", "NYP", "Tottenham v Chelsea", YESTERDAY + " 11:00:00", TOMORROW + " 18:30:00", "Tottenham", "Chelsea");

        MainActivity activity = myTeam();

        // Rows are read from the adapter's list rather than from views. A row of type 2 left
        // behind after the single fixture loads fails the test.
        RecyclerView list = tab(activity, FragFixtures.class).getView().findViewById(R.id.recycleView);
        for (Ent row : ((NewsAdapter) list.getAdapter()).getList())
            assertFalse(row.getType() == 2);
    }

    @Test
    public void aFailedResultsReadDoesNotStopTheNextLoads() throws Exception {
        follow("{\"name\":\"Chelsea\",\"competition\":\"premier_league\"}");
        game("r1", "MR", "FT", "Chelsea v Everton", YESTERDAY + " 10:00:00", YESTERDAY + " 08:00:00", "Chelsea", "Everton");
        // The network is off while the section opens, so the first results read fails. It comes
        // back on before the next layout and wait, which must still lead to the result being
        // shown.
        FirebaseFirestore.getInstance().disableNetwork();
        MainActivity activity = myTeam();
        FirebaseFirestore.getInstance().enableNetwork();

        // Back online, the screen is laid out again with the tab's placeholder rows.
        layout(activity.getWindow().getDecorView());
        idle(1500);

        assertTrue(page(activity, FragResults.class).contains("Chelsea v Everton"));
    }

    /** Takes a page's view down and builds it again on the same fragment, as a return from the back stack does. */
    private static void rebuild(Fragment page) {
        // Each commitNow runs its transaction at once, and the detach must finish before the
        // attach so the view is really torn down and rebuilt. The idle gives the new view time to
        // load.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        idle(3000);
    }

    /** Stores an English user who follows the given teams (JSON objects) and has approved them. */
    private static void follow(String teams) throws Exception {
        keep("user_id", "u1");
        keep("my_language", "{\"lang\":\"English\",\"abbr\":\"en\",\"local\":true}");
        // The teams text is pasted inside the content array as it is, so follow("") stores
        // {"content":[],"approved":true}.
        keep("my_teams_array", "{\"content\":[" + teams + "],\"approved\":true}");
    }

    /**
     * Builds one game document in the artikel collection. game_date is the first ten characters of
     * gameDatetime, the date part that callers write before the time. bthteams_array lists both
     * team names, and both scores are 0.
     */
    private static void game(String id, String type, String status, String title, String created, String gameDatetime, String team1, String team2) {
        doc("artikel", id, "{\"type\":\"" + type + "\",\"status\":\"" + status + "\",\"title\":\"" + title + "\",\"active\":true,\"season\":\"2026\","
                + "\"permapp\":{\"EFB\":true},\"detailed\":false,\"subtitle\":{\"en\":\"Premier League\"},\"license\":\"\",\"week\":3,"
                + "\"created\":\"" + created + "\",\"game_datetime\":\"" + gameDatetime + "\",\"game_date\":\"" + gameDatetime.substring(0, 10) + "\","
                + "\"bthteams_array\":[\"" + team1 + "\",\"" + team2 + "\"],"
                + "\"team_1\":{\"name\":\"" + team1 + "\",\"score\":0},\"team_2\":{\"name\":\"" + team2 + "\",\"score\":0}}");
    }

    private static String row(int position, String team) {
        // The position doubles as the row id, and the figures are fixed at 3, 1, 1, 1, 0 and 4.
        // These are the all-digit texts that names() strips from a table page.
        return "{\"id\":\"" + position + "\",\"team\":\"" + team + "\",\"p\":\"3\",\"w\":\"1\",\"d\":\"1\",\"l\":\"1\",\"gd\":\"0\",\"pts\":\"4\"}";
    }

    /** Starts the main screen and opens My team from its menu. */
    private static MainActivity myTeam() {
        // setup() takes the activity through create, start and resume. The short idle lets
        // start-up work run before the menu click, and the long one after it lets the tab reads
        // answer.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        shadowOf(activity).clickMenuItem(R.id.nav_my_team);
        idle(3000);
        return activity;
    }

    private static TextView header(MainActivity activity) {
        return activity.findViewById(R.id.txtDisplayCategory);
    }

    /** The texts of the newest page of the given tab. */
    private static List<String> page(MainActivity activity, Class<? extends Fragment> tab) {
        // The view is laid out first so that its RecyclerView creates the child rows whose texts
        // are collected.
        View view = tab(activity, tab).getView();
        layout(view);
        return texts(view);
    }

    /** The newest page of the given tab of the shown My team. */
    private static <T extends Fragment> T tab(MainActivity activity, Class<T> tab) {
        // The loop keeps the last matching fragment instead of the first, so the newest page is
        // used when several are listed. It returns null when no page of that class exists.
        T newest = null;
        for (Fragment fragment : section(activity).getChildFragmentManager().getFragments())
            if (tab.isInstance(fragment))
                newest = tab.cast(fragment);
        return newest;
    }

    private static Fragment section(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The table texts without the figure columns: headers, positions and team names. */
    private static List<String> names(List<String> table) {
        // removeIf changes the caller's list in place. It drops texts made only of digits, such as
        // "3" or "10", and keeps "10." and the names.
        table.removeIf(text -> text.matches("\\d+"));
        return table;
    }

    private static Dialog picker(MainActivity activity) {
        // Tapping the header area opens the picker, and getLatestDialog picks the most recent
        // dialog. The dialog is laid out so its list rows exist for tapRow().
        activity.findViewById(R.id.layoutClickCategory).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        layout(dialog.getWindow().getDecorView());
        return dialog;
    }

    private static void tapRow(RecyclerView list, String name) {
        // Only rows the RecyclerView has already created are scanned. Every row whose btnName
        // equals the name is clicked, so a name listed twice is tapped twice.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.btnName)).getText().toString().equals(name))
                row.findViewById(R.id.layout).performClick();
        }
    }

    private static ImageView logoFor(String name, String colourKey) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The task runs on AsyncTask's thread pool rather than the main looper, so the drawable
        // appears later. That is why logo() polls for it.
        new LogoTask(RuntimeEnvironment.getApplication(), view, name, colourKey, "drawable", "I", R.drawable.holder)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    /** The name of the drawable an image view shows, once its logo task (on its own thread) has set one. */
    private static String logo(ImageView view) throws InterruptedException {
        // Polls at most 200 times, sleeping 10 ms and idling the looper each time, so the task's
        // result can be posted back and set. After about two seconds it stops and goes on to
        // compare whatever the view holds.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Each candidate resource is decoded and compared pixel by pixel with the shown bitmap,
        // and the first match's name is returned. When none matches, the drawable's string form is
        // returned, or "null" when no drawable was set.
        for (String name : new String[]{"armor", "red", "blue", "holder"}) {
            int id = view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
            if (view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(view.getResources(), id)))
                return name;
        }
        return String.valueOf(view.getDrawable());
    }
}

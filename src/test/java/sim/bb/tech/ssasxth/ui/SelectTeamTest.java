/*
 * Robolectric tests of SelectTeam, run against one teams/MyTeams document that lists three teams.
 * Each test opens the screen with a select_team_flag, then works with the list of all teams
 * (R.id.recycleView) and the list of followed teams (R.id.recyclerViewSelectedTeams). The tests
 * check topic subscriptions, the my_teams_array JSON read back into MyTeams with Gson, and how the
 * screen exits. Flag 1 ends in MainActivity, while flag 2 finishes with result code 10.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sim.bb.tech.ssasxth.Domain.MyTeams;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.kept;
import static sim.bb.tech.ssasxth.TestSupport.layout;
import static sim.bb.tech.ssasxth.TestSupport.texts;

@RunWith(RobolectricTestRunner.class)
public class SelectTeamTest {

    /**
     * Set only by open(), which every test must call before names(), tapRow() or next().
     */
    private SelectTeam activity;

    /**
     * Before each test, the language is English and the teams document holds Arsenal, Chelsea and
     * Everton, in that order. A followed team's subname (for example chelsea) is the topic the
     * tests expect to be subscribed.
     */
    @Before
    public void teams() throws Exception {
        keep("user_id", "u1");
        keep("my_language", "{\"lang\":\"English\",\"abbr\":\"en\",\"local\":true}");
        Config.Translations();
        doc("teams", "MyTeams", "{\"content\":["
                + "{\"name\":\"Arsenal\",\"subname\":\"arsenal\",\"competition\":\"premier_league\"},"
                + "{\"name\":\"Chelsea\",\"subname\":\"chelsea\",\"competition\":\"premier_league\"},"
                + "{\"name\":\"Everton\",\"subname\":\"everton\",\"competition\":\"premier_league\"}]}");
    }

    /**
     * The flag travels as the int extra select_team_flag. The 1500 ms idle lets the teams query
     * finish, and layout() creates the row views.
     */
    private void open(int flag) {
        Intent intent = new Intent().putExtra("select_team_flag", flag);
        activity = Robolectric.buildActivity(SelectTeam.class, intent).setup().get();
        idle(1500);
        layout(activity.getWindow().getDecorView());
    }

    /**
     * Lays the screen out again first, because follows and search changes show up as child rows
     * only after a new layout. The method returns the first text of each attached row.
     */
    private List<String> names(int list) {
        layout(activity.getWindow().getDecorView());
        RecyclerView view = activity.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++)
            names.add(texts(view.getChildAt(i)).get(0));
        return names;
    }

    /**
     * position is an index into the attached row views. With all three teams shown, 0 is Arsenal,
     * 1 is Chelsea and 2 is Everton.
     */
    private void tapRow(int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.getChildAt(position).findViewById(R.id.layout).performClick();
        idle(100);
    }

    private void next() {
        activity.findViewById(R.id.btnNext).performClick();
        idle(100);
    }

    @Test
    public void followingATeamThenNextStoresApprovedTeamsAndOpensMainActivity() {
        open(1);
        assertEquals(List.of("Arsenal", "Chelsea", "Everton"), names(R.id.recycleView));

        // Tapping Chelsea follows it: it appears in the followed list and its topic is subscribed
        // at once.
        tapRow(R.id.recycleView, 1);
        assertEquals(List.of("Chelsea"), names(R.id.recyclerViewSelectedTeams));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("chelsea"));

        next();
        MyTeams stored = new Gson().fromJson(kept("my_teams_array"), MyTeams.class);
        assertTrue(stored.isApproved());
        assertEquals("Chelsea", stored.getContent().get(0).getName());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void searchFiltersTheTeamsAndClearingItShowsAllAgain() {
        open(1);
        EditText search = activity.findViewById(R.id.edtSearchTeam);

        // setText triggers the search filter, and "Ever" matches only Everton. The empty string
        // brings back all three teams in their first order.
        search.setText("Ever");
        assertEquals(List.of("Everton"), names(R.id.recycleView));
        search.setText("");
        assertEquals(List.of("Arsenal", "Chelsea", "Everton"), names(R.id.recycleView));
    }

    @Test
    public void unfollowingAfterConfirmingRemovesTheTeam() {
        open(1);
        // Follows Arsenal, then taps it in the followed list, which opens a confirmation dialog;
        // btnRight confirms the unfollow.
        tapRow(R.id.recycleView, 0);
        tapRow(R.id.recyclerViewSelectedTeams, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRight).performClick();
        idle(100);

        assertEquals(List.of(), names(R.id.recyclerViewSelectedTeams));
        assertTrue(!FirebaseMessaging.getInstance().getSubscribedTopics().contains("arsenal"));
        // The stored list is rewritten at unfollow time and now has an empty content.
        assertEquals(0, new Gson().fromJson(kept("my_teams_array"), MyTeams.class).getContent().size());
    }

    @Test
    public void nextWithoutATeamAsksToFollowOne() {
        open(1);
        next();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Config.followOne, ((Button) dialog.findViewById(R.id.btnMessage)).getText().toString());
        // Without a followed team, Next starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fromTheMainScreenNextReturnsResult10() {
        open(2);
        // Row 2 is Everton.
        tapRow(R.id.recycleView, 2);
        next();

        assertEquals(10, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(new Gson().fromJson(kept("my_teams_array"), MyTeams.class).isApproved());
    }
}

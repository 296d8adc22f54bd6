package sim.bb.tech.ssasxth.Fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ui.MainActivity;

import static sim.bb.tech.ssasxth.TestSupport.doc;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.keep;
import static sim.bb.tech.ssasxth.TestSupport.layout;
import static sim.bb.tech.ssasxth.TestSupport.texts;

/** The news feed of the main screen as the feed and article tests use it: its documents, its rows. */
public final class FeedScreen {

    private FeedScreen() {
    }

    /** A moment the given minutes before now, in GMT, as the documents hold "created". */
    public static String ago(int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // minutes * 60_000L is multiplied as a long. A negative count gives a moment in the
        // future.
        return format.format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    /**
     * Stores an artikel document of the current season's feed (active, season, permapp.EFB, type,
     * created the given minutes ago); the fields given as JSON are added and win.
     */
    public static void artikel(String id, String type, int minutesAgo, String fields) {
        // Each base field is one that hides a document from the feed when it differs: inactive,
        // another season, another app, or created in the future.
        JsonObject document = JsonParser.parseString("{\"active\":true,\"season\":\"" + MainActivity.season
                + "\",\"permapp\":{\"EFB\":true},\"type\":\"" + type + "\",\"created\":\"" + ago(minutesAgo) + "\"}").getAsJsonObject();
        // fields holds JSON members without braces. JsonObject.add replaces a key that is already
        // there, so a given field wins over the base.
        for (Map.Entry<String, com.google.gson.JsonElement> field : JsonParser.parseString("{" + fields + "}").getAsJsonObject().entrySet())
            document.add(field.getKey(), field.getValue());
        doc("artikel", id, document.toString());
    }

    /** Title, subtitle and text fields of an article, in English and German. */
    public static String article(String title, String titel) {
        // The texts go into the JSON unescaped, so they must hold no quote or backslash.
        return "\"title\":{\"en\":\"" + title + "\",\"de\":\"" + titel + "\"},"
                + "\"subtitle\":{\"en\":\"About " + title + "\",\"de\":\"Über " + titel + "\"},"
                + "\"desc\":{\"en\":\"All on " + title + "\",\"de\":\"Alles über " + titel + "\"}";
    }

    /** The fields of a fixture between two teams. */
    public static String fixture(boolean detailed, String status, String team1, int score1, String team2, int score2) {
        // minutes 67 and week 16 are fixed; the rows show them as "* 67 mins" and "wk 16".
        return "\"detailed\":" + detailed + ",\"status\":\"" + status + "\",\"minutes\":67,\"week\":16,"
                + "\"title\":\"Premier League\",\"subtitle\":{\"en\":\"Derby\",\"de\":\"Derby (de)\"},"
                + "\"stats\":{\"en\":\"<i>Goal:</i> Salah 23'\"},\"license\":\"\","
                + "\"team_1\":{\"name\":\"" + team1 + "\",\"score\":" + score1 + "},"
                + "\"team_2\":{\"name\":\"" + team2 + "\",\"score\":" + score2 + "},"
                + "\"bthteams_array\":[\"" + team1 + "\",\"" + team2 + "\"]";
    }

    /** Opens the main screen as a reader of German and waits for the feed's first page. */
    public static MainActivity open() throws Exception {
        // Set before the screen starts, since onCreate loads the translations and subscribes to
        // the topic with it.
        keep("my_language", "{\"lang\":\"Deutsch\",\"abbr\":\"de\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1500 ms of idle time lets the first page's reads answer.
        idle(1500);
        return activity;
    }

    /** The feed's list, laid out so that its rows are bound. */
    public static RecyclerView feed(Activity activity) {
        // RecyclerView binds rows only in a layout pass, which Robolectric does not run on its
        // own.
        layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.recycleView);
    }

    /** The row type of each entry of the feed. */
    public static List<Integer> types(RecyclerView feed) {
        List<Integer> types = new ArrayList<>();
        // Counts every adapter entry, whether bound or not.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++)
            types.add(feed.getAdapter().getItemViewType(i));
        return types;
    }

    /** The document id of each entry of the feed (null for loader, placeholder and ad rows). */
    public static List<String> ids(RecyclerView feed) {
        List<String> ids = new ArrayList<>();
        // Reads the adapter's list itself, so entries beyond the screen are included.
        for (Ent ent : ((NewsAdapter) feed.getAdapter()).getList())
            ids.add(ent.getDocument_id());
        return ids;
    }

    /** The shown row that holds the text. */
    public static View row(RecyclerView feed, String text) {
        // Only rows laid out now are searched; scroll first to reach one further down.
        for (int i = 0; i < feed.getChildCount(); i++)
            if (texts(feed.getChildAt(i)).contains(text))
                return feed.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }
}

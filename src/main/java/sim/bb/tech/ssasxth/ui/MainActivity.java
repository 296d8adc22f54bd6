package sim.bb.tech.ssasxth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Fragment.FragMainContent;
import sim.bb.tech.ssasxth.Fragment.FragMyTeam;
import sim.bb.tech.ssasxth.Fragment.FragTodayFixtures;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

/**
 * The main screen: a toolbar and one container that shows one section at a time, the news feed
 * first. The sections fill the toolbar's menu (menu_main) and show the items they use.
 */
public class MainActivity extends AppCompatActivity {

    /** The season whose documents the feeds show. */
    public static String season = "2026";
    /** When set, the feeds put an ad row after every tenth document. */
    public static boolean adCustomFlag = true;
    /** When set, result rows show no team logos. */
    public static boolean whitewashteams = false;

    private Toolbar toolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The language may have changed since the strings were last loaded.
        Config.Translations();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has run.
        getSupportActionBar().setTitle(Config.app_name);

        subscribeNewsTopic();
        // When the screen is recreated, the fragment manager restores the section that was shown;
        // replacing it again would send the reader back to the news.
        if (savedInstanceState == null)
            show(FragMainContent.newInstance());
    }

    /**
     * Subscribes the news topic of the chosen language unless "fcm_topic" says it is done; a
     * language change resets "fcm_topic" to 0.
     */
    private void subscribeNewsTopic() {
        try {
            db_key_value db_key_value = new db_key_value();
            KeyValue topic = db_key_value.getKeyValue("fcm_topic");
            // A missing row or any value other than "1" counts as not yet subscribed.
            if (topic == null || !topic.getValue().equals("1")) {
                // If my_language is missing or unreadable, the catch drops the exception,
                // fcm_topic stays unchanged, and the next start tries again.
                Language language = new Gson().fromJson(db_key_value.getKeyValue("my_language").getValue(), Language.class);
                // The topic is the football_news_topic string, an underscore and the abbreviation,
                // such as <topic>_de.
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.football_news_topic) + "_" + language.getAbbr());
                // Marked done as soon as the subscription is asked for, without waiting for its
                // result.
                db_key_value.Entry(new KeyValue("fcm_topic", "1"));
            }
        } catch (Exception e) { }
    }

    private void show(Fragment fragment) {
        // replace removes the section shown before, so the container holds one section at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the news feed handles refresh; in the other sections the item is consumed and does
        // nothing.
        if (id == R.id.refresh) {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (current instanceof FragMainContent)
                ((FragMainContent) current).onRefresh();
        } else if (id == R.id.add_team) {
            Bundle bundle = new Bundle();
            // select_team_flag 2 is the mode in which this menu opens SelectTeam.
            bundle.putInt("select_team_flag", 2);
            Intent intent = new Intent(this, SelectTeam.class);
            intent.putExtras(bundle);
            // Request code 0; onActivityResult looks at the result code alone.
            startActivityForResult(intent, 0);
        } else if (id == R.id.nav_news) {
            show(FragMainContent.newInstance());
        } else if (id == R.id.nav_today_fixtures) {
            show(FragTodayFixtures.newInstance());
        } else if (id == R.id.nav_my_team) {
            show(FragMyTeam.newInstance());
        } else if (id == R.id.nav_change_language) {
            // ChangeLanguage opens a new main screen when it is done.
            startActivity(new Intent(this, ChangeLanguage.class));
            finish();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectTeam answers 10 once the followed teams are saved: My team shows them anew.
        if (resultCode == 10)
            show(FragMyTeam.newInstance());
    }
}

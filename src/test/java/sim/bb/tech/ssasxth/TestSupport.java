package sim.bb.tech.ssasxth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;

/** What the tests share: seeding the store and the local table, running the main looper, reading views. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Writes a document, given as JSON, to the store. */
    public static void doc(String collection, String id, String json) {
        // Merge: seeding an existing document overwrites only the given fields and keeps the rest.
        FirebaseFirestore.getInstance().collection(collection).document(id)
                .set(new Gson().fromJson(json, Map.class), SetOptions.merge());
    }

    /** Reads a document of the store as a map, or null when it does not exist. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> read(String collection, String id) {
        // The result is read at once with no idle or wait, so the store must have completed the
        // task by the time get() returns.
        var task = FirebaseFirestore.getInstance().collection(collection).document(id).get();
        return task.getResult().exists() ? task.getResult().toObject(Map.class) : null;
    }

    /** Stores a key and value in the app's local table. */
    public static void keep(String key, String value) throws Exception {
        new db_key_value().Entry(new KeyValue(key, value));
    }

    /** The stored value of a key, or null. */
    public static String kept(String key) {
        KeyValue keyValue = new db_key_value().getKeyValue(key);
        return keyValue == null ? null : keyValue.getValue();
    }

    /** Runs the main looper for the given time: timers, task listeners and store events. */
    public static void idle(long millis) {
        // Advances the main looper clock and runs whatever falls due in that window; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays a view tree out on a phone-sized screen, so that lists bind their rows. */
    public static void layout(View root) {
        // EXACTLY gives the root the full screen whatever its layout params; without measuring and
        // laying out, lists bind no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the visible text views below a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Text views with empty text are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}

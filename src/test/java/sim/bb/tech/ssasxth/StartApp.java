package sim.bb.tech.ssasxth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sim.bb.tech.ssasxth.System.TimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app as Android would, under Robolectric (the README's start command; not part of the
 * plain test run): the manifest's LAUNCHER activity first, then each activity the app starts.
 * It prints each screen's class and visible texts and saves a PNG of it under target/screens/.
 * The data is the sample in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The sample's days are written as ${day-1}, ${day} and ${day+1}: relative to today.
        String data = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
        // day goes -1, 0, 1 and picks the placeholders ${day-1}, ${day} and ${day+1}; the sample
        // may use only these three.
        for (int day = -1; day <= 1; day++)
            data = data.replace("${day" + (day < 0 ? "-1" : day > 0 ? "+1" : "") + "}", TimeFormat.getInstance().adjustDate(day));
        File sample = new File("target/sample-data.json");
        Files.write(sample.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // Both properties are set before any activity is built, so the first screen already sees
        // the sample data and the stubs/storage folder.
        System.setProperty("firestore.data", sample.getAbsolutePath());
        System.setProperty("storage.dir", new File("stubs/storage").getAbsolutePath());
        File screens = new File("target/screens");
        screens.mkdirs();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Throws if the manifest has no LAUNCHER activity in this package; when there are several,
        // the first found is used.
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);

        // At most ten screens, so activities that keep starting one another still end the run.
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Five seconds of main looper time, so timers and store listeners due in that window
            // have run before the screen is read.
            TestSupport.idle(5000);

            View root = activity.getWindow().getDecorView().getRootView();
            List<String> texts = TestSupport.texts(root);
            System.out.println("== screen " + n + ": " + type.getSimpleName());
            for (String text : texts)
                System.out.println("   " + text);
            save(root, new File(screens, n + "-" + type.getSimpleName() + ".png"));

            // The next screen may be started from the activity or through the application context,
            // so both are checked, the activity first.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null)
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void save(View root, File file) throws Exception {
        TestSupport.layout(root);
        // Same 1080 by 1920 size that layout() measures to, so the drawn tree fills the bitmap
        // exactly.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

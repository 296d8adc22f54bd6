package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.PersistableBundle;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageParser;

import java.nio.file.Paths;
import java.util.Collections;

import sim.bb.tech.ssasxth.TestSupport;

/**
 * Settings is declared to persist across reboots, so Android may create it through either onCreate
 * overload; both must show the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsItsLayoutWhenStartedAsAPersistableActivity() {
        // Robolectric's PackageManager reports persistableMode 0 for every activity, so the mode
        // is read from the app's manifest with Android's own parser.
        Application app = RuntimeEnvironment.getApplication();
        int mode = ShadowPackageParser.callParsePackage(Paths.get(app.getPackageResourcePath())).activities.stream()
                .filter(a -> a.info.name.equals(Settings.class.getName())).findFirst().get().info.persistableMode;
        assertEquals(ActivityInfo.PERSIST_ACROSS_REBOOTS, mode);

        // For this mode Android's ActivityThread calls the two-argument callActivityOnCreate;
        // Robolectric's create() always calls the one-argument form, so it is called here.
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class);
        // A null savedInstanceState with an empty PersistableBundle stands for a launch that has
        // persistent state.
        InstrumentationRegistry.getInstrumentation().callActivityOnCreate(controller.get(), null, new PersistableBundle());
        // create() is skipped; the rest of the lifecycle runs as usual.
        controller.start().postCreate(null).resume().visible();

        assertEquals(Collections.singletonList("Settings"),
                TestSupport.texts(controller.get().findViewById(android.R.id.content)));
    }

    @Test
    public void showsItsLayoutWhenStartedPlainly() {
        // A first launch has no persistent state yet, and Activity.performCreate then calls the
        // one-argument onCreate, whatever the manifest's persistableMode.
        Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(Collections.singletonList("Settings"),
                TestSupport.texts(activity.findViewById(android.R.id.content)));
    }
}

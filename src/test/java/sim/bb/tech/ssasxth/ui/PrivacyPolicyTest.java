/*
 * Checks that PrivacyPolicy hands the raw privacy policy HTML unchanged to its WebView through
 * loadDataWithBaseURL with the type "text/html", and that the back arrow finishes the activity.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void showsThePolicyPageAndTheArrowCloses() throws Exception {
        // The activity's background work runs through AsyncTask; the paused executor holds it
        // until runAll, and the following idle delivers the result on the main looper.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        background.runAll();
        TestSupport.idle(0);

        // Loaded as plain text, so a '#' or '%' in the page is not read as URL encoding.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The same file is read from the source tree, so the WebView must receive exactly its
        // text.
        String html = new String(Files.readAllBytes(Paths.get("src/main/res/raw/privacypolicy.html")), StandardCharsets.UTF_8);
        assertEquals(html, page.data);
        assertEquals("text/html", page.mimeType);

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

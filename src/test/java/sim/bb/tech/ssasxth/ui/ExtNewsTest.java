/*
 * Tests ExtNews, which shows the page named by the "extnewsurl" extra in a WebView. An http
 * address is loaded as https, and a progress bar stays visible until five seconds of main-looper
 * time have passed. Followed links load in the same view, and the back arrow finishes the
 * activity.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ExtNewsTest {

    private static ExtNews start(String url) {
        // setup creates, starts and resumes the activity, so the extra has been read and the page
        // requested before start returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtNews.class).putExtra("extnewsurl", url);
        return Robolectric.buildActivity(ExtNews.class, intent).setup().get();
    }

    @Test
    public void loadsThePageOverHttpsAndHidesTheSpinnerAfterFiveSeconds() {
        ExtNews activity = start("http://news.example.com/story?id=7");
        WebView webView = activity.findViewById(R.id.webView1);

        // Only the scheme changes; host, path and query stay as given.
        assertEquals("https://news.example.com/story?id=7", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        // Exactly five seconds of looper time, so the spinner's delayed step has run by the next
        // check.
        TestSupport.idle(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void linksOpenInTheSameViewAndTheArrowCloses() {
        ExtNews activity = start("https://news.example.com/story");
        WebView webView = activity.findViewById(R.id.webView1);

        // A true return means the client handled the link itself, and the last loaded URL shows
        // that it went into the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example.com/next"));
        assertEquals("https://news.example.com/next", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Seeds articles into the store through FeedScreen helpers, opens MainActivity, taps a feed row's
 * "more" and builds FullArticle from the intent that tap started. The tests check the texts shown
 * for the translated title, and the licence dialog with its HTML reduced to text. They check the
 * image loaded from the sample Storage folder, in the row and in the article, and that an image
 * row keeps its picture after scrolling away and back. They also check the toast shown when the
 * activity starts without an article.
 */
package sim.bb.tech.ssasxth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

import static sim.bb.tech.ssasxth.Fragment.FeedScreen.article;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.artikel;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.feed;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.open;
import static sim.bb.tech.ssasxth.Fragment.FeedScreen.row;
import static sim.bb.tech.ssasxth.TestSupport.idle;
import static sim.bb.tech.ssasxth.TestSupport.texts;

/** Reading an article: a TRA or IMA row of the feed opens FullArticle. */
@RunWith(RobolectricTestRunner.class)
public class FullArticleTest {

    /**
     * The storage location is a system property, set before each test so the image lookup finds
     * pitch.png.
     */
    @Before
    public void storage() {
        // the sample's Storage folder, which holds artikel/pitch.png
        System.setProperty("storage.dir", new File("stubs/storage").getAbsolutePath());
    }

    /** Taps the row's "more" and opens the article it asks for. */
    private static FullArticle read(MainActivity main, String title) {
        row(feed(main), title).findViewById(R.id.txtMore).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent must target FullArticle and carry "translated_ent"; the article is
        // then built from that same intent.
        assertEquals(FullArticle.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("translated_ent"));
        return Robolectric.buildActivity(FullArticle.class, intent).setup().get();
    }

    @Test
    public void anArticleRowOpensTheArticleInTheChosenLanguageWithItsLicence() throws Exception {
        // The licence is HTML with a link; the dialog must show only its text.
        artikel("tra", "TRA", 1, article("Spurs sign a keeper", "Spurs holen einen Torwart")
                + ",\"created\":\"2026-03-01 10:00:00\",\"license\":\"Text: <a href='https://creativecommons.org/licenses/by/4.0/'>CC BY 4.0</a>\"");

        FullArticle article = read(open(), "Spurs holen einen Torwart");

        // The texts appear in view order, and the created stamp "2026-03-01 10:00:00" is shown as
        // "1 Mar 2026" with the time dropped. A TRA article has no image, so the image area is
        // gone.
        assertEquals(Arrays.asList("Spurs holen einen Torwart", "Über Spurs holen einen Torwart", "1 Mar 2026",
                "Alles über Spurs holen einen Torwart"), texts(article.getWindow().getDecorView()));
        assertEquals(View.GONE, article.findViewById(R.id.relativeImage).getVisibility());

        article.findViewById(R.id.imgCopyrights).performClick();
        Dialog licence = ShadowDialog.getLatestDialog();
        assertEquals("Text: CC BY 4.0", ((TextView) licence.findViewById(R.id.txtCopyrightsText)).getText().toString());

        article.findViewById(R.id.imgBack).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageArticleShowsItsStoredImageInTheRowAndInTheArticle() throws Exception {
        artikel("ima", "IMA", 1, article("A new pitch", "Ein neuer Platz") + ",\"image_name\":\"pitch.png\"");
        MainActivity main = open();

        ImageView inRow = row(feed(main), "Ein neuer Platz").findViewById(R.id.imgFull);
        // The corner pixel of the pitch image, checked in the row before the article is opened.
        assertEquals(Color.rgb(46, 125, 50), cornerOf(inRow));

        FullArticle article = read(main, "Ein neuer Platz");
        assertEquals(View.VISIBLE, article.findViewById(R.id.relativeImage).getVisibility());
        assertEquals(Color.rgb(46, 125, 50), cornerOf(article.findViewById(R.id.imgFull)));
    }

    @Test
    public void anImageRowStillShowsItsImageWhenItComesBackAfterItsArticleWasRead() throws Exception {
        artikel("ima", "IMA", 1, article("A new pitch", "Ein neuer Platz") + ",\"image_name\":\"pitch.png\"");
        // Eleven more rows, n from 2 to 12, make the feed long enough that scrolling moves the
        // image row off screen, so its view can be reused for another row.
        for (int n = 2; n <= 12; n++)
            artikel("n" + n, "TRA", n, article("News " + n, "Nachricht " + n));
        MainActivity main = open();
        read(main, "Ein neuer Platz");

        RecyclerView feed = feed(main);
        // A large scroll reaches the end, and the idle lets pending bindings and image loads run
        // before the feed returns to the top.
        feed.scrollBy(0, 100_000);
        idle(1500);
        feed(main).scrollBy(0, -100_000);
        feed(main);
        idle(100);

        // The row is looked up again after the return, so the check applies to the view as bound
        // now.
        assertEquals(View.VISIBLE, row(feed, "Ein neuer Platz").findViewById(R.id.imgFull).getVisibility());
    }

    /** The top left pixel of the image Glide puts in the view (the pitch's green), once loaded. */
    private static int cornerOf(ImageView view) throws InterruptedException {
        // Glide decodes off the main thread, so the loop alternates a real sleep with looper time
        // until a drawable appears, up to 200 rounds of 25 ms, about five seconds.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            idle(25);
        }
        Drawable drawable = view.getDrawable();
        // A crossfade leaves a TransitionDrawable whose second layer is the loaded image.
        if (drawable instanceof TransitionDrawable)
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void startedWithoutAnArticleItAsksToTryAgain() {
        // Translations must run first so the toast text is loaded; no language is kept here, so
        // the default locale decides which text is used.
        Config.Translations();

        // Built without an intent extra, so there is no article to show.
        FullArticle article = Robolectric.buildActivity(FullArticle.class).setup().get();

        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, article.findViewById(R.id.relativeImage).getVisibility());
    }
}

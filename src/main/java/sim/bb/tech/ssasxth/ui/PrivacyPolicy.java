/*
 * Displays the privacy policy in a WebView that WebViewTask fills; the task is started with the
 * resource name "privacypolicy" and the type "raw". onCreate finds the views, tints a left-arrow
 * icon white for the back image, and gives the app-name button the opensans_regular font. Only
 * after that does it start the task with the WebView it found. Tapping the back image or the
 * app-name button, or pressing back, closes the screen with a fade; onDestroy resets every field
 * through clear.
 */
package sim.bb.tech.ssasxth.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.Task.WebViewTask;

public class PrivacyPolicy extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both strings go to webViewTask.execute as its two arguments, name first and type second.
     */
    private String fileName = "privacypolicy", fileType = "raw";
    private Context context = this;
    private ImageView imgBack = null;
    private Button btnAppName = null;
    private WebView webView = null;
    private int tintColor = 0;
    private Drawable upArrow = null;
    private Typeface typeface = null;
    private WebViewTask webViewTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        //**************************************************************************
        // init
        //**************************************************************************
        imgBack = findViewById(R.id.imgBack);
        btnAppName = findViewById(R.id.btnAppName);
        webView = findViewById(R.id.webView);
        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        //**************************************************************************
        // set color drawable
        //**************************************************************************
        tintColor = ContextCompat.getColor(context, R.color.white);
        // SRC_ATOP paints tintColor over only the icon's non-transparent pixels, so the arrow
        // keeps its shape and turns white.
        upArrow = getResources().getDrawable(R.mipmap.ic_keyboard_arrow_left_white_36dp);
        upArrow.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        //**************************************************************************
        // set image to imgView
        //**************************************************************************
        imgBack.setImageDrawable(upArrow);
        imgBack.setOnClickListener(this);
        btnAppName.setOnClickListener(this);
        btnAppName.setTypeface(typeface);
        //**************************************************************************
        // init
        //**************************************************************************
        webViewTask = new WebViewTask(context, webView);
        // Started last, once the WebView it was built around has been found.
        webViewTask.execute(fileName, fileType);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The app-name button and the back image both act as a close control.
        if (id == R.id.btnAppName || id == R.id.imgBack) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * clear memory
     */
    public void clear() {

        try {

            fileName = "";
            fileType = "";
            imgBack = null;
            btnAppName = null;
            webView = null;
            tintColor = 0;
            upArrow = null;
            typeface = null;
            webViewTask = null;

            // context is reset last; nothing else in clear reads it.
            context = null;
            finish();

        } catch (Exception ignored) {
        }
    }
}

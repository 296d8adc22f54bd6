/*
 * Shows the page named by the "extnewsurl" extra in a WebView with JavaScript on, a wide viewport
 * and overview mode, upgrading http to https before loading. Links tapped in the page load in the
 * same WebView. A progress bar is hidden after a fixed five seconds, whatever state the page is
 * in. The back key, the back image, the app name button and a critical memory trim all finish the
 * screen, and onDestroy calls clear, which cancels the timer and destroys the WebView.
 */
package sim.bb.tech.ssasxth.ui;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

public class ExtNews extends AppCompatActivity implements View.OnClickListener, ComponentCallbacks2 {
    private Context context = this;
    private View view = null;
    private ImageView imgBack = null;
    private Button btnAppName = null;
    private TextView textView = null;
    private WebView webView;
    private WebSettings webSettings = null;
    private Typeface typeface = null;
    private String url = "";
    private RelativeLayout relativeAdView = null;

    private CountDownTimer countDownTimer = null;
    private ProgressBar progressBar = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extnews);

        imgBack = findViewById(R.id.imgBack);
        btnAppName = findViewById(R.id.btnAppName);
        webView = findViewById(R.id.webView1);
        relativeAdView = findViewById(R.id.relativeAdView);
        try {
            progressBar = findViewById(R.id.progressbar);
            // Tinting sits in a try, so a layout without this bar only skips it. The timer below
            // also guards its own use of the bar.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.dark_orange), android.graphics.PorterDuff.Mode.SRC_IN);
        }catch (Exception e){}

        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);

        imgBack.setOnClickListener(this);
        btnAppName.setOnClickListener(this);

        btnAppName.setTypeface(typeface);
        btnAppName.setText(Config.app_name);
        // This line is outside any try, so the launching intent must carry extras or onCreate
        // throws.
        url = getIntent().getExtras().getString("extnewsurl");

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(false);

        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        webView.loadUrl(url);
                    }catch (Exception e){}
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, final String url) {
                    super.onPageFinished(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient());
        }catch (Exception e){
        }

        try {
            url=url.replace("http://", "https://");
            webView.loadUrl(url);
        }catch (Exception e){
            try {
                // Runs only if the first attempt threw, and replaces every "and" in the already
                // upgraded string; for example, "?x=1andy=2" becomes "?x=1&y=2". With a null url
                // it throws again and nothing loads.
                url=url.replace("and", "&");
                webView.loadUrl(url);
            }catch (Exception e2){}
        }
        // hide the progress bar after a fixed delay
        send_progressbar_loader(5000);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void send_progressbar_loader(int time) {
        // The timer is used only as a delay: ticks do nothing, and onFinish hides the bar once
        // time milliseconds have passed.
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                try{
                    progressBar.setVisibility(View.GONE);
                }catch (Exception e){}
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
            case R.id.btnAppName:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the running-critical level closes the screen, and every other level is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }catch (Exception e){
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * Besides dropping references this stops the timer, destroys the WebView and also calls finish,
     * which has no further effect when reached from onDestroy.
     */
    public void clear(){
        try{
            view = null;
            imgBack = null;
            btnAppName = null;
            textView = null;
            webView.destroy();
            webView = null;
            webSettings = null;
            typeface = null;
            url = "";
            relativeAdView = null;
            // All steps share one try, so if this cancel throws because onCreate stopped before
            // starting the timer, the remaining references are not cleared and finish is not
            // called.
            countDownTimer.cancel();
            countDownTimer = null;
            progressBar = null;
            context = null;
            finish();
        }catch (Exception e){
        }
    }
}

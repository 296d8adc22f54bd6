/*
 * Shows an update prompt. The toolbar and labels get the Open Sans font and text from Config. The
 * body shows the HTML from the "features" extra for the language stored under "my_language", and
 * falls back to Config.appversion_text. "Not now" counts its presses in the "key" preferences and
 * closes the screen, and once the count reaches LAUNCHES_UNTIL_PROMPT that button is hidden.
 * "Update" opens the store page for this package and closes the app's activities, and onDestroy
 * calls clear, which drops the view and preference references.
 */
package sim.bb.tech.ssasxth.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Features;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

public class AppVersion extends AppCompatActivity implements View.OnClickListener {
    /**
     * Number of "Not now" presses after which that button is hidden on the next opening. With 5,
     * presses one to five each close the screen, and from then on only Update remains.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private Context context = this;
    private Toolbar toolbar = null;
    private View view = null;
    private TextView textView = null;
    private TextView txtText = null;
    private Typeface typeface = null;
    private Button btnTitle = null;
    private Button btnNotNow= null;
    private Button btnUpdate= null;
    private Intent intent = null;
    private db_key_value db_key_value = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_version);

        toolbar = findViewById(R.id.toolbar);
        btnTitle = findViewById(R.id.btnTitle);
        txtText = findViewById(R.id.txtText);
        btnNotNow = findViewById(R.id.btnRight);
        btnUpdate = findViewById(R.id.btnUpdate);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(context,R.color.white));
        getSupportActionBar().setIcon(R.mipmap.logo);
        getSupportActionBar().setTitle(" " + Config.app_name);
        // onClick reads and increments "launch_count" through this same "key" file and editor, so
        // both must be set before any click can arrive.
        prefs = context.getSharedPreferences("key", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // A missing value reads as 0, so the button shows on the first runs.
        if(prefs.getLong("launch_count", 0) >= LAUNCHES_UNTIL_PROMPT){
            btnNotNow.setVisibility(View.GONE);
        }

        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);

        btnTitle.setTypeface(typeface);
        txtText.setTypeface(typeface);
        btnNotNow.setTypeface(typeface);
        btnUpdate.setTypeface(typeface);

        try {
            // Styles the toolbar's title TextViews. The typeface is set after the appearance so
            // the style does not replace the custom font, and any failure here only leaves the
            // default look.
            for (int i = 0; i < toolbar.getChildCount(); ++i) {
                view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    textView = (TextView) view;
                    // Below API 23 only the overload of setTextAppearance that takes a Context
                    // exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                    }else {
                        textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                    }
                    textView.setTypeface(typeface);
                }
            }
        }catch (Exception e){
        }

        btnTitle.setText(Config.appversion_title +" "+ Config.app_name);
        txtText.setMovementMethod(LinkMovementMethod.getInstance());
        // This is the default body text, and it stays whenever any step of the try block below
        // throws.
        txtText.setText(Config.appversion_text);

        try {
            Gson gson = new Gson();
            // If anything is missing here, such as the extras or a stored "my_language" value, the
            // code throws and the exception is swallowed, so the default text set above stays.
            String featuresJson = getIntent().getExtras().getString("features");
            Features features = gson.fromJson(featuresJson, Features.class);

            db_key_value = new db_key_value();
            String languageJson = db_key_value.getKeyValue("my_language").getValue();

            Language language = gson.fromJson(languageJson, Language.class);

            // FROM_HTML_MODE_COMPACT needs API 24, so older versions use the one-argument form.
            // The link movement method set above lets links in this HTML be tapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtText.setText(Html.fromHtml(features.get(language.getAbbr()),Html.FROM_HTML_MODE_COMPACT));
            }else {
                txtText.setText(Html.fromHtml(features.get(language.getAbbr())));
            }
        }catch (Exception e){
        }

        btnNotNow.setText(Config.not_now);
        btnUpdate.setText(Config.update);

        btnNotNow.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }

    public void clear(){
        try {
            toolbar = null;
            typeface = null;
            view = null;
            textView = null;
            txtText = null;
            btnTitle = null;
            btnNotNow = null;
            btnUpdate = null;
            intent = null;
            prefs = null;
            editor = null;
            context = null;
        }catch (Exception e){

        }
    }

    /**
     * The override does not call super, so the back key does nothing and the screen closes only
     * through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRight:
                // Increments the stored count; for example, a stored 4 becomes 5, so the next
                // opening hides this button. commit writes synchronously before finish runs.
                long launch_count = prefs.getLong("launch_count",0) + 1;
                editor.putLong("launch_count",launch_count);
                editor.commit();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.btnUpdate:
                // The market: scheme needs an app that handles it. If startActivity throws, the
                // catch opens the same package on the Play web page instead.
                try {
                    //load google play and show market app's detail who install started it
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    // NEW_TASK combined with CLEAR_TASK starts the store as the root of a fresh
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }catch (Exception e){
                    //load google play and show market app's detail on web brower
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                // finishAffinity, available from API 16, finishes this activity and the ones below
                // it in the task that share its affinity. Older versions only finish this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }else{
                    finish();
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                System.gc();
                break;
            default:
                break;
        }
    }
}

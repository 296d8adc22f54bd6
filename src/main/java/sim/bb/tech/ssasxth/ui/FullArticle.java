package sim.bb.tech.ssasxth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Imagery.GlideApp;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;

public class FullArticle extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set when the activity object is built, so it refers to this activity until clear sets it to
     * null.
     */
    private Context context = this;
    private TextView txtTitle = null, txtSubTitle = null, txtDate = null, txtFullDesc = null;
    private ImageView imgBack = null, imgCopyrights = null, imgSmall = null, imgFull = null;
    /**
     * translatedEnt keeps the raw JSON from the intent; license keeps the article's license text,
     * which is later passed to the dialog as HTML.
     */
    private String translatedEnt = "", license = "";
    private Ent ent = null;
    private Article item = null;
    private Gson gson = null;
    private RelativeLayout relativeImage = null, relativeAdView = null;
    private Typeface typeface = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;
    private Drawable drawable = null;
    /**
     * Fetched at construction; the root reference taken from it in onCreate is the base of the
     * image path.
     */
    private FirebaseStorage storage = FirebaseStorage.getInstance();
    private StorageReference storageRef = null;
    private WeakReference<Context> contextWeakReference = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_article);
        // Glide and the license dialog reach the activity through this reference; once clear sets
        // it to null, pop_attributions fails inside its try and shows nothing.
        contextWeakReference = new WeakReference<>(context);
        //**************************************************************************
        // init
        //**************************************************************************
        try {
            imgBack = findViewById(R.id.imgBack);
            txtTitle = findViewById(R.id.txtTitle);
            txtSubTitle = findViewById(R.id.txtSubTitle);
            txtDate = findViewById(R.id.txtDate);
            relativeImage = findViewById(R.id.relativeImage);
            imgSmall = findViewById(R.id.imgSmall);
            imgFull = findViewById(R.id.imgFull);
            txtFullDesc = findViewById(R.id.txtFullDesc);
            relativeAdView = findViewById(R.id.relativeAdView);
            imgCopyrights = findViewById(R.id.imgCopyrights);
        } catch (Exception ignored) {
        }
        //**************************************************************************
        // gson
        //**************************************************************************
        try {
            // Missing extras throw here, and a missing key gives a null string that makes the
            // parse below end in an exception. The catch shows a toast and leaves ent and item
            // null, so the fill-UI stage wires the back button and then stops, leaving the text
            // views blank.
            translatedEnt = getIntent().getExtras().getString("translated_ent");
            gson = new Gson();
            ent = gson.fromJson(translatedEnt, Ent.class);
            item = ent.getArticle();
        } catch (Exception e) {
            Toast.makeText(context, Config.please_try_again, Toast.LENGTH_LONG).show();
        }
        //**************************************************************************
        // fill UI
        //**************************************************************************
        try {
            //------------------------------------------------------------------
            // set back button onclick listener
            //------------------------------------------------------------------
            imgBack.setOnClickListener(this);
            // Title, subtitle and description are each looked up by the abbreviation of ent's
            // language; a null item, ent or language throws here and skips the remaining fields.
            txtTitle.setText(item.getTitle().get(ent.getLanguage().getAbbr()));
            txtSubTitle.setText(item.getSubtitle().get(ent.getLanguage().getAbbr()));
            // TimeFormat's shared instance turns the article's creation value into a day
            // description.
            txtDate.setText(TimeFormat.getInstance().getDayInWords(item.getCreated()));
            txtFullDesc.setText(item.getDesc().get(ent.getLanguage().getAbbr()));
            // Lets links inside the description text respond to taps.
            txtFullDesc.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
        //**************************************************************************
        // set txtDate with background color
        //**************************************************************************
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            txtDate.setBackgroundResource(R.color.dark_orange);
        } else {
            txtDate.setBackgroundResource(R.color.dark_orange);
        }
        //**************************************************************************
        // get reference
        //**************************************************************************
        try {
            // The image path is "artikel/" plus the article's image name under the storage root.
            // Any exception in this stage, such as a null ent, hides the image block instead.
            storageRef = storage.getReference();
            // show or hide image
            if (ent.isImg_flag()) {
                relativeImage.setVisibility(View.VISIBLE);
                // Glide takes the StorageReference as its source, scales the image to fit inside
                // imgFull and cross-fades it in; the weakly held context is this activity while it
                // lives.
                GlideApp.with(contextWeakReference.get())
                        .load(storageRef.child("artikel/" + item.getImage_name()))
                        .fitCenter()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgFull);
            } else {
                relativeImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            relativeImage.setVisibility(View.GONE);
        }
        //**************************************************************************
        // get license
        //**************************************************************************
        try {
            license = item.getLicense();
            if (!license.equalsIgnoreCase("")) {
                imgCopyrights.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Checks the article's current license at tap time but shows the value
                            // cached in license; after clear, item is null and the exception is
                            // swallowed.
                            if (!item.getLicense().equalsIgnoreCase("")) {
                                // Head 1 makes the dialog show the title image instead of the text
                                // title.
                                pop_attributions(license, 1);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // The fade pair is set after super.onBackPressed starts finishing, so the exit uses the
        // fade animations.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only imgBack is registered with this listener; it closes the screen with the same fade
        // as the back key.
        if (id == R.id.imgBack) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * مدخلات 1 - اسم الرخصة
     * مدخلات 2 - العنوان 1 اسم التطبيق 2 الرخصة
     */
    public void pop_attributions(String licenseFile, int head) {

        try {
            // init
            builder = new AlertDialog.Builder(contextWeakReference.get());
            // Inflated with no parent, so the dialog supplies the container; the cast needs the
            // weak reference to still hold this activity.
            View layoutView = ((Activity) contextWeakReference.get()).getLayoutInflater().inflate(R.layout.pop_attributions, null, false);
            ImageView imgTitleDialog = layoutView.findViewById(R.id.imgTitle);
            TextView txtDialogTitle = layoutView.findViewById(R.id.txtTitle);
            TextView txtCopyrightsText = layoutView.findViewById(R.id.txtCopyrightsText);

            //get typeface
            typeface = ResourcesCompat.getFont(contextWeakReference.get(), R.font.opensans_regular);
            txtCopyrightsText.setTypeface(typeface);

            // Head 1 shows the title image, and head 2 shows the text title in the same font; any
            // other value leaves both views as the layout defines them.
            if (head == 1) {
                imgTitleDialog.setVisibility(View.VISIBLE);
                txtDialogTitle.setVisibility(View.GONE);
            } else if (head == 2) {
                txtDialogTitle.setTypeface(typeface);
                imgTitleDialog.setVisibility(View.GONE);
                txtDialogTitle.setVisibility(View.VISIBLE);
            }

            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            // From API 24 the flagged overload is used in compact mode, which separates block
            // elements with single line breaks; older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for 24 api and more
                txtCopyrightsText.setText(Html.fromHtml(licenseFile, Html.FROM_HTML_MODE_COMPACT));
            } else {
                // or for older api
                txtCopyrightsText.setText(Html.fromHtml(licenseFile));
            }
            builder.setView(layoutView);
            // Kept in a field so clear can dismiss it when the activity is destroyed.
            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear runs after the framework's own teardown.
        clear();
    }

    /**
     * clear memory
     */
    public void clear() {
        try {
            txtTitle = null;
            txtSubTitle = null;
            txtDate = null;
            txtFullDesc = null;
            imgBack = null;
            imgCopyrights = null;
            relativeImage = null;
            imgSmall = null;
            imgFull = null;
            translatedEnt = "";
            license = "";
            ent = null;
            item = null;
            gson = null;
            relativeAdView = null;
            typeface = null;
            builder = null;
            // A dialog that is still showing is dismissed before its reference is dropped, so its
            // window does not outlive the finished activity.
            if (dialog != null) dialog.dismiss();
            dialog = null;
            drawable = null;
            storage = null;
            storageRef = null;
            contextWeakReference = null;
            context = null;
            finish();
        } catch (Exception e) {
        }
    }

}

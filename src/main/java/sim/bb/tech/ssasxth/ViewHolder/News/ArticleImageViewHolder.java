package sim.bb.tech.ssasxth.ViewHolder.News;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Imagery.GlideApp;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;
import sim.bb.tech.ssasxth.ui.FullArticle;
import sim.bb.tech.ssasxth.ui.RewardVideo;

/**
 * The Context passed in is cast to Activity when starting screens and building the dialog, so it
 * must be an Activity for those steps to run.
 */
public class ArticleImageViewHolder extends NewsViewHolder {

    private Context mContext = null;
    private TextView txtTitle = null;
    private TextView txtSubTitle = null;
    private TextView txtDate = null;
    private TextView txtFullDesc = null;
    private TextView txtAuthor = null;
    private TextView txtMore = null;
    private ImageView imgOverflow = null;
    private ImageView imgCopyrights = null;
    private ImageView imgSmall = null;
    private ImageView imgFull = null;
    private boolean desc_flag = false;
    /**
     * Set during bind to whether the article has a description, and decides whether tapping the
     * full image opens the article. If the description step throws before setting it, the value
     * from the previous bind of this row stays.
     */
    private boolean img_click_flag = false;
    private Ent ent = null;
    private Article item = null;
    private String desc = "";
    private String author = "";
    private String license = "";
    private Drawable drawable = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;
    private Bundle bundle = null;
    private Intent intent = null;
    /**
     * Storage root taken from the Ent at bind. The image path is resolved as a child of it, and
     * the click handlers put it back on the Ent after serialising.
     */
    private StorageReference storageReference = null;
    private CountDownTimer countDownTimer = null;
    /**
     * The image load and the attribution dialog reach the context and image views through these
     * weak references, while the click handlers use the strong mContext field.
     */
    private WeakReference<Context> contextWeakReference = null;
    private WeakReference<ImageView> imageFullWeakReference = null;
    private WeakReference<ImageView> imageSmallWeakReference = null;

    public ArticleImageViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        contextWeakReference = new WeakReference<>(mContext);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        this.txtDate = itemView.findViewById(R.id.txtDate);
        this.imgOverflow = itemView.findViewById(R.id.imgOverflow);
        this.imgSmall = itemView.findViewById(R.id.imgSmall);
        imageSmallWeakReference = new WeakReference<>(imgSmall);
        this.imgFull = itemView.findViewById(R.id.imgFull);
        imageFullWeakReference = new WeakReference<>(imgFull);
        this.txtFullDesc = itemView.findViewById(R.id.txtFullDesc);
        this.imgCopyrights = itemView.findViewById(R.id.imgCopyrights);
        this.txtAuthor = itemView.findViewById(R.id.txtAuthor);
        this.txtMore = itemView.findViewById(R.id.txtMore);
    }

    @Override
    public void setDataOnView(final Ent ent, Integer position, AdapterLink adapterLink) {
        this.ent = ent;
        this.item = ent.getArticle();
        // Saved before any click can clear it from the Ent, so the handlers can restore it and
        // send can still build the image path.
        storageReference = this.ent.getStorageReference();
        try {
            // Title and subtitle are maps keyed by the language abbreviation; a missing map or key
            // yields null text, and any exception here leaves the rest of this block unset.
            txtTitle.setText(item.getTitle() == null ? null : item.getTitle().get(ent.getLanguage().getAbbr()));
            txtSubTitle.setText(item.getSubtitle() == null ? null : item.getSubtitle().get(ent.getLanguage().getAbbr()));
            // The creation time is turned into words by the shared TimeFormat instance.
            txtDate.setText(TimeFormat.getInstance().getDayInWords(item.getCreated()));

            //CODE FOR COPYRIGHTS BEGIN
            this.license = item.getLicense();
            this.author = item.getAuthor();
            txtAuthor.setText(author);
            //CODE FOR COPYRIGHTS END
        } catch (Exception ex) {
        }
        try {

            // A missing description map hides both the preview and the more link and turns off the
            // image click. A present map shows a preview capped at four lines ending in an
            // ellipsis. Example: a map with no entry for the current language still shows both
            // views, but with null text.
            if (item.getDesc() == null) {
                img_click_flag = false;
                txtMore.setVisibility(View.GONE);
                txtFullDesc.setVisibility(View.GONE);
            } else {
                img_click_flag = true;
                txtMore.setVisibility(View.VISIBLE);
                txtFullDesc.setVisibility(View.VISIBLE);
                txtFullDesc.setEllipsize(TextUtils.TruncateAt.END);
                txtFullDesc.setMaxLines(4);
                txtFullDesc.setText(item.getDesc().get(ent.getLanguage().getAbbr()));
            }

        } catch (Exception ex) {
        }
        // The image load starts only after the text fields are set. With a 0 ms countdown, only
        // the timer's onFinish does the loading.
        send(0);

        //CODE FOR COPYRIGHTS BEGIN
        try {
            // An empty license attaches nothing, but a listener set on an earlier bind of this
            // reused row stays. That listener reads the item and license fields at click time, so
            // with an empty license it shows nothing.
            if (!this.license.equalsIgnoreCase("")) {
                imgCopyrights.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!item.getLicense().equalsIgnoreCase("")) {
                                // Case 1 makes the dialog show its image heading instead of the
                                // text heading.
                                pop_attributions(license, 1);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }
        //CODE FOR COPYRIGHTS END

        //CODE FOR READ MORE BEGIN
        txtFullDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bundle = new Bundle();
                    // The flag is set and the storage reference cleared on the Ent itself before
                    // serialising; the reference is put back after, so a later bind still loads
                    // the row's image.
                    ent.setImg_flag(true);
                    ent.setStorageReference(null);
                    // The whole Ent travels as one JSON string in the extras under the key
                    // translated_ent. Request code 0 is used, and the fade pair replaces the
                    // default activity transition.
                    bundle.putString("translated_ent", new Gson().toJson(ent, Ent.class));
                    ent.setStorageReference(storageReference);
                    intent = new Intent(mContext, FullArticle.class);
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception ex) {
                }
            }
        });
        //CODE FOR READ MORE END

        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is the same hand-off as the description tap, so the more link and the
                    // preview open the same screen with the same data.
                    bundle = new Bundle();
                    ent.setImg_flag(true);
                    ent.setStorageReference(null);
                    bundle.putString("translated_ent", new Gson().toJson(ent, Ent.class));
                    ent.setStorageReference(storageReference);
                    intent = new Intent(mContext, FullArticle.class);
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                    ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception ex) {
                }
            }
        });

        //CODE FOR CLICK ON FULL IMAGE BEGIN
        if (img_click_flag == true) {
            imgFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        bundle = new Bundle();
                        ent.setImg_flag(true);
                        ent.setStorageReference(null);
                        bundle.putString("translated_ent", new Gson().toJson(ent, Ent.class));
                        ent.setStorageReference(storageReference);
                        intent = new Intent(mContext, FullArticle.class);
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent, 0);
                        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception ex) {
                    }
                }
            });
        } else {
            imgFull.setOnClickListener(null);
        }
        //CODE FOR CLICK ON FULL IMAGE END
    }

    /**
     * delayMillis is passed to CountDownTimer as milliseconds; the timer ticks every 1000 ms, and
     * with 0 only onFinish does any work.
     */
    public void send(int delayMillis) {
        countDownTimer = new CountDownTimer(delayMillis, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                try {
                    // Example: an image name of photo.jpg resolves to the storage path
                    // artikel/photo.jpg under the row's storage reference. A null name gives
                    // artikel/null rather than an exception.
                    String ref_image_full = "artikel/" + item.getImage_name();

                    //LOAD FULL ARTICLE IMAGE BEGIN
                    // Shown again on each load, as the catch below may have hidden it for an
                    // earlier article of this row.
                    imageFullWeakReference.get().setVisibility(View.VISIBLE);
                    // Glide scales the image to fit inside the view, caches only the decoded
                    // resource on disk and cross-fades it in. A cleared context reference or a
                    // null storage reference throws into the catch below.
                    GlideApp.with(contextWeakReference.get())
                            .load(storageReference.child(ref_image_full))
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageFullWeakReference.get());
                    //LOAD FULL ARTICLE IMAGE END
                } catch (Exception ex) {
                    // If the image cannot be requested, the image area collapses rather than
                    // keeping a stale picture from an earlier bind.
                    imageFullWeakReference.get().setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Builds the article overflow menu from menu_article, anchored to the given view, and forces
     * icons to show. The earn_our_respect title is replaced with the configured text. Choosing
     * that item starts RewardVideo for a result with code 0 and returns true. Any other item
     * returns false and is left unhandled.
     */
    private void showPopupMenu(View imgOverflow) {
        try {
            MenuBuilder menuBuilder = new MenuBuilder(mContext);
            MenuInflater menuInflater = new MenuInflater(mContext);
            menuInflater.inflate(R.menu.menu_article, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(mContext, menuBuilder, imgOverflow);
            optionsMenu.setForceShowIcon(true);
            menuBuilder.findItem(R.id.earn_our_respect).setTitle(Config.earn_our_respect);

            // Set Item Click Listener
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.earn_our_respect:

                            try {
                                //DISPLAY REWARD VIDEO BEGIN
                                intent = new Intent(mContext, RewardVideo.class);
                                ((Activity) mContext).startActivityForResult(intent, 0);
                                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                //DISPLAY REWARD VIDEO END
                            } catch (Exception ex) {
                            }

                            return true;

                        default:
                            return false;
                    }

                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {
                }
            });
            optionsMenu.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the license HTML in a dialog inflated from pop_attributions. case_no 1 shows the image
     * heading and 2 the text heading; any other value keeps the layout's own visibility. Any
     * failure, such as a cleared weak context or a context that is not an Activity, is swallowed,
     * and no dialog appears.
     */
    public void pop_attributions(String license_html, int case_no) {
        try {

            builder = new AlertDialog.Builder(contextWeakReference.get());
            View view = ((Activity) contextWeakReference.get()).getLayoutInflater().inflate(R.layout.pop_attributions, null, false);
            ImageView imgTitle = view.findViewById(R.id.imgTitle);
            TextView txtTitle = view.findViewById(R.id.txtTitle);
            TextView txtCopyrightsText = view.findViewById(R.id.txtCopyrightsText);

            //SELECT THE CASE
            if (case_no == 1) {
                imgTitle.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.GONE);
            } else if (case_no == 2) {
                imgTitle.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
            }

            // Link movement makes anchors in the HTML tappable. From API 24 the compact mode flag
            // is passed; older versions use the one-argument fromHtml.
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtCopyrightsText.setText(Html.fromHtml(license_html,
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtCopyrightsText.setText(Html.fromHtml(license_html));
            }
            builder.setView(view);
            // The dialog is held in a field, so each call replaces the reference to the one shown
            // before.
            dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }
}

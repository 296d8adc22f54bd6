package sim.bb.tech.ssasxth.ViewHolder.News;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;
import sim.bb.tech.ssasxth.ui.FullArticle;
import sim.bb.tech.ssasxth.ui.RewardVideo;

/**
 * The Context passed in is cast to Activity for starting screens and building the dialog, so those
 * steps need an Activity. The dialog reaches it through the weak reference.
 */
public class ArticleViewHolder extends NewsViewHolder {

    private Context context = null;
    private TextView txtTitle = null;
    private TextView txtSubTitle = null;
    private TextView txtDate = null;
    private TextView txtFullDesc = null;
    private TextView txtAuthor = null;
    private TextView txtMore = null;
    private ImageView imgOverflow = null;
    private ImageView imgCopyrights = null;
    private boolean desc_flag = false;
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
    private WeakReference<Context> contextWeakReference = null;

    public ArticleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        contextWeakReference = new WeakReference<>(this.context);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        this.txtDate = itemView.findViewById(R.id.txtDate);
        this.imgOverflow = itemView.findViewById(R.id.imgOverflow);
        this.txtFullDesc = itemView.findViewById(R.id.txtFullDesc);
        this.txtAuthor = itemView.findViewById(R.id.txtAuthor);
        this.imgCopyrights = itemView.findViewById(R.id.imgCopyrights);
        this.txtMore = itemView.findViewById(R.id.txtMore);
    }

    @Override
    public void setDataOnView(final Ent ent, Integer position, AdapterLink adapterLink) {
        this.ent = ent;
        this.item = ent.getArticle();
        // Titles are maps keyed by language abbreviation; a missing map shows no text. One
        // exception here skips the remaining fields in this block.
        try {
            txtTitle.setText(item.getTitle() == null ? null : item.getTitle().get(ent.getLanguage().getAbbr()));
            txtSubTitle.setText(item.getSubtitle() == null ? null : item.getSubtitle().get(ent.getLanguage().getAbbr()));
            // The creation time is rendered in words by the shared TimeFormat instance. An
            // exception earlier in this block leaves the date and author unchanged from the
            // previous bind.
            txtDate.setText(TimeFormat.getInstance().getDayInWords(item.getCreated()));

            //CODE FOR COPYRIGHTS BEGIN
            this.license = item.getLicense();
            this.author = item.getAuthor();
            txtAuthor.setText(author);
            //CODE FOR COPYRIGHTS END
        } catch (Exception ex) {
        }

        try {

            // Only the preview hides when there is no description; the more link's visibility is
            // never changed here, so it stays as the layout set it.
            if (item.getDesc() == null) {
                txtFullDesc.setVisibility(View.GONE);
            } else {
                txtFullDesc.setVisibility(View.VISIBLE);
                txtFullDesc.setEllipsize(TextUtils.TruncateAt.END);
                txtFullDesc.setMaxLines(4);
                // The text comes from the description map entry for the current language
                // abbreviation. A map without that entry leaves the preview visible but with no
                // text.
                txtFullDesc.setText(item.getDesc().get(ent.getLanguage().getAbbr()));
            }

        } catch (Exception ex) {
        }

        //CODE FOR COPYRIGHTS BEGIN
        try {
            // An empty license attaches nothing, but a listener from an earlier bind of this
            // reused row stays attached. That listener checks the current item's license at click
            // time, so it shows nothing for an empty one.
            if (!this.license.equalsIgnoreCase("")) {
                imgCopyrights.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!item.getLicense().equalsIgnoreCase("")) {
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
                    // The captured Ent is serialised as is into the translated_ent string extra.
                    // The screen starts with request code 0 and a fade transition.
                    bundle.putString("translated_ent", new Gson().toJson(ent, Ent.class));
                    intent = new Intent(context, FullArticle.class);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 0);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception ex) {
                }
            }
        });
        //CODE FOR READ MORE END

        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This is the same hand-off as the description tap, so both views open the
                    // same screen with the same data.
                    bundle = new Bundle();
                    bundle.putString("translated_ent", new Gson().toJson(ent, Ent.class));
                    intent = new Intent(context, FullArticle.class);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 0);
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Animates maxLines from its current value up to the view's line count over 200 ms.
     * ObjectAnimator drives it through the setter matching the property name. Example: a preview
     * at 4 lines with a count of 9 grows step by step to 9.
     */
    private void expandTextView(TextView tv) {
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", tv.getLineCount());
        animation.setDuration(200).start();
    }

    /**
     * The reverse of expandTextView: animates maxLines to numLines over 200 ms. A value of 4 would
     * match the limit set during bind.
     */
    private void collapseTextView(TextView tv, int numLines) {
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", numLines);
        animation.setDuration(200).start();
    }

    /**
     * Builds the overflow menu from menu_article, anchored to the given view, with icons forced on
     * and the earn_our_respect title replaced by the configured text. Choosing that item starts
     * RewardVideo with request code 0 and returns true. Other items return false.
     */
    private void showPopupMenu(View imgOverflow) {
        try {
            MenuBuilder menuBuilder = new MenuBuilder(context);
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(R.menu.menu_article, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, imgOverflow);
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
                                intent = new Intent(context, RewardVideo.class);
                                ((Activity) context).startActivityForResult(intent, 0);
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
     * heading and 2 the text heading; other values keep the layout defaults. Failures, such as a
     * cleared weak context, are swallowed, and no dialog appears.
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

            // Link movement lets anchors in the HTML respond to taps. API 24 and later use the
            // compact mode flag; older versions use the one-argument form.
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtCopyrightsText.setText(Html.fromHtml(license_html,
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtCopyrightsText.setText(Html.fromHtml(license_html));
            }
            builder.setView(view);
            // Each call replaces the stored dialog reference with the newly created one.
            dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }


}

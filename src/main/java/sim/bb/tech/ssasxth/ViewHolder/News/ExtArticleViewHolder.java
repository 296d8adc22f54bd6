package sim.bb.tech.ssasxth.ViewHolder.News;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;
import sim.bb.tech.ssasxth.ui.RewardVideo;

/**
 * <h1>ExtArticleViewHolder</h1>
 * <p>
 * This view is used for the expanded article, without a visual content.
 */

public class ExtArticleViewHolder extends NewsViewHolder {

    /**
     * <h1>context</h1>
     * <p>
     * Represent the context that is passed to the view.
     * </p>
     */
    private Context context = null;

    /**
     * <h1>txtTitle</h1>
     * <p>
     * This is the txtTitle of the ViewHolder.
     * It will br used as a representation for the txtTitle of item Article
     * </p>
     */
    private TextView txtTitle = null;

    /**
     * <h1>txtSubTitle</h1>
     * <p>
     * This is the subtitle of the ViewHolder.
     * It will br used as a representation for the subtitle of item Article
     * </p>
     */
    private TextView txtSubTitle = null;

    /**
     * <h1>txtDate</h1>
     * <p>
     * This is the date label of the ViewHolder.
     * It will br used as a representation for the date label of item Article
     * </p>
     */
    private TextView txtDate = null;

    /**
     * <h1>txtFullDesc</h1>
     * <p>
     * This is the description of the ViewHolder.
     * It will br used as a representation for the description of item Article
     * </p>
     */
    private TextView txtFullDesc = null;

    /**
     * <h1>txtMore</h1>
     * <p>
     * This is the more label of the ViewHolder.
     * It will br used as a representation for the more label of item Article
     * </p>
     */
    private TextView txtMore = null;

    /**
     * <h1>txtAuthor</h1>
     * <p>
     * This is the author of the ViewHolder.
     * It will br used as a representation for the author of item Article
     * </p>
     */
    private TextView txtAuthor = null;

    /**
     * <h1>imgOverflow</h1>
     * <p>
     * This is the overflow icon
     * </p>
     */
    private ImageView imgOverflow = null;

    /**
     * <h1>imgCopyrights</h1>
     * <p>
     * This is the copyrights icon.
     * Tapping it shows the license of the article
     * </p>
     */
    private ImageView imgCopyrights = null;

    /**
     * <h1>desc_flag</h1>
     * <p>
     * This is usef so as to show all or only some of the text.
     * </p>
     */
    private boolean desc_flag = false;

    /**
     * <h1>ent</h1>
     * <p>
     * The Ent instance that is passed to the adapter
     * </p>
     */
    private Ent ent = null;

    /**
     * <h1>item</h1>
     * <p>
     * The Article that is passed to the ViewHolder
     * </p>
     */
    private Article item = null;

    /**
     * <h1>desc</h1>
     * <p>
     * The full description of the article to be shown as a full description
     * </p>
     */
    private String desc = "";

    /**
     * <h1>copyrights</h1>
     * <p>
     * This is the copyrights text of the article
     * </p>
     */
    private String copyrights = "";

    /**
     * <h1>author</h1>
     * <p>
     * The Author of the article
     * </p>
     */
    private String author = "";

    /**
     * <h1>drawable</h1>
     * <p>
     * the instance of the drawable
     * </p>
     */
    private Drawable drawable = null;

    /**
     * <h1>builder</h1>
     * <p>
     * This is the instance of the builder class
     * </p>
     */
    private AlertDialog.Builder builder = null;

    /**
     * <h1>dialog</h1>
     * <p>
     * this is the instance of the dialog class
     * </p>
     */
    private Dialog dialog = null;

    /**
     * <h1>bundle</h1>
     * <p>
     * The instance of bundle class for data transfer
     * </p>
     */
    private Bundle bundle = null;

    /**
     * <h1>intent</h1>
     * <p>
     * The instance of intent class for data transfer
     * </p>
     */
    private Intent intent = null;

    /**
     * <h1>contextWeakReference</h1>
     * <p>
     * The instance of the weak reference of the context in order to avoid memory leaks
     * </p>
     */
    private WeakReference<Context> contextWeakReference = null;

    /**
     * <h1>ExtArticleViewHolder</h1>
     * The ExtArticleViewHolder class represents the article item
     * inside RecyclerView of every row.
     * It will not contain holders for the imagery content
     *
     * @param context  Context of the app
     * @param itemView The view that holds all the different items
     */
    public ExtArticleViewHolder(Context context, View itemView) {
        // Unlike the image variant, this holder looks up no image views, so nothing here loads or
        // clears a picture.
        super(itemView);
        this.context = context;
        contextWeakReference = new WeakReference<>(this.context);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        this.txtDate = itemView.findViewById(R.id.txtDate);
        this.imgOverflow = itemView.findViewById(R.id.imgOverflow);
        this.txtFullDesc = itemView.findViewById(R.id.txtFullDesc);
        this.imgCopyrights = itemView.findViewById(R.id.imgCopyrights);
        this.txtAuthor = itemView.findViewById(R.id.txtAuthor);
        this.txtMore = itemView.findViewById(R.id.txtMore);
    }

    /**
     * This function does basically everything
     * it fill the UI with the data that are passed in the ent
     *
     * @param ent      The object that contains all the data that are required to display a list
     * @param position Current position of the item
     */
    @Override
    public void setDataOnView(Ent ent, final Integer position, AdapterLink adapterLink) {
        this.ent = ent;
        this.item = this.ent.getArticle();
        try {
            // The title is set as plain text here, so any HTML markup in it shows literally,
            // unlike the image variant.
            this.txtTitle.setText(this.item.getTitle() == null ? null : this.item.getTitle().get(ent.getLanguage().getAbbr()));
            // If any step in this block throws, the steps after it are skipped, leaving the
            // remaining fields with a recycled holder's old values; a missing map shows no text.
            this.txtSubTitle.setText(this.item.getSubtitle() == null ? null : this.item.getSubtitle().get(ent.getLanguage().getAbbr()));
            this.txtDate.setText(TimeFormat.getInstance().getDayInWords(this.item.getCreated()));
            this.txtMore.setText(Config.more);

            // Fill The Author Name
            this.author = this.item.getAuthor();
            txtAuthor.setText(this.author);
        } catch (Exception ex) {
        }
        try {
            // A null description map hides the text; a missing language entry shows an empty,
            // still clickable view.
            if (this.item.getDesc() == null) {
                this.txtFullDesc.setVisibility(View.GONE);
            } else {
                this.txtFullDesc.setVisibility(View.VISIBLE);
                this.txtFullDesc.setEllipsize(TextUtils.TruncateAt.END);
                // The description is cut to four lines, with an ellipsis at the end.
                this.txtFullDesc.setMaxLines(4);
                this.txtFullDesc.setText(this.item.getDesc().get(ent.getLanguage().getAbbr()));
            }
        } catch (Exception ex) {
        }
        // set Click listener on imgCopyrights
        this.imgCopyrights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty license opens nothing; a null one throws and is ignored.
                    if (!item.getLicense().equalsIgnoreCase("")) {
                        // Open pop_window
                        // Define pop_window according to kind
                        pop_attributions(item.getLicense(), 1);
                    }
                } catch (Exception e) {
                    //DO NOTHING
                }
            }
        });
        // set Click listener on txtMore
        this.txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An unresolvable or null URL makes the tap do nothing.
                    openWebPage(item.getUrl());
                } catch (Exception e) {
                    //DO NOTHING
                }
            }
        });
        // set Click listener on what the desc includes
        this.txtFullDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWebPage(item.getUrl());
                } catch (Exception e) {
                    //DO NOTHING
                }
            }
        });
    }

    /**
     * This function opens the webpage of the string that is send to this function
     *
     * @param url The url of the site
     */
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The intent is started only when an activity can resolve it.
        if (null != intent.resolveActivity(context.getPackageManager())) {
            context.startActivity(intent);
        }
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view) {
        // Nothing in this class calls this menu method, and every failure inside it is swallowed.
        try {
            // inflate menu
            MenuBuilder menuBuilder = new MenuBuilder(context);
            MenuInflater inflater = new MenuInflater(context);
            inflater.inflate(R.menu.menu_article, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
            optionsMenu.setForceShowIcon(true);

            // edit menu txt
            MenuItem menuItem = menuBuilder.findItem(R.id.earn_our_respect);
            menuItem.setTitle(Config.earn_our_respect);
            // set item's click listener
            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.earn_our_respect:
                            try {
                                // The context is cast to Activity to launch for a result; a
                                // non-activity context makes the launch fail silently.
                                intent = new Intent(context, RewardVideo.class);
                                ((Activity) context).startActivityForResult(intent, 0);
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } catch (Exception ex) {
                                // DO NOTHING
                            }
                            return true;
                    }
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {

                }
            });

            // display menu
            optionsMenu.show();
        }
        catch (Exception e){
            //DO NOTHING
        }
    }


    /**
     * <h1>pop_attributions</h1>
     * <p>
     * Pop Up a window with the attributions of the whole action of the article
     * </p>
     *
     * @param text The text of the attributions page
     * @param kind 1 shows the title image, 2 shows the title text
     */
    public void pop_attributions(String text, int kind) {
        try {
            //Instantiate builder variable
            builder = new AlertDialog.Builder(contextWeakReference.get());
            // layout inflater
            View content = ((Activity) contextWeakReference.get()).getLayoutInflater().inflate(R.layout.pop_attributions, null, false);

            // get text_views
            ImageView imgTitle = content.findViewById(R.id.imgTitle);
            TextView txtTitle = content.findViewById(R.id.txtTitle);
            TextView txtCopyrightsText = content.findViewById(R.id.txtCopyrightsText);

            //Objects initialization
            switch (kind) {
                // Kind 1 shows the image title; kind 2 shows the text title; any other value keeps
                // the layout's defaults.
                case 1:
                    imgTitle.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.GONE);
                    break;
                case 2:
                    imgTitle.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.VISIBLE);
                    break;

            }
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            // The flags overload of fromHtml exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for API 24 (7.0) and later the if statement is needed.
                txtCopyrightsText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtCopyrightsText.setText(Html.fromHtml(text));
            }
            builder.setView(content);
            // Create the AlertDialog
            dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            //DO NOTHING
        }
    }
}

package sim.bb.tech.ssasxth.ViewHolder.News;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Imagery.GlideApp;
import sim.bb.tech.ssasxth.Imagery.ImageLoadBitmapMini;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;
import sim.bb.tech.ssasxth.ui.RewardVideo;

/**
 * <h1>ExArticleImageViewHolder</h1>
 * <p>
 * This view is used for the expanded article, with a visual content.
 */

public class ExArticleImageViewHolder extends NewsViewHolder {

    /**
     * <h1>mContext</h1>
     * <p>
     * Represent the mContext that is passed to the view.
     * </p>
     */
    private Context mContext = null;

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
     * <h1>imgSmall</h1>
     * <p>
     * This is the imgSmall of the ViewHolder.
     * It will br used as a representation for the imgSmall of item Article
     * </p>
     */
    private ImageView imgSmall = null;

    /**
     * <h1>imgFull</h1>
     * <p>
     * This is the imgFull of the ViewHolder.
     * It will br used as a representation for the imgFull of item Article
     * </p>
     */
    private ImageView imgFull = null;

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
     * <h1>text</h1>
     * <p>
     * This is the copyrights text of the article
     * </p>
     */
    private String text = "";

    /**
     * <h1>author</h1>
     * <p>
     * The Author of the article
     * </p>
     */
    private String author = "";

    /**
     * <h1>url</h1>
     * <p>
     * The url of the image to download
     * </p>
     */
    private String url = "";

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
     * <h1>storageReference</h1>
     * <p>
     * The Storage Reference for image loading
     * </p>
     */
    private StorageReference storageReference = null;

    /**
     * <h1>countDownTimer</h1>
     * <p>
     * The instance of the countDownTimer, used to delay the image loading with Glide
     * </p>
     */
    private CountDownTimer countDownTimer = null;

    /**
     * <h1>contextWeakReference</h1>
     * <p>
     * The instance of the weak reference of the context in order to avoid memory leaks
     * </p>
     */
    private WeakReference<Context> contextWeakReference = null;

    /**
     * <h1>imageFullWeakReference</h1>
     * <p>
     * The instance of the weak reference of the ImageView in order to avoid memory leaks
     * </p>
     */
    private WeakReference<ImageView> imageFullWeakReference = null;

    /**
     * <h1>imageSmallWeakReference</h1>
     * <p>
     * The instance of the weak reference of the ImageView in order to avoid memory leaks
     * </p>
     */
    private WeakReference<ImageView> imageSmallWeakReference = null;

    /**
     * <h1>preferences</h1>
     * <p>
     * sharedPreferences object
     * </p>
     */
    private SharedPreferences preferences = null;

    /**
     * <h1>ExArticleImageViewHolder</h1>
     * The ExArticleImageViewHolder class represents the article item
     * inside RecyclerView of every row.
     *
     * @param mContext Context of the app
     * @param itemView The view that holds all the different items
     */
    public ExArticleImageViewHolder(Context mContext, View itemView) {
        // The context is kept both as a strong field and as a weak reference; openWebPage and the
        // menu's RewardVideo launch use the strong field, while image loading and the attributions
        // dialog go through the weak reference.
        super(itemView);
        this.mContext = mContext;
        contextWeakReference = new WeakReference<>(this.mContext);
        this.txtTitle = itemView.findViewById(R.id.txtTitle);
        this.txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        this.txtDate = itemView.findViewById(R.id.txtDate);
        this.imgOverflow = itemView.findViewById(R.id.imgOverflow);
        this.imgSmall = itemView.findViewById(R.id.imgSmall);
        // Each image view is wrapped in a weak reference right after lookup, so later code reads
        // it through get(), which is null only once the view has been collected.
        imageSmallWeakReference = new WeakReference<>(this.imgSmall);
        this.imgFull = itemView.findViewById(R.id.imgFull);
        imageFullWeakReference = new WeakReference<>(this.imgFull);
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
        storageReference = this.ent.getStorageReference();
        // The preferences are read in mode 0 (private) on every bind; nothing in this class reads
        // from them afterwards.
        preferences = mContext.getSharedPreferences("key", Context.MODE_PRIVATE);
        try {
            // Subtitle, title and description are maps keyed by the language abbreviation; a
            // missing key, or a missing subtitle map, yields null, which setText shows as empty
            // text.
            this.txtSubTitle.setText(this.item.getSubtitle() == null ? null : this.item.getSubtitle().get(ent.getLanguage().getAbbr()));
            // The first failure in this block skips every later step in it, so a bad date also
            // leaves the title, image reset and author unset.
            this.txtDate.setText(TimeFormat.getInstance().getDayInWords(this.item.getCreated()));
            this.txtMore.setText(Config.more);
            // The title gets a link movement method so that anchors in its HTML can be tapped.
            txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
            // On API 24 and later the flags overload of fromHtml is used; older versions only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for API 24 (7.0) and later the if statement is needed.
                this.txtTitle.setText(Html.fromHtml(this.item.getTitle().get(ent.getLanguage().getAbbr()), Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
            } else {
                this.txtTitle.setText(Html.fromHtml(this.item.getTitle().get(ent.getLanguage().getAbbr())));
            }
            // Clearing the full image first keeps a recycled holder from showing the previous
            // article's picture until the new one loads.
            imageFullWeakReference.get().setImageResource(0);
            // Fill The Author Name
            this.author = item.getAuthor();
            txtAuthor.setText(this.author);
        } catch (Exception ex) {
        }
        try {
            // A null description map hides the text view; a map with no entry for the current
            // language still shows it, but empty.
            if (this.item.getDesc() == null) {
                this.txtFullDesc.setVisibility(View.GONE);
            } else {
                this.txtFullDesc.setVisibility(View.VISIBLE);
                // Only the ellipsize mode is set here, without a line limit, so truncation depends
                // on the layout's own max lines.
                this.txtFullDesc.setEllipsize(TextUtils.TruncateAt.END);
                this.txtFullDesc.setText(this.item.getDesc().get(ent.getLanguage().getAbbr()));
            }
        } catch (Exception ex) {
        }
        // A zero delay makes the timer finish almost at once, but the load still runs from a later
        // main-thread callback rather than during this bind.
        send(0);
        // set Click listener on imgCopyrights
        this.imgCopyrights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty license means no dialog; a null license throws inside the try and
                    // is silently ignored.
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
                    // Opening the article page quietly does nothing if the URL is null or no app
                    // can handle it.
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
        // set Click listener on full image
        imageFullWeakReference.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    openWebPage(item.getUrl());
                } catch (Exception e) {
                    // DO NOTHING
                }
            }
        });
    }

    /**
     * This function loads the article image into the full image view after the given delay
     */
    public void send(final int delayMillis) {
        // The argument is the delay in milliseconds; the one-second tick interval
        // matters little, since onTick does nothing.
        countDownTimer = new CountDownTimer(delayMillis, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // Images are fetched from the storage reference under the "artikel/" folder, keyed
                // by the article's image name.
                try {
                    // Load img with Glide
                    // create reference to images folder
                    //  as reference to first image.
                    String path = "artikel/" + item.getImage_name();
                    StorageReference Ref = storageReference.child(path);
                    // Shown again on each load, as the catch below may have hidden it for an
                    // earlier article of this row.
                    imageFullWeakReference.get().setVisibility(View.VISIBLE);
                    // Only the decoded, transformed resource is cached on disk, so the same image
                    // at the same size is not fetched again.
                    GlideApp.with(contextWeakReference.get())
                            .load(Ref)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageFullWeakReference.get());
                } catch (Exception ex) {
                    // Hide the full image
                    imageFullWeakReference.get().setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * This function opens the webpage of the string that is send to this function
     *
     * @param url The url of the site
     */
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The intent is started only when some activity resolves it, so a device with no browser
        // does not crash here.
        if (null != intent.resolveActivity(mContext.getPackageManager())) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showPopupMenu(View view) {
        // Nothing in this class calls this menu method, and any failure while building or showing
        // it is swallowed.
        try {
            // inflate menu
            MenuBuilder menuBuilder = new MenuBuilder(contextWeakReference.get());
            MenuInflater inflater = new MenuInflater(contextWeakReference.get());
            inflater.inflate(R.menu.menu_article, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(contextWeakReference.get(), menuBuilder, view);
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
                                // The context must be an Activity for this cast; otherwise the
                                // launch fails silently.
                                intent = new Intent(mContext, RewardVideo.class);
                                ((Activity) mContext).startActivityForResult(intent, 0);
                                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } catch (Exception ex) {
                                // DO NOTHING
                            }
                            // Returning true marks the item as handled; any other item returns
                            // false and falls through to the default handling.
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
                // Any kind other than 1 or 2 leaves both title views with their visibility from
                // the layout.
                case 1:
                    imgTitle.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.GONE);
                    break;
                case 2:
                    imgTitle.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.VISIBLE);
                    break;

            }
            // The license text is treated as HTML with clickable links.
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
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

    /**
     * This interceptor replaces the server's cache header with a two-minute max-age, so responses
     * can be reused from the cache for that long.
     */
    Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // re-write response header to force use of cache
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * This task downloads the url field with OkHttp and hands the bitmap to ImageLoadBitmapMini on
     * the UI thread; doInBackground always returns null, so onPostExecute never gets the bitmap.
     */
    class ImageDownload extends AsyncTask<String, String, Bitmap> {
        // OkHttp Client Object
        private OkHttpClient client = null;

        // Request Object
        private Request request = null;

        // Response Object
        private Response response = null;

        // Lock object
        private String lock = "000000";

        // Downloaded bitmap
        private Bitmap bitmap = null;

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The lock is a per-task string field, so it only serialises work within this one task
            // instance.
            synchronized (lock) {
                try {
                    // Pass Cache to Cache Object
                    Cache cache = new Cache(new File(mContext.getCacheDir(), "http-cache"),
                            10 * 1024 * 1024); // 10 MB

                    // Set Your OkHttpClient With Cache
                    client = new OkHttpClient.Builder().cache(cache).build();

                    // Get Request URL and Make Request Object
                    request = new Request.Builder().url(url).build();

                    // Execute the request
                    response = client.newCall(request).execute();

                    // Check the Response
                    if (response.isSuccessful()) {
                        // Decode the response body into a bitmap
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // decodeStream returns null for data it cannot decode; in that
                                    // case nothing is shown.
                                    if (bitmap != null) {
                                        new ImageLoadBitmapMini(contextWeakReference.get()).download(false, bitmap, imgFull);
                                    }

                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                } catch (Exception e) {
                } finally {
                    // Closing the response releases its body and connection.
                    if (response != null) response.close();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Empty All Objects For Variables
            client = null;
            request = null;
            response = null;
            // The lock string is cleared together with the network objects once the task
            // completes.
            lock = "";
        }
    }
}

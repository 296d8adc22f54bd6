package sim.bb.tech.ssasxth.ViewHolder.News;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Anim.InternalAnim;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.Fixture;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.Task.LogoTask;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;
import sim.bb.tech.ssasxth.ui.MainActivity;
import sim.bb.tech.ssasxth.ui.RewardVideo;

public class ResultDetailedViewHolder extends NewsViewHolder   {
    /**
     * Held strongly for the logo tasks, the notes animation and the popup menu; the same object is
     * also wrapped in contextWeakReference, which only pop_attributions reads.
     */
    private Context context = null;

    private TextView txtTitle = null;
    private TextView txtSubTitle = null;
    private TextView txtDate = null;
    private TextView btnTeam1 = null;
    private TextView btnTeam1score = null;
    private TextView btnTeam2 = null;
    private TextView btnTeam2score = null;

    private ImageView imgTeam1 = null;
    private ImageView imgTeam2 = null;

    private ImageView imgOverflow = null;
    private ImageView imgCopyrights = null;

    private TextView txtGameStatus = null;
    private TextView txtMinutes = null;
    private TextView txtWeek = null;
    private TextView txtNotes = null;

    private LogoTask logoTask = null;

    private Drawable drawable = null;

    private int holder_image_1 = R.drawable.holder;
    private int holder_image_2 = R.drawable.holder;
    /**
     * Expanded state of the notes panel: reset to false on every bind and replaced by the value
     * InternalAnim.openClose returns on each arrow click.
     */
    private boolean flag = false;

    private int week = 0;
    private String notes = "";
    /**
     * game_datetime and license are reassigned only when their getters succeed, so after a failed
     * read they keep the values from an earlier bind.
     */
    private String game_datetime = "";
    private String license = "";
    private String name = "";
    private String logo_color = "";

    private Ent ent = null;
    private Fixture item = null;

    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;

    private Bundle bundle = null;

    private Intent intent = null;

    private ImageButton imgMore;
    private RelativeLayout layoutNotes;

    private WeakReference<Context> contextWeakReference = null;

    public ResultDetailedViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        contextWeakReference = new WeakReference<>(this.context);

        this.txtTitle = view.findViewById(R.id.txtTitle);
        this.txtSubTitle = view.findViewById(R.id.txtSubTitle);
        this.txtDate = view.findViewById(R.id.txtDate);
        this.btnTeam1 = view.findViewById(R.id.btnTeam1);
        this.btnTeam1score= view.findViewById(R.id.btnTeam1_score);
        this.btnTeam2 = view.findViewById(R.id.btnTeam2);
        this.btnTeam2score= view.findViewById(R.id.btnTeam2_score);

        this.imgTeam1 = view.findViewById(R.id.imgTeam1);
        this.imgTeam2 = view.findViewById(R.id.imgTeam2);

        this.txtGameStatus = view.findViewById(R.id.txtGameStatus);
        this.txtMinutes = view.findViewById(R.id.txtMinutes);
        this.txtWeek = view.findViewById(R.id.txtWeek);
        this.txtNotes = view.findViewById(R.id.txtNotes);
        this.imgMore = view.findViewById(R.id.imgMore);
        this.layoutNotes = view.findViewById(R.id.layoutNotes);

        this.imgOverflow = view.findViewById(R.id.imgOverflow);
        this.imgCopyrights = view.findViewById(R.id.imgCopyrights);

    }

    /**
     * Fills the views in a fixed order. Steps wrapped in their own try fail alone, but a failure
     * in an unwrapped step (titles, scores, status, minutes) jumps to the outer catch and skips
     * everything after it, including both click listeners.
     */
    @Override
    public void setDataOnView(Ent ent, Integer num, AdapterLink listener) {
        try {
            this.ent = ent;
            item = this.ent.getFixture();

            txtTitle.setText(item.getTitle());
            // The subtitle is looked up with the Ent's language abbreviation as key, so each
            // language shows its own text.
            txtSubTitle.setText(item.getSubtitle().get(ent.getLanguage().getAbbr()));

            try {
                game_datetime = item.getGame_datetime();
                license = item.getLicense();
            } catch (Exception e) {}

            try {
                // With no kickoff time the date alone is padded to a full timestamp, so a date D
                // becomes "D 00:00:00" before getDayInWords reads it; a null game_datetime makes
                // equalsIgnoreCase throw and the catch clears the date.
                if (game_datetime.equalsIgnoreCase("")) {
                    txtDate.setText(TimeFormat.getInstance().getDayInWords(item.getGame_date() + " 00:00:00"));
                } else
                    txtDate.setText(TimeFormat.getInstance().getDayInWords(item.getGame_datetime()));
            } catch (Exception e) {
                txtDate.setText("");
            }


            btnTeam1.setText(item.getTeam_1().getName());
            btnTeam1score.setText(Integer.toString(item.getTeam_1().getScore()));

            btnTeam2.setText(item.getTeam_2().getName());
            btnTeam2score.setText(Integer.toString(item.getTeam_2().getScore()));

            // Status codes match ignoring case: "NYP" and "LIVE" map to Config labels, and any
            // other code is shown as received.
            if (item.getStatus().equalsIgnoreCase("NYP")) {
                txtGameStatus.setText(Config.not_yet_played);
            }
            else if (item.getStatus().equalsIgnoreCase("LIVE"))
                txtGameStatus.setText(Config.live);
            else
                txtGameStatus.setText(item.getStatus());

            // Live minute handling, traced: 67 shows "* 67 mins" under the live label; 45 first
            // sets that text, then replaces the status with "HT" and hides the minutes; 90 shows
            // "FT" with the minutes hidden. Any non-live status hides the minutes.
            if (item.getStatus().equalsIgnoreCase("LIVE")) {
                if (item.getMinutes() != 90) {
                    txtMinutes.setText("* " + item.getMinutes() + " mins");
                    txtMinutes.setVisibility(View.VISIBLE);

                    if (item.getMinutes() == 45) {
                        txtGameStatus.setText("HT");
                        txtMinutes.setText("");
                        txtMinutes.setVisibility(View.GONE);
                    }
                }
                else {
                    txtGameStatus.setText("FT");
                    txtMinutes.setText("");
                    txtMinutes.setVisibility(View.GONE);
                }
            } else {
                txtMinutes.setText("");
                txtMinutes.setVisibility(View.GONE);
            }

            // Both branches leave week equal to getWeek(), and if the call throws, week keeps its
            // previous value; a week of 0 then hides the tag, while 12 shows "wk 12", read again
            // from the fixture.
            try {
                if (item.getWeek() != 0) {
                    week = item.getWeek();
                } else week = 0;
            } catch (Exception e) {}

            try {
                if (week == 0) {
                    txtWeek.setText("");
                    txtWeek.setVisibility(View.GONE);
                } else {
                    txtWeek.setText("wk " + item.getWeek());
                    txtWeek.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {}
            // Every bind starts with the notes panel collapsed, flag false and the down arrow
            // shown, so the toggle state matches what is visible.
            layoutNotes.setVisibility(View.GONE);
            flag = false;
            imgMore.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);

            // When MainActivity.whitewashteams is set, no logo task starts and the team images are
            // not reset here.
            if (!MainActivity.whitewashteams) {
                try {
                    // logo_color is cleared before each lookup so a failed getTeamFlag call passes
                    // an empty color rather than the previous team's.
                    logo_color = "";
                    logo_color = Config.getTeamFlag(item.getTeam_1().getName()).getLogo_color();
                } catch (Exception e) {}
                try {
                    // The old image is cleared before the task runs; the name is lowercased with
                    // spaces removed, so "Red Stars" becomes "redstars", and that is the key
                    // LogoTask receives.
                    imgTeam1.setImageResource(0);
                    name = item.getTeam_1().getName().toLowerCase().replace( " ", "");
                    logoTask = new LogoTask(context, imgTeam1, name, logo_color, "drawable", "I", holder_image_1);
                    logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                }

                try {
                    logo_color = "";
                    logo_color = Config.getTeamFlag(item.getTeam_2().getName()).getLogo_color();
                } catch (Exception e) {}
                try {
                    imgTeam2.setImageResource(0);
                    name = item.getTeam_2().getName().toLowerCase().replace( " ", "");
                    logoTask = new LogoTask(context, imgTeam2, name, logo_color, "drawable", "I", holder_image_2);
                    logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {}
            }

            // The listener reads the item field when tapped, not when attached, so it follows the
            // latest bind.
            imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first means a failed stats read leaves no stale notes;
                    // LinkMovementMethod lets links in the HTML respond to taps.
                    txtNotes.setText("");
                    txtNotes.setMovementMethod(LinkMovementMethod.getInstance());
                    try {
                        // replace stat labels with emoji entities
                        notes = item.getStats().getEn();
                        notes = notes.replace("<i>Goal:</i>", "&#x26BD");
                        notes = notes.replace("<i>Red Card:</i>", "&#x1F534");
                        notes = notes.replace("<i>OG:</i>", "&#x26BE");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            txtNotes.setText(Html.fromHtml(notes, Html.FROM_HTML_MODE_COMPACT));
                        else txtNotes.setText(Html.fromHtml(notes));

                        // openClose receives the current state and its result becomes the new
                        // flag; any exception before this skips it, so the panel does not toggle.
                        flag = new InternalAnim().openClose(context, flag, imgMore, "white", layoutNotes);
                    } catch (Exception e) {}
                }
            });

            // The listener is attached only when a license was read; on tap the fixture's license
            // is read again and, if non-empty, the license text stored at bind is shown with kind
            // 1.
            if (!license.equalsIgnoreCase("")) {
                imgCopyrights.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!item.getLicense().equalsIgnoreCase(""))
                                pop_attributions(license, 1);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {}
    }

    /**
     * Builds a popup from menu_article with icons forced on and retitles the earn_our_respect item
     * from Config; choosing it starts RewardVideo for a result with request code 0 and a fade
     * transition.
     */
    private void showPopupMenu(View view) {
        try {
            MenuBuilder menuBuilder = new MenuBuilder(context);
            MenuInflater inflater = new MenuInflater(context);
            inflater.inflate(R.menu.menu_article, menuBuilder);
            MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
            optionsMenu.setForceShowIcon(true);

            MenuItem menuItem = menuBuilder.findItem(R.id.earn_our_respect);
            menuItem.setTitle(Config.earn_our_respect);

            menuBuilder.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.earn_our_respect:
                            try {
                                // Both casts need an Activity context; any other context throws,
                                // the empty catch drops the launch, and the item still reports as
                                // handled.
                                intent = new Intent(context, RewardVideo.class);
                                ((Activity) context).startActivityForResult(intent, 0);
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } catch (Exception e) {
                            }
                            return true;

                        default:
                    }
                    return false;
                }

                @Override
                public void onMenuModeChange(MenuBuilder menu) {
                }
            });
            optionsMenu.show();
        } catch (Exception e) {}
    }

    /**
     * Shows the attribution dialog with HTML text; kind of 1 shows the title image, 2 the title text,
     * other values keep the layout defaults.
     */
    public void pop_attributions(String text, int kind){
        try {
            // Both the builder and the inflater come from the weak reference; if it has been
            // cleared, the Activity cast yields null, getLayoutInflater throws, and no dialog
            // appears.
            builder = new AlertDialog.Builder(contextWeakReference.get());
            View dialogView = ((Activity) contextWeakReference.get()).getLayoutInflater().inflate(R.layout.pop_attributions, null, false);

            ImageView imgTitle = dialogView.findViewById(R.id.imgTitle);
            TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
            TextView txtCopyrightsText = dialogView.findViewById(R.id.txtCopyrightsText);

            if (kind == 1){
                imgTitle.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.GONE);
            }
            else if (kind == 2) {
                imgTitle.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
            }

            // Links in the attribution HTML become tappable; API 24 (N) and later parse with
            // compact mode, earlier versions use the single-argument fromHtml.
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                txtCopyrightsText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            else txtCopyrightsText.setText(Html.fromHtml(text));

            builder.setView(dialogView);
            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {}
    }

}

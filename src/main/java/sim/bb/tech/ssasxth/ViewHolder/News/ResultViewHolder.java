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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import java.lang.ref.WeakReference;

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

public class ResultViewHolder extends NewsViewHolder   {
    private Context context = null;

    private LinearLayout layoutFixture = null;
    private TextView txtTitle = null;
    private TextView txtSubTitle = null;
    private TextView txtDate = null;
    private TextView btnTeam1 = null;
    private TextView btnTeam1score = null;
    private TextView btnTeam2 = null;
    private TextView btnTeam2score = null;

    private TextView txtGameStatus = null;
    private TextView txtMinutes = null;
    private TextView txtWeek = null;
    private TextView txtTime = null;
    private ImageView imgTeam1 = null;
    private ImageView imgTeam2 = null;

    private ImageView imgOverflow = null;
    private ImageView imgCopyrights = null;

    private LogoTask logoTask = null;

    private int holder_image_1 = R.drawable.holder;
    private int holder_image_2 = R.drawable.holder;

    private int week = 0;
    private Drawable drawable = null;

    private Ent ent = null;
    private Fixture item = null;

    /**
     * game_datetime and license change only when their getters succeed, so a failed read keeps an
     * earlier bind's values.
     */
    private String game_datetime = "";
    /**
     * Holds first the intermediate and then the final display time for a not-yet-played fixture;
     * it is empty when conversion fails.
     */
    private String time_zone = "";
    private String license = "";
    private String name = "";
    private String logo_color = "";

    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;

    private Bundle bundle = null;

    private Intent intent = null;

    private WeakReference<Context> contextWeakReference = null;

    public ResultViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        contextWeakReference = new WeakReference<>(this.context);

        this.layoutFixture = view.findViewById(R.id.layoutFixture);

        this.txtTitle = view.findViewById(R.id.txtTitle);
        this.txtSubTitle = view.findViewById(R.id.txtSubTitle);
        this.txtDate = view.findViewById(R.id.txtDate);
        this.txtTime = view.findViewById(R.id.txtTime);

        this.btnTeam1 = view.findViewById(R.id.btnTeam1);
        this.btnTeam1score= view.findViewById(R.id.btnTeam1_score);
        this.btnTeam2 = view.findViewById(R.id.btnTeam2);
        this.btnTeam2score= view.findViewById(R.id.btnTeam2_score);

        this.imgTeam1 = view.findViewById(R.id.imgTeam1);
        this.imgTeam2 = view.findViewById(R.id.imgTeam2);

        this.txtGameStatus = view.findViewById(R.id.txtGameStatus);
        this.txtMinutes = view.findViewById(R.id.txtMinutes);
        this.txtWeek = view.findViewById(R.id.txtWeek);

        this.imgOverflow = view.findViewById(R.id.imgOverflow);
        this.imgCopyrights = view.findViewById(R.id.imgCopyrights);

    }

    /**
     * Outer try: any unguarded step that throws (titles, scores, status, minutes, the second logo)
     * ends the bind and leaves later views with their previous content.
     */
    @Override
    public void setDataOnView(Ent ent, Integer num, AdapterLink listener) {
        try {
            this.ent = ent;
            item = this.ent.getFixture();

            txtTitle.setText(item.getTitle());
            // Subtitle text is chosen by the Ent's language abbreviation.
            txtSubTitle.setText(item.getSubtitle().get(ent.getLanguage().getAbbr()));

            try {
                game_datetime = item.getGame_datetime();
                license = item.getLicense();
            } catch (Exception e) {}

            try {
                // An empty kickoff time falls back to the date with " 00:00:00" appended, giving
                // getDayInWords a full timestamp; a null value throws on equalsIgnoreCase and
                // blanks the date.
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

            // "NYP" is the only status that shows layoutFixture and the time; every other status
            // hides it, so a row rebound from a pending fixture to a played one loses the time
            // block.
            if (item.getStatus().equalsIgnoreCase("NYP")) {
                txtGameStatus.setText(Config.not_yet_played);

                // Time is converted in two steps: first into the custom time zone, then formatted
                // for display; a kickoff time that cannot be read shows no time.
                try {
                    time_zone = TimeFormat.getInstance().getCustomTimeZone(item.getGame_datetime());
                    time_zone = TimeFormat.getInstance().getCustomTime(time_zone);
                } catch (Exception e) {
                    time_zone = "";
                }
                txtTime.setText(time_zone);
                layoutFixture.setVisibility(View.VISIBLE);
            }
            else {
                // Status codes compare ignoring case; "LIVE" uses the Config label and anything
                // else is shown raw.
                if (item.getStatus().equalsIgnoreCase("LIVE"))
                    txtGameStatus.setText(Config.live);
                else
                    txtGameStatus.setText(item.getStatus());

                layoutFixture.setVisibility(View.GONE);
            }

            // Minute rules for live games: 90 turns the status into "FT" and 45 into "HT", both
            // hiding the minutes; any other value, say 30, shows "* 30 mins". For 45 the text is
            // set and then cleared in the same pass.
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

            // week ends up equal to getWeek() in both branches; if the call throws, the previous
            // bind's week stays.
            try {
                if (item.getWeek() != 0) {
                    week = item.getWeek();
                } else week = 0;
            } catch (Exception e) {}

            try {
                // Week 0 hides the tag; a nonzero week such as 3 shows "wk 3", read again from the
                // fixture rather than from the week field.
                if (week == 0) {
                    txtWeek.setText("");
                    txtWeek.setVisibility(View.GONE);
                } else {
                    txtWeek.setText("wk " + item.getWeek());
                    txtWeek.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {}

            /* open copyrights on click if a license exists */
            try {
                // The listener is set only when a license was read; on tap it rechecks the current
                // fixture's license and shows the license text saved at bind with kind 1, the
                // image title.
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

            // No logo task runs while MainActivity.whitewashteams is true.
            if (!MainActivity.whitewashteams) {
                try {
                    // Resetting logo_color before the lookup keeps one team's color from leaking
                    // to the other when getTeamFlag fails.
                    logo_color = "";
                    logo_color = Config.getTeamFlag(item.getTeam_1().getName()).getLogo_color();
                } catch (Exception e) {
                }
                try {
                    // Clearing the image first hides the previous logo while the new one loads;
                    // the key is the lowercase name without spaces, so "Blue Town" becomes
                    // "bluetown".
                    imgTeam1.setImageResource(0);
                    name = item.getTeam_1().getName().toLowerCase().replace(" ", "");
                    logoTask = new LogoTask(context, imgTeam1, name, logo_color, "drawable", "I", holder_image_1);
                    logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                }

                try {
                    logo_color = "";
                    logo_color = Config.getTeamFlag(item.getTeam_2().getName()).getLogo_color();
                } catch (Exception e) {
                }
                // Team 2's logo steps are not in their own try, so a failure here goes straight to
                // the outer catch; nothing else follows it in this method.
                imgTeam2.setImageResource(0);
                name = item.getTeam_2().getName().toLowerCase().replace(" ", "");
                logoTask = new LogoTask(context, imgTeam2, name, logo_color, "drawable", "I", holder_image_2);
                logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {}
    }

    /**
     * Inflates menu_article into a forced-icon popup anchored on the given view and retitles
     * earn_our_respect from Config; choosing that item launches RewardVideo for a result with
     * request code 0 and a fade.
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
                                // Casting context to Activity fails for any other context; the
                                // catch then swallows the launch, but true is still returned.
                                intent = new Intent(context, RewardVideo.class);
                                ((Activity) context).startActivityForResult(intent, 0);
                                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } catch (Exception e) {
                            }
                            return true;

                        default:
                    }
                    // Any item other than earn_our_respect reports not handled.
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
     * Builds the attribution dialog from the weakly held context; kind selects image title (1) or
     * text title (2).
     */
    public void pop_attributions(String text, int kind){
        try {
            // A cleared weak reference gives null, so the Activity cast yields null and
            // getLayoutInflater throws into the empty catch; no dialog shows.
            builder = new AlertDialog.Builder(contextWeakReference.get());
            View dialogView = ((Activity) contextWeakReference.get()).getLayoutInflater().inflate(R.layout.pop_attributions, null, false);

            ImageView imgTitle = dialogView.findViewById(R.id.imgTitle);
            TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
            TextView txtCopyrightsText = dialogView.findViewById(R.id.txtCopyrightsText);

            // Kinds other than 1 and 2 change neither title view.
            if (kind == 1){
                imgTitle.setVisibility(View.VISIBLE);
                txtTitle.setVisibility(View.GONE);
            }
            else if (kind == 2) {
                imgTitle.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
            }

            // Links inside the license HTML become tappable; API 24 and later parse with compact
            // mode, and earlier versions use the legacy fromHtml.
            txtCopyrightsText.setMovementMethod(LinkMovementMethod.getInstance());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                txtCopyrightsText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            else txtCopyrightsText.setText(Html.fromHtml(text));

            builder.setView(dialogView);
            // The builder and dialog fields are replaced on each call.
            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {}
    }

}

/*
 * Binds an advertisement row of the news list. It shows the configured ad title in two text views
 * and asks the AdView to load the request carried by the row's Ent. Each step sits in its own try
 * block, so a failure while setting text still lets the ad load.
 */
package sim.bb.tech.ssasxth.ViewHolder.News;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;

public class AdViewHolder extends NewsViewHolder {

    private Context context = null;
    private TextView txtAdTitle = null;
    private TextView txtAdPlaceHolder = null;
    private Ent ent = null;
    private Drawable drawable = null;
    private AdView mAdView = null;

    public AdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.txtAdTitle = itemView.findViewById(R.id.txtAdTitle);
        this.txtAdPlaceHolder = itemView.findViewById(R.id.txtAdPlaceHolder);
        this.mAdView = itemView.findViewById(R.id.adView);
    }

    @Override
    public void setDataOnView(final Ent ent, Integer position, AdapterLink adapterLink) {
        // The Ent is kept in a field so the load below reads the request of the row just bound.
        this.ent = ent;
        try {
            txtAdTitle.setText(Config.ad_title);
            txtAdPlaceHolder.setText(Config.ad_title);
        } catch (Exception ex) {
        }
        try {
            // The request comes from the bound Ent, so a reused row loads the new row's ad.
            mAdView.loadAd(this.ent.getAdRequest());
        } catch (Exception ex) {

        }
    }
}

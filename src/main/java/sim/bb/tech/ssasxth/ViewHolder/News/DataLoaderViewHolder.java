/*
 * Footer row shown while more items load. The constructor sets the configured loading text once,
 * and binding does nothing, because the row shows no data from its Ent.
 */
package sim.bb.tech.ssasxth.ViewHolder.News;

import android.view.View;
import android.widget.TextView;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;

public class DataLoaderViewHolder extends NewsViewHolder {

    TextView txtLoading = null;

    public DataLoaderViewHolder(View itemView) {
        super(itemView);
        this.txtLoading = itemView.findViewById(R.id.txtLoading);
        this.txtLoading.setText(Config.loading);
    }

    @Override
    public void setDataOnView(final Ent item, Integer position, AdapterLink adapterLink) {
    }
}

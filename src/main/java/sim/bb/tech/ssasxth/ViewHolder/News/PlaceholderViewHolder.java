/*
 * A news row holder whose bind step does nothing, so the view keeps its inflated content.
 */
package sim.bb.tech.ssasxth.ViewHolder.News;

import android.view.View;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;

public class PlaceholderViewHolder extends NewsViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Ignores every argument, including null ones, and leaves the view untouched.
     */
    @Override
    public void setDataOnView(Ent ent, final Integer position, AdapterLink adapterLink) {

    }
}

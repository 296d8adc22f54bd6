/*
 * Base type for news-list row holders; an adapter binds each row by calling setDataOnView with an
 * Ent item, its position and an AdapterLink.
 */
package sim.bb.tech.ssasxth.ViewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;

public abstract class NewsViewHolder extends RecyclerView.ViewHolder {


    //CONSTRUCTOR
    public NewsViewHolder(@NonNull View itemView){
        super(itemView);
    }



    //ADAPTER METHODS
    public abstract void setDataOnView(Ent ent, Integer position, AdapterLink adapterLink);


}

/*
 * Base type for the group-list row holders, letting an adapter bind any of them with a Team and an
 * Integer through setDataOnView.
 */
package sim.bb.tech.ssasxth.ViewHolder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sim.bb.tech.ssasxth.Domain.Team;

public abstract class GroupsViewHolder extends RecyclerView.ViewHolder {

    //CONSTRUCTOR
    public GroupsViewHolder(@NonNull View itemView) {
        super(itemView);
    }



    //ADAPTER METHODS
    public abstract void setDataOnView(Team team, Integer flag);


}

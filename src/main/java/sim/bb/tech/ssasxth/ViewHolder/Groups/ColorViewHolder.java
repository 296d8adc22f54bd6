/*
 * Binds a group header row in a RecyclerView list of Team items, showing only the team's group
 * label in txtGroup; the position argument is not used.
 */
package sim.bb.tech.ssasxth.ViewHolder.Groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ViewHolder.GroupsViewHolder;

public class ColorViewHolder extends GroupsViewHolder {


    //FIELDS
    private Context context = null;
    private LinearLayout layout = null;
    private TextView txtGroup = null;
    private Drawable drawable = null;


    //CONSTRUCTOR
    public ColorViewHolder(Context context,@NonNull View itemView) {
        // The lookups below expect the row layout to contain R.id.layout and R.id.txtGroup; if
        // txtGroup is absent, findViewById gives null and setDataOnView throws.
        super(itemView);

        this.context = context;
        layout = itemView.findViewById(R.id.layout);
        txtGroup = itemView.findViewById(R.id.txtGroup);

    }




    //ADAPTER METHODS
    @Override
    public void setDataOnView(Team team , Integer position) {
        txtGroup.setText(team.getGrp());
    }



}

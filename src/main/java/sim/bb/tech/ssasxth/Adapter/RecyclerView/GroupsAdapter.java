/*
 * Shows a list of Team rows in a RecyclerView, picking one of four row layouts for each item from
 * that Team's own type value. getItemViewType reads the value, onCreateViewHolder inflates the
 * matching layout and wraps it in a TeamViewHolder or ColorViewHolder, and onBindViewHolder hands
 * the Team and its position to the holder's setDataOnView. The list given to the constructor is
 * kept by reference. addListItem, removeListItem and setData edit it in place and then notify the
 * RecyclerView.
 */
package sim.bb.tech.ssasxth.Adapter.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ViewHolder.Groups.ColorViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.Groups.TeamViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.GroupsViewHolder;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsViewHolder> {

    //Declarations
    private int position = 0;
    private int count = 0;
    private ArrayList<Team> data;


    public GroupsAdapter(ArrayList<Team> data) {
        this.data = data;
    }

    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        try{

            if(viewType == 1){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log_standing_team, parent, false);
                return new TeamViewHolder(parent.getContext(), view);

            }else if(viewType == 2){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log_standing_header, parent, false);
                return new ColorViewHolder(parent.getContext(), view);

            }else if(viewType == 3){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log_standing_team_dark, parent, false);
                return new TeamViewHolder(parent.getContext(), view);

            }else if(viewType == 4){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_log_standing_header_dark, parent, false);
                return new ColorViewHolder(parent.getContext(), view);

            }


        }catch(Exception e){

        }

        return null;
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder holder, int position) {

        try{

            // With no list set there are no rows, so nothing is bound.
            if(data != null){

                this.position = position;

                holder.setDataOnView(data.get(position), position);

            }

        }catch(Exception e){

        }

    }

    /**
     * A Team type of 0 falls back to the base adapter's default view type of 0. An index outside
     * the list is caught and also gives 0, and none of the four layouts in onCreateViewHolder
     * matches 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (data != null) {

                int type = data.get(position).getType();

                if (type != 0) {
                    return type;
                }

            }
            return super.getItemViewType(position);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {

        if(data != null){
            return data.size();
        }

        // A null list has no rows.
        return 0;
    }

    /**
     * An index outside 0 to size throws before the notify call and is swallowed, so the list and
     * the display stay as they were.
     */
    public void addListItem(Team item, int position) {
        try {
            data.add(position, item);
            notifyItemInserted(position);
        } catch (Exception e) {}
    }

    public void removeListItem(int position) {
        try {
            data.remove(position);
            notifyItemRemoved(position);
        } catch (Exception e) {}
    }

    /**
     * Refills the existing list rather than replacing it, so passing in that same list clears it
     * before addAll runs and leaves no rows.
     */
    public void setData(ArrayList<Team> Data) {
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }

        if (Data != null) {
            data.addAll(Data);
        }

        notifyDataSetChanged();
    }

    @Override public long getItemId(int position) {
        return position;
    }
}

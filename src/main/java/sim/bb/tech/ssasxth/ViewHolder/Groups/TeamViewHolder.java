/*
 * Binds one league-table row from a Team: its id with a trailing dot, the name and the statistics
 * columns, plus a background color. The logo color comes from Config. A LogoTask is then started
 * on the thread pool to load a drawable named after the team. That task falls back to the logo
 * color string as a resource name, and finally to a placeholder.
 */
package sim.bb.tech.ssasxth.ViewHolder.Groups;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.Task.LogoTask;
import sim.bb.tech.ssasxth.ViewHolder.GroupsViewHolder;

public class TeamViewHolder extends GroupsViewHolder {

    //FIELDS
    private Context context = null;
    private LinearLayout layout = null;
    private TextView txtId = null;
    private TextView txtname = null;
    private TextView txtPlayed = null;
    private TextView txtWon = null;
    private TextView txtDrawn = null;
    private TextView txtLost = null;
    private TextView txtGoalDiff = null;
    private TextView txtPoints = null;
    private ImageView imgLogo = null;
    private LogoTask logoTask = null;
    private String name = "";
    private String logo_color = "";
    /**
     * Handed to LogoTask instead of context; since this holder also keeps context strongly, get()
     * returns that same object while the holder is alive.
     */
    private WeakReference<Context> contextWeakReference = null;
    /**
     * Placeholder that LogoTask's "I" branch shows when the resolved resource cannot be decoded.
     */
    private int holder_image = R.drawable.holder;


    //CONSTRUCTOR
    public TeamViewHolder(Context context,@NonNull View itemView) {
        super(itemView);

        this.context = context;
        contextWeakReference = new WeakReference<>(this.context);

        //INITIALISATION
        layout = itemView.findViewById(R.id.layout);
        imgLogo = itemView.findViewById(R.id.imgLogo);
        txtId = itemView.findViewById(R.id.txtId);
        txtname = itemView.findViewById(R.id.txtTeam);
        txtPlayed = itemView.findViewById(R.id.txtPlayed);
        txtWon = itemView.findViewById(R.id.txtWon);
        txtDrawn = itemView.findViewById(R.id.txtDrawn);
        txtLost = itemView.findViewById(R.id.txtLost);
        txtGoalDiff = itemView.findViewById(R.id.txtGoalDiff);
        txtPoints = itemView.findViewById(R.id.txtPoints);

    }




    //ADAPTER METHODS
    @Override
    public void setDataOnView(Team team , Integer position) {

        // For example, id 3 is shown as "3.".
        txtId.setText(Integer.toString(team.getId()) + ".");
        txtname.setText(team.getTeam());
        txtPlayed.setText(team.getP());
        txtWon.setText(team.getW());
        txtDrawn.setText(team.getD());
        txtLost.setText(team.getL());
        txtGoalDiff.setText(team.getGD());
        txtPoints.setText(team.getPts());

        //TEAM COLOR
        try{
            // setBackgroundColor takes a packed ARGB int; any failure leaves the row's previous
            // background.
            layout.setBackgroundColor(team.getTeam_color());
        }catch(Exception ex){}

        //LOGO COLOR
        try{
            // Reset first so that a failed lookup, such as getTeamFlag returning null, leaves an
            // empty fallback instead of the previous row's color in a recycled holder.
            logo_color = "";
            logo_color = Config.getTeamFlag(team.getTeam()).getLogo_color();
        }catch(Exception ex){ }


        //ADD TEAM FLAG
        try{
            // Clearing the image first keeps a recycled row from showing the previous team's logo
            // while the new task runs.
            imgLogo.setImageResource(0);
            // For example, a team named "Red Lions" gives the resource name "redlions".
            name = team.getTeam().toLowerCase().replace(" ","");
            // logo_color is passed as LogoTask's fallback resource name, tried when no drawable
            // matches name.
            logoTask = new LogoTask(contextWeakReference.get(),imgLogo,name,logo_color,"drawable","I",holder_image);
            // THREAD_POOL_EXECUTOR lets logo lookups for many rows run in parallel rather than one
            // after another on AsyncTask's default serial executor.
            logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch(Exception ex){
        }



    }



}

/*
 * Shows each team as a row with its name and an asynchronously loaded logo, and passes a tapped
 * team to the TeamBridge given by the caller. onBindViewHolder looks up the logo colour through
 * Config.getTeamFlag, builds a logo name from the team name and starts a LogoTask for the row's
 * image. The click handler shows the pop_processing dialog, calls addSelectedListener and
 * dismisses the dialog in the same click. The name, logo_color, logoTask and dialog fields are
 * shared by all rows and overwritten on each bind or tap.
 */
package sim.bb.tech.ssasxth.Adapter.RecyclerView;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.Interface.TeamBridge;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.Task.LogoTask;

//////////////////////////////////////////////////////////
public class SelectTeamAdapter extends RecyclerView.Adapter<SelectTeamAdapter.ViewHolder> {
    //////////////////////////////////////////////////////////
    private Context context = null;
    private ArrayList<Team> data = null;
    private TeamBridge teamBridge = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    private AlertDialog.Builder alert = null;
    private AlertDialog dialog = null;
    private String name = "";
    private String logo_color = "";
    /**
     * Placeholder drawable passed to every LogoTask this adapter starts.
     */
    private int holder_image = R.drawable.holder;
    private LogoTask logoTask = null;
    //////////////////////////////////////////////////////////
    public SelectTeamAdapter(Context context, ArrayList<Team> data, TeamBridge teamBridge){
        this.context = context;
        this.data = data;
        this.teamBridge = teamBridge;
    }
    //////////////////////////////////////////////////////////
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_team, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Because holders are kept out of recycling, a LogoTask started for one team cannot fill a
        // view that has been rebound to another team.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
    //////////////////////////////////////////////////////////
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Team team = this.data.get(position);
        holder.btnName.setText(team.getName());
        //LOGO/LOGO-COLOR
        try{
            // Cleared first because logo_color is shared: when the lookup throws, this row gets an
            // empty colour instead of the previous row's.
            logo_color = "";
            logo_color = Config.getTeamFlag(team.getName()).getLogo_color();
        }catch(Exception ex){}
        //////////////////////////////////////////////////////////
        //LOAD TEAM LOGO
        try {
            // Clears any earlier image before the asynchronous load fills the view.
            holder.imgIcon.setImageResource(0);
            // Lower-cased with spaces removed, so "Team One" becomes "teamone".
            name = team.getName().toLowerCase().replace(" ", "");
            logoTask = new LogoTask(context, holder.imgIcon, name, logo_color, "drawable", "I", holder_image);
            // The thread-pool executor lets the logo tasks of many rows run at the same time
            // instead of one after another.
            logoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {}
        //////////////////////////////////////////////////////////
        holder.layout.setOnClickListener(new View.OnClickListener() {
            //////////////////////////////////////////////////////////
            @Override
            public void onClick(View v) {
                try{pop_processing();}catch(Exception ex){}
                try{
                    Log.i("SELECT => ", " TEAM: "+team.getName());
                    //ADDING ITEM TO LIST
                    teamBridge.addSelectedListener(team);
                    dialog.dismiss();
                }catch (Exception ex){
                    // Dismissed on the failure path too, so a dialog that ignores Back does not
                    // stay open after a failed hand-off.
                    dialog.dismiss();
                }
            }
        });
    }
    //////////////////////////////////////////////////////////
    static class ViewHolder extends RecyclerView.ViewHolder {
        //////////////////////////////////////////////////////////
        private LinearLayout layout = null;
        private ImageView imgIcon = null;
        private Button btnName = null;
        //////////////////////////////////////////////////////////
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            btnName = itemView.findViewById(R.id.btnName);
        }
        //////////////////////////////////////////////////////////
    }
    //////////////////////////////////////////////////////////
    @Override
    public int getItemCount() {
        return this.data.size();
    }
    //////////////////////////////////////////////////////////
    public void pop_processing(){
        // Builds a progress dialog and stores it in dialog, which the click handler dismisses
        // right after calling the bridge.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_processing, null, false);
        final Button btnTitle = view.findViewById(R.id.btnTitle);
        final Button btnProcessing = view.findViewById(R.id.btnProcessing);
        btnTitle.setText(Config.plseWait);
        btnProcessing.setText(Config.processing);
        alert = new AlertDialog.Builder(context)
                .setView(view)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming every key, Back included, keeps the dialog open until code
                        // dismisses it.
                        return true;
                    }
                });
        dialog = alert.create();
        dialog.show();
    }
    //////////////////////////////////////////////////////////
}

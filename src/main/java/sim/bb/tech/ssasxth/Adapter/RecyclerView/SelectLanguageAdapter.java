/*
 * Lists languages, marks the one saved under "my_language" as the default, and on a tap writes the
 * choice plus device details to the user's Firestore document. onBindViewHolder reads the saved
 * language from db_key_value and attaches a click handler to the row. The handler shows a blocking
 * dialog with pop_processing, collects the country code through getCountryZipCode along with the
 * carrier and model, and writes only once the messaging-token request has finished. Only after
 * that write succeeds is the language saved locally, the old news topic left and the screen
 * switched according to direction. The dialog, abbreviation, fcmToken and db_key_value fields are
 * shared by all rows and taps.
 */
package sim.bb.tech.ssasxth.Adapter.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Device;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.User;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.ui.MainActivity;
import sim.bb.tech.ssasxth.ui.SelectTeam;

//////////////////////////////////////////////////////////
public class SelectLanguageAdapter extends RecyclerView.Adapter<SelectLanguageAdapter.ViewHolder> {
    //////////////////////////////////////////////////////////
    private Context context = null;
    private ArrayList<Language> data = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    /**
     * Set to true when the click handler throws, and back to false at the start of each tap.
     */
    private boolean bStatus = false;
    /**
     * Fallback put into the device record when the country code or the carrier text comes back
     * empty.
     */
    private String def = "0000000000";
    private Device device = null;
    /**
     * cc and sp are fields, so if a lookup throws on a later tap, the value from the previous tap
     * is sent, or the empty initial one.
     */
    private String cc = "";
    private String sp = "";
    private String deviceMan = "";
    private String deviceName = "";
    private AlertDialog.Builder alert = null;
    private AlertDialog dialog = null;
    /**
     * Abbreviation of the language saved before this tap, or "en" when none is saved. Every bind
     * refreshes it, and after a successful write it picks the news topic to leave.
     */
    private String abbreviation = "";
    /**
     * Kept across taps, so when a later token request fails the last good token is sent again. It
     * stays empty until some request succeeds.
     */
    private String fcmToken = "";
    /**
     * 1 moves on to SelectTeam and 2 to MainActivity. Any other value leaves the user on this
     * screen after saving.
     */
    private int direction = 0;
    //////////////////////////////////////////////////////////
    public SelectLanguageAdapter(Context context, ArrayList<Language> data, int direction ){
        this.context = context;
        this.data = data;
        this.direction = direction;
    }
    //////////////////////////////////////////////////////////
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_language, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Holders are never reused for another position, so each row keeps its own views and its
        // own click handler.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
    //////////////////////////////////////////////////////////
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Language rowLanguage = this.data.get(position);
        holder.btnLanguage.setText(rowLanguage.getLang());
        final Language language;
        try {
            // When nothing is saved under "my_language" the English row is shown as default.
            // Otherwise the saved JSON is parsed back into a Language and the row with the
            // matching abbreviation is marked. Any exception leaves the label as the layout
            // inflated it.
            db_key_value = new db_key_value();
            keyValue = db_key_value.getKeyValue("my_language");
            if(keyValue == null){
                abbreviation = "en";
                if(rowLanguage.getAbbr().equals("en")){
                    holder.txtDefault.setVisibility(View.VISIBLE);
                }else{
                    holder.txtDefault.setVisibility(View.GONE);
                }
            }else{
                String json = keyValue.getValue();
                Gson gson = new Gson();
                language = gson.fromJson(json, Language.class);
                abbreviation = language.getAbbr();
                // The label text is set only in this branch. When no language is saved, the label
                // shows whatever text the layout gives txtDefault.
                holder.txtDefault.setText(Config.default_word);
                if(rowLanguage.getAbbr().equals(language.getAbbr())){
                    holder.txtDefault.setVisibility(View.VISIBLE);
                }else{
                    holder.txtDefault.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }
        //////////////////////////////////////////////////////////
        holder.layout.setOnClickListener(new View.OnClickListener() {
            //////////////////////////////////////////////////////////
            @Override
            public void onClick(View v) {
                //UPDATING LANGUAGE
                try{pop_processing();}catch(Exception ex){}
                bStatus = false;
                // Any exception in this synchronous part jumps to the outer catch, which sets
                // bStatus and closes the dialog without writing anything.
                try{
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    String user_id = db_key_value.getKeyValue("user_id").getValue();
                    DocumentReference documentReference = db.collection("bantu").document(user_id);
                    ////////////////////////////////////////////////////////
                    Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String OS_VERSION = Build.VERSION.RELEASE;
                    int OS_API_LEVEL = Build.VERSION.SDK_INT;
                    ////////////////////////////////////////////////////////
                    //COUNTRY CODE
                    try{
                        // Marks the tapped Language object itself, so the flag goes into both the
                        // Firestore write and the JSON saved locally.
                        rowLanguage.setLocal(true);
                        cc = getCountryZipCode();
                        if(cc == ""){
                            cc = def;
                        }
                    }catch(Exception ex){}
                    ////////////////////////////////////////////////////////
                    //SERVICE PROVIDER
                    try{
                        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // Carrier name and network country are joined by ", ". When both are empty
                        // the result is exactly ", " and def is used instead.
                        sp = manager.getNetworkOperatorName()+", "+manager.getNetworkCountryIso();
                        if(sp.equals(", ")){sp = def;}
                    }catch(Exception ex){}
                    ////////////////////////////////////////////////////////
                    //DEVICE MAN AND NAME
                    try{
                        deviceMan = Build.MANUFACTURER;
                        deviceName = Build.MODEL;
                    }catch(Exception ex){}
                    ////////////////////////////////////////////////////////
                    device  = new Device(pInfo.versionCode, pInfo.versionName, OS_VERSION, OS_API_LEVEL, cc, sp, deviceMan, deviceName);
                    // A merge write updates only the fields in this User and leaves the other
                    // fields already in the user document untouched. It waits for the token, so the
                    // first tap writes the token too.
                    tokenTask.continueWithTask(token -> {
                        // A failed token request does not stop the write. It goes ahead with
                        // whatever token fcmToken already holds.
                        if (token.isSuccessful()) fcmToken = token.getResult();
                        return documentReference.set(new User(user_id, "EFB", fcmToken, rowLanguage, device, new Date()), SetOptions.merge());
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                                //////////////////////////////////////////////////////////
                                @Override
                                public void onSuccess(Void aVoid) {
                                    //REGISTERING IN APP DATABASE
                                    try{
                                        final Gson gson;
                                        String jsondata = "";
                                        gson = new Gson();
                                        jsondata = gson.toJson(rowLanguage, Language.class);
                                        db_key_value = new db_key_value();
                                        keyValue = new KeyValue("my_language", jsondata);
                                        // Saving the choice under "my_language" makes later binds
                                        // mark this language as default. A failure here is
                                        // swallowed and the rest still runs.
                                        db_key_value.Entry(keyValue);
                                    }catch(Exception ex){}
                                    dialog.dismiss();
                                    // bStatus is reset at the start of each tap, so navigation is
                                    // skipped only when the synchronous part of this tap threw.
                                    if(!bStatus){
                                        //UNSUBSCRIBE_FOOTBALL_NEWS
                                        try{FirebaseMessaging.getInstance().unsubscribeFromTopic(context.getResources().getString(R.string.football_news_topic)+"_"+abbreviation);}catch(Exception ex){}
                                        //RESETTING TOPIC STATUS
                                        try{
                                            db_key_value = new db_key_value();
                                            db_key_value.Entry(new KeyValue("fcm_topic", Integer.toString(0)));
                                        }catch(Exception ex){}
                                        //PAGE SWITCH BY DIRECTION
                                        if(direction == 1){
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("select_team_flag", 1);
                                            Intent intent = new Intent(context, SelectTeam.class);
                                            intent.putExtras(bundle);
                                            ((Activity) context).startActivityForResult(intent, 0);
                                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            ((Activity)context).finish();
                                        }else if(direction == 2){
                                            Intent intent = new Intent(context, MainActivity.class);
                                            ((Activity) context).startActivityForResult(intent, 0);
                                            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                            ((Activity)context).finish();
                                        }
                                    }
                                    //////////////////////////////////////////////////////////
                                }
                                //////////////////////////////////////////////////////////
                            }).addOnFailureListener(new OnFailureListener() {
                                //////////////////////////////////////////////////////////
                                @Override
                                public void onFailure(Exception e) {
                                    // On a failed write nothing is saved locally and the screen
                                    // does not change, so the user can tap again.
                                    dialog.dismiss();
                                }
                            });
                    ////////////////////////////////////////////////////////
                }catch (Exception ex){
                    bStatus = true;
                    dialog.dismiss();
                }
                //////////////////////////////////////////////////////////
            }
            //////////////////////////////////////////////////////////
        });
    }
    //////////////////////////////////////////////////////////
    static class ViewHolder extends RecyclerView.ViewHolder {
        //////////////////////////////////////////////////////////
        private LinearLayout layout = null;
        private Button btnLanguage = null;
        private TextView txtDefault = null;
        //////////////////////////////////////////////////////////
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            btnLanguage = itemView.findViewById(R.id.btnLanguage);
            txtDefault = itemView.findViewById(R.id.txtDefault);
        }
        //////////////////////////////////////////////////////////
    }
    //////////////////////////////////////////////////////////
    @Override
    public int getItemCount() {
        return this.data.size();
    }
    //////////////////////////////////////////////////////////
    public String getCountryZipCode(){
        // Finds the first entry in R.array.CountryCodes whose second comma-separated part equals
        // the upper-cased SIM country ISO code, and returns its first part. For an entry "44,GB"
        // and SIM country "gb", "GB" matches and "44" is returned. No match, or any exception,
        // returns the empty string.
        String CountryZipCode="";
        try{
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String CountryID= manager.getSimCountryIso().toUpperCase();
            String[] countryCodes= context.getResources().getStringArray(R.array.CountryCodes);
            for(int i=0;i<countryCodes.length;i++){
                String[] parts=countryCodes[i].split(",");
                if(parts[1].trim().equals(CountryID.trim())){
                    CountryZipCode=parts[0];
                    break;
                }
            }
        }catch(Exception ex){
        }
        return CountryZipCode;
    }
    //////////////////////////////////////////////////////////
    public void pop_processing(){
        // Builds a progress dialog and stores it in dialog, which the click handlers dismiss
        // later.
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

/*
 * Lets the user pick favourite teams: the full list is read from one Firestore document and shown
 * vertically, a search box filters it, and the picks appear in a horizontal strip. The two
 * adapters call back through TeamBridge. Adding or removing a pick rewrites the locally stored
 * "my_teams_array" JSON and subscribes to or unsubscribes from the team's messaging topic. Loading
 * waits on a CountDownTimer: 1 s at start, and at once on refresh or retry. The "select_team_flag"
 * extra decides whether Next opens MainActivity (1) or returns result code 10 to the caller (2).
 */
package sim.bb.tech.ssasxth.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.SelectTeamAdapter;
import sim.bb.tech.ssasxth.Adapter.RecyclerView.SelectedTeamAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.MyTeams;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.Interface.TeamBridge;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

/**
 * The activity is its own TeamBridge, so taps in both adapters come back to addSelectedListener
 * and removeSelectedListener here.
 */
public class SelectTeam extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TeamBridge {
    private Context context = this;
    private TeamBridge teamBridge = this;
    private Intent intent = null;
    private RecyclerView recyclerView = null;
    private RecyclerView recyclerViewSelectedTeams = null;
    private SelectTeamAdapter adapter = null;
    private SelectedTeamAdapter selectedTeamAdapter = null;
    private String USER_ID = "";
    private Button btnTitle = null;
    private EditText edtSearchTeam = null;
    private Typeface typeface = null;
    private LinearLayoutManager layoutManager = null;
    private TextView textView = null, txtPleaseWait = null;
    private AlphaInAnimationAdapter alphaAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private CountDownTimer countDownTimer = null;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    private DocumentReference docRef = null;
    private DocumentSnapshot document = null;
    private View view = null, viewDialog = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;
    private Button btnDialogTitle = null, btnMessage = null, btnTryAgain = null, btnNotNow = null, btnExit = null, btnNext = null;
    private MyTeams myTeams = null;
    /**
     * teamArrayList holds the full fetched list and searchTeamsArrayList the current filter
     * result. selectedTeams holds the picks; it is the same list object the strip adapter shows,
     * and it is what gets saved locally.
     */
    private ArrayList<Team> teamArrayList = null, searchTeamsArrayList = null , selectedTeams = null;
    private Team selectedTeam = null;
    /**
     * selected_team_removed is sent back to the caller as the boolean extra "team" whenever this
     * screen returns a result.
     */
    private boolean searchOn = false, selected_team_removed = false, set_default_team = false;
    private String search_text = "", teamsJson = "";
    /**
     * select_team_flag comes from the launching intent. select_team_flag_st is a copy used only
     * when saving, to mark the saved picks approved. teamSize is a running counter filled by the
     * Next and back checks.
     */
    private int select_team_flag = 0, teamSize = 0, select_team_flag_st = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_team);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recyclerView = findViewById(R.id.recycleView);
        recyclerViewSelectedTeams = findViewById(R.id.recyclerViewSelectedTeams);
        txtPleaseWait = findViewById(R.id.txtPleaseWait);
        btnTitle = findViewById(R.id.btnTitle);
        edtSearchTeam = findViewById(R.id.edtSearchTeam);
        btnExit = findViewById(R.id.btnExit);
        btnNext = findViewById(R.id.btnNext);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerViewSelectedTeams.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //G: SELECTED TEAMS
        try {
            selectedTeams = new ArrayList<>();
            // If the stored JSON is missing or fails to parse, the exception drops to the catch
            // and the strip starts empty.
            teamsJson = new db_key_value().getKeyValue("my_teams_array").getValue();
            myTeams = new Gson().fromJson(teamsJson, MyTeams.class);
            selectedTeams = myTeams.getContent();
        } catch (Exception e) {
            selectedTeams = new ArrayList<>();
        }
        // The adapter gets the selectedTeams object itself, so the later add and remove calls
        // change what the strip shows once it is notified.
        selectedTeamAdapter = new SelectedTeamAdapter(SelectTeam.this, selectedTeams, teamBridge);
        recyclerViewSelectedTeams.setAdapter(selectedTeamAdapter);
        recyclerViewSelectedTeams.setVisibility(View.VISIBLE);
        //G: REASON
        try {
            // With no extras, getExtras() is null; the exception is swallowed and both flags stay
            // 0.
            select_team_flag = getIntent().getExtras().getInt("select_team_flag");
            select_team_flag_st = select_team_flag;
        } catch (Exception e) {
        }
        //S: USER ID
        try {
            USER_ID = new db_key_value().getKeyValue("user_id").getValue();
        } catch (Exception e) {
        }
        //S: LIST AND ADAPTERS
        try {
            teamArrayList = new ArrayList<>();
            // The adapter starts with an empty list and is replaced by fetchTeams once the
            // Firestore read succeeds.
            adapter = new SelectTeamAdapter(context, teamArrayList, teamBridge);
            alphaAdapter = new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(alphaAdapter);
        } catch (Exception e) {
        }
        edtSearchTeam.setHint(Config.search_team);
        btnTitle.setText(Config.select_your_favourite_teams);
        txtPleaseWait.setText(Config.plseWait);
        btnNext.setText(Config.next);
        btnExit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        edtSearchTeam.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Spaces around the text are trimmed and matching ignores case, so typing
                // "real madrid" finds "Real Madrid".
                search_text = charSequence.toString();
                search_text = search_text.trim().toLowerCase();
                // An empty query brings back the full list only if a search was active, so
                // clearing an already-empty box does not rebuild the adapter.
                if (search_text.length() == 0) {
                    if (searchOn) {
                        reloadTeams(teamArrayList);
                        searchOn = false;
                    }
                } else {
                    searchTeamsArrayList = new ArrayList<>();
                    // Filtering always starts from the full list, not from the last result, so
                    // deleting characters widens the matches again. Example: "mad" keeps "Real
                    // Madrid" and drops "Arsenal". Teams with a null name never match.
                    for (Team team : teamArrayList) {
                        if (team.getName() != null) {
                            if (team.getName().toLowerCase().contains(search_text)) {
                                searchTeamsArrayList.add(team);
                            }
                        }
                    }
                    reloadTeams(searchTeamsArrayList);
                    searchOn = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The first load waits 1000 ms through send.
        send(1000);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // A pull to refresh fetches with no delay.
        send(0);
    }

    @Override
    public void onBackPressed() {
        //G: SELECTED TEAMS LENGTH
        try {
            // Adds the list size to teamSize one step at a time. The field is not zeroed here;
            // only clear resets it.
            for (int i = 0; i < selectedTeams.size(); i++) {
                teamSize += 1;
            }
        } catch (Exception e) {
        }
        if (teamSize == 0) {
            // In mode 2, backing out with no picks shows a message and keeps the screen open. In
            // any other mode the screen closes with the result.
            if (select_team_flag == 2) {
                pop_informative(Config.followOne, Config.ok);
            } else {
                //S: EXIT WITHOUT SELECTING A TEAM
                Bundle bundle = new Bundle();
                bundle.putBoolean("team", selected_team_removed);
                intent = new Intent();
                intent.putExtras(bundle);
                // Result code 10 carries the "team" flag, so the caller can tell whether the
                // active team was removed.
                setResult(10, intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("team", selected_team_removed);
            intent = new Intent();
            intent.putExtras(bundle);
            setResult(10, intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Reads document "MyTeams" in collection "teams", converts it to MyTeams and copies its
     * content into a new teamArrayList. A new adapter then replaces the old one and the wait text
     * is hidden. Any search text in the box is not applied again, so the full list shows.
     */
    public void fetchTeams() {
        try {
            // When offline, the retry dialog is shown instead of a read.
            if (checkConnection(context)) {
                docRef = db.collection("teams").document("MyTeams");
                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            document = task.getResult();
                            try {
                                teamArrayList = new ArrayList<>();
                                // If toObject or getContent yields null, the NPE is swallowed and
                                // the old list and adapter stay.
                                myTeams = document.toObject(MyTeams.class);
                                for (int i = 0; i < myTeams.getContent().size(); i++) {
                                    teamArrayList.add(myTeams.getContent().get(i));
                                }
                                adapter = new SelectTeamAdapter(SelectTeam.this, teamArrayList, teamBridge);
                                alphaAdapter = new AlphaInAnimationAdapter(adapter);
                                recyclerView.setAdapter(alphaAdapter);
                                txtPleaseWait.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                        } else {
                            // Reached when the task completes without success; the toast asks the
                            // user to try again.
                            Toast.makeText(SelectTeam.this, Config.please_try_again, Toast.LENGTH_LONG).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        Toast.makeText(SelectTeam.this, Config.please_try_again, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                no_connection();
            }
            // This runs right after get() is issued, not when it completes, so the refresh spinner
            // stops before the data arrives.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }
    }

    public void send(int delay) {
        // The countdown length is the delay in ms, and onTick does nothing. With delay 0, onFinish
        // fires almost at once, still on the main thread.
        countDownTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                fetchTeams();
            }
        };
        countDownTimer.start();
    }

    /**
     * Builds a new adapter around the given list each time, so the whole list fades in again on
     * every keystroke. The list is shown as passed, not copied.
     */
    public void reloadTeams(ArrayList<Team> teams) {
        try {
            adapter = new SelectTeamAdapter(context, teams, teamBridge);
            alphaAdapter = new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(alphaAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Runs only after the user confirms in pop_question. It removes the pick at index, saves the
     * rest, and works out selected_team_removed. That flag is true if the removed team was active,
     * or if no remaining pick is active and index 0 was removed. Example: picks [A, B], neither
     * active; removing index 0 sets the flag true, while removing index 1 leaves it false.
     */
    public void removeSelectedView(Team team, int index) {
        try {
            selected_team_removed = false;
            //S: REMOVE TEAM
            selectedTeams.remove(index);
            selectedTeamAdapter.notifyDataSetChanged();
            //S: SAVE LOCAL
            try {
                myTeams = new MyTeams();
                myTeams.setContent(selectedTeams);
                // Approved is set only when the screen was opened in mode 2; otherwise it is left
                // as MyTeams sets it.
                if (select_team_flag_st == 2) {
                    myTeams.setApproved(true);
                }
                teamsJson = new Gson().toJson(myTeams, MyTeams.class);
                db_key_value dbKeyValue = new db_key_value();
                KeyValue kv = new KeyValue("my_teams_array" , teamsJson);
                // Overwrites the same key each time, so the stored JSON always mirrors the current
                // picks.
                dbKeyValue.Entry(kv);
            } catch (Exception e) {
            }
            selected_team_removed =team.isActive();
            //S: CHECK FOR AN ACTIVE TEAM
            try {
                // set_default_team is a field, so it is reset for each removal.
                set_default_team = false;
                for (int i = 0; i < selectedTeams.size(); i++) {
                    if (selectedTeams.get(i).isActive()) {
                        set_default_team = true;
                    }
                }
                if (!set_default_team) {
                    if (index == 0) {
                        selected_team_removed = true;
                    }
                }
            } catch (Exception e) {
            }
            //S: UnSUBSCRIBE
            FirebaseMessaging.getInstance().unsubscribeFromTopic(team.getSubname());
            Log.i("TEAM UNSUBSCRIBE => ", "NAME: " + team.getSubname());
        } catch (Exception e) {
        }
    }

    /**
     * Finds the first entry whose name equals the team's name, ignoring case, and returns its
     * index. It returns -1 when none matches. It also returns -1 if any exception occurs, such as
     * a null team or a null name in the list.
     */
    public int getItemListPosition(ArrayList<Team> myList, Team team) {
        try {
            String objectName = team.getName();
            int size = myList.size();
            for (int i = 0; i < size; i++) {
                if (myList.get(i).getName().equalsIgnoreCase(objectName)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void addSelectedListener(Team team) {
        try {
            Log.i("SELECT TEAM => ", " ADD LISTENER");
            // Duplicates are found by name, so "Arsenal" and "ARSENAL" count as the same team, and
            // the user gets a toast instead.
            if (getItemListPosition(selectedTeams, team) == -1) {
                selectedTeams.add(team);
                // The team is appended, so the inserted position is the last index.
                selectedTeamAdapter.notifyItemInserted(selectedTeams.size() - 1);
                //S: SAVE LOCAL
                try {
                    myTeams = new MyTeams();
                    myTeams.setContent(selectedTeams);
                    if (select_team_flag_st == 2) {
                        myTeams.setApproved(true);
                    }
                    teamsJson = new Gson().toJson(myTeams, MyTeams.class);
                    db_key_value dbKeyValue = new db_key_value();
                    KeyValue kv = new KeyValue("my_teams_array" , teamsJson);
                    dbKeyValue.Entry(kv);
                } catch (Exception e) {
                }
                //S: SUBSCRIBE
                FirebaseMessaging.getInstance().subscribeToTopic(team.getSubname());
                Log.i("TEAM SUBSCRIBE => ", "NAME: " + team.getSubname());
            } else {
                //G: ALREADY SUPPORTING
                Toast.makeText(context, Config.alreadySupporting, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void removeSelectedListener(Team team, int index) {
        try {
            int position = getItemListPosition(selectedTeams, team);
            // Asks for confirmation only if the team is in the picks. The adapter's index, not the
            // found position, is passed on for removal.
            if (position > -1) {
                //G: STOP FOLLOWING?
                pop_question(Config.stopFollowing, Config.cancel, Config.ok, team, index);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

        // Exit closes the screen without setting a result.
        switch (v.getId()) {
            case R.id.btnExit:
                //S: CLOSE
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.btnNext:
                //G: SELECTED TEAMS LENGTH
                try {
                    for (int i = 0; i < selectedTeams.size(); i++) {
                        teamSize += 1;
                    }
                } catch (Exception e) {
                }
                // Next needs at least one counted pick; otherwise the "follow one" message is
                // shown.
                if (teamSize==0) {
                    pop_informative(Config.followOne, Config.ok);
                } else {
                    // Mode 1 saves the picks as approved, opens MainActivity and closes this
                    // screen. Mode 2 returns result 10 like the back button. Any other mode does
                    // nothing after the check.
                    if (select_team_flag == 1) {
                        //G: PROCESS TEAM SELECTED
                        try {
                            myTeams = new MyTeams();
                            myTeams.setContent(selectedTeams);
                            myTeams.setApproved(true);
                            teamsJson = new Gson().toJson(myTeams, MyTeams.class);
                            db_key_value dbKeyValue = new db_key_value();
                            KeyValue kv = new KeyValue("my_teams_array" , teamsJson);
                            dbKeyValue.Entry(kv);
                        } catch (Exception e) {
                        }
                        intent = new Intent(SelectTeam.this, MainActivity.class);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else if (select_team_flag == 2) {
                        //S: RETURN RESULT
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("team", selected_team_removed);
                        intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(10, intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog. It is kept in the dialog field so the button's listener can
     * dismiss it. Showing another dialog replaces that field.
     */
    public void pop_informative(String pop_message, String pop_btnRight) {
        try {
            //G: BUILDER
            builder = new AlertDialog.Builder(SelectTeam.this);
            //G: INFLATE
            View v = getLayoutInflater().inflate(R.layout.pop_informative, null, false);
            //G: VIEWS
            Button btnMessage = v.findViewById(R.id.btnMessage);
            Button btnProceed = v.findViewById(R.id.btnProceed);
            //S: STRINGS
            btnMessage.setText(pop_message);
            btnProceed.setText(pop_btnRight);
            //S: LISTENERS
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //S: DIALOG
            builder.setView(v);
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The left button only dismisses the dialog. The right button dismisses it and then removes
     * the team at index.
     */
    public void pop_question(String pop_message, String pop_btnLeft, String pop_btnRight, Team team, int index) {
        try {
            //G: BUILDER
            builder = new AlertDialog.Builder(SelectTeam.this);
            //G: INFLATE
            View v = getLayoutInflater().inflate(R.layout.pop_question, null, false);
            //G: VIEWS
            Button btnMessage = v.findViewById(R.id.btnMessage);
            Button btnLeft = v.findViewById(R.id.btnLeft);
            Button btnRight = v.findViewById(R.id.btnRight);
            //S: STRINGS
            btnMessage.setText(pop_message);
            btnLeft.setText(pop_btnLeft);
            btnRight.setText(pop_btnRight);
            //S: LISTENERS
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //S: REMOVE SELECTED TEAM
                    removeSelectedView(team , index);
                }
            });
            //S: DIALOG
            builder.setView(v);
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * This dialog cannot be cancelled, so only its two buttons close it. Try again schedules an
     * immediate fetch through send(0), which checks the connection again. Not now closes the
     * activity.
     */
    public void no_connection() {
        try {
            builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            viewDialog = getLayoutInflater().inflate(R.layout.pop_question, null, false);
            btnDialogTitle = viewDialog.findViewById(R.id.btnTitle);
            btnMessage = viewDialog.findViewById(R.id.btnMessage);
            btnTryAgain = viewDialog.findViewById(R.id.btnLeft);
            btnNotNow = viewDialog.findViewById(R.id.btnRight);
            btnDialogTitle.setTypeface(typeface);
            btnMessage.setTypeface(typeface);
            btnTryAgain.setTypeface(typeface);
            btnNotNow.setTypeface(typeface);
            btnDialogTitle.setText(Config.network_error);
            btnMessage.setText(Config.check_your_internet);
            btnTryAgain.setText(Config.try_again);
            btnNotNow.setText(Config.not_now);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    send(0);
                }
            });
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            builder.setView(viewDialog);
            dialog = builder.create();
            dialog.show();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
    }

    //S: WIFI, MOBILE DATA OR ANY OTHER CONNECTED NETWORK
    public static boolean checkConnection(Context context) {
        // A Wi-Fi or mobile network counts as connected without checking isConnected. Any other
        // active network counts only if isConnected is true, and no active network gives false.
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending fetch from running after destroy.
        if (countDownTimer != null) countDownTimer.cancel();
        clear();
    }

    /**
     * Clears the references held by this activity after it is destroyed; onDestroy cancels the
     * timer first. Firestore callbacks that are still running can fire afterwards and hit these
     * null fields inside their try blocks.
     */
    public void clear() {
        try {
            intent = null;
            recyclerView = null;
            adapter = null;
            selectedTeamAdapter = null;
            USER_ID = "";
            btnTitle = null;
            typeface = null;
            layoutManager = null;
            textView = null;
            txtPleaseWait = null;
            alphaAdapter = null;
            swipeRefreshLayout = null;
            countDownTimer = null;
            db = null;
            docRef = null;
            view = null;
            viewDialog = null;
            builder = null;
            dialog = null;
            btnDialogTitle = null;
            btnMessage = null;
            btnTryAgain = null;
            btnNotNow = null;
            myTeams = null;
            teamArrayList = null;
            searchTeamsArrayList = null;
            selectedTeam = null;
            search_text = "";
            select_team_flag = 0;
            teamSize = 0;
            teamsJson = "";
            context = null;
        } catch (Exception e) {
        }
    }
}

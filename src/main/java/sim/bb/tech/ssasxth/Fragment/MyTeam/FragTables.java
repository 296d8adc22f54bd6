/*
 * Shows one league table, read from a Firestore document in the "tables" collection whose id comes
 * from the fragment argument, as a list of header rows each followed by sorted team rows.
 * newInstance stores the id, onCreate reads it back, onCreateView attaches an empty list, and
 * onStart schedules a fetch one second later while nothing has been loaded yet. entList does the
 * fetch and swaps in an animated adapter, and list_count, the count of successful loads, decides
 * whether a pull-to-refresh rebuilds the list or just scrolls to the top and fetches again.
 * clear() resets the fields when the view or the activity goes away.
 */
package sim.bb.tech.ssasxth.Fragment.MyTeam;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.GroupsAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Grp;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.Tables;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TableComparator;

/**
 * Serves as its own pull-to-refresh listener, so a swipe on the layout calls onRefresh below.
 */
public class FragTables extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private GroupsAdapter adapter = null;
    private AlphaInAnimationAdapter alphaAdapter = null;
    private ScaleInAnimationAdapter scaleInAnimationAdapter = null;
    private String languageJson = "";
    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer_1 = null;
    /**
     * Static, so it holds the instance from the latest newInstance call and is shared by every
     * FragTables; clear() sets it and args to null.
     */
    private static FragTables tabFragment;
    private static Bundle args;
    private db_key_value db_key_value = null;
    private Language language = null;
    private ArrayList<Team> mList = null;
    private ArrayList<Team> tempList = null;
    /**
     * Counts successful loads since the last dataReload or clear; zero means nothing is shown,
     * which makes onStart fetch and onRefresh reset the list first.
     */
    private int list_count = 0;
    protected boolean mIsLastItem = false;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;
    private int count = 0;
    private int itemListPosition = 0;
    private String value = "";
    private String status = "";
    private String created = "";
    private boolean detailed = false;
    private View view = null;
    private RecyclerView.SmoothScroller smoothScroller = null;
    private Drawable drawable = null;
    private Drawable drawable2 = null;


    private String table = "";
    private DocumentReference docRef = null;
    private DocumentSnapshot document = null;
    private Tables tables = null;
    private ArrayList<Team> teamArrayList = new ArrayList<>();
    private ArrayList<Team> groupTeams = null;
    private Grp grp = null;
    private Team team = null;
    private ProgressBar progressBar = null;
    /**
     * Toggles between 0 and 1 to alternate row colours inside one group; entList resets it at the
     * start of every group.
     */
    int count_color = 0;


    /**
     * The table id goes under the "tables" key, which onCreate reads outside its try block, so the
     * fragment expects to be made through this method.
     */
    public static FragTables newInstance(String table) {
        tabFragment = new FragTables();
        try {

            args = new Bundle();
            args.putString("tables", table);
            tabFragment.setArguments(args);

        } catch (Exception e) {
        }
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        table = getArguments().getString("tables");
        try {
            db_key_value = new db_key_value();
            // Reads the stored "my_language" JSON and parses it into a Language with Gson; any
            // exception here leaves languageJson and language at their previous values.
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progressbar);
        // SRC_IN paints the spinner light green while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        swipeRefreshLayout.setOnRefreshListener(this);
        // To improve performance set this to true
        recyclerView.setHasFixedSize(true);
        // A linear layout manager provides the items in a linear fashion
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // To achieve smooth scrolling we need below piece of code
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // clear() in onDestroyView drops db, and onCreate does not run again when only the view
        // is rebuilt, as on a return from the back stack.
        db = FirebaseFirestore.getInstance();
        // Attaches an empty adapter, so the list is in place before the fetch scheduled from
        // onStart fills it.
        dataReload();
        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        try {
            // With nothing loaded the list is first replaced by an empty one; otherwise the
            // current rows stay while the list scrolls back to the top. In both cases entList
            // fetches at once, not through the one-second timer.
            if (list_count == 0) {
                dataReload();
                entList();
            } else {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
                entList();
            }
        } catch (Exception e) {

        }
        // The spinner stays visible until the fetch answers.
        try{progressBar.setVisibility(View.VISIBLE);}catch (Exception e){}
    }

    /**
     * Resets list_count and attaches a plain adapter over a new empty list, dropping any rows
     * shown; exceptions, such as recyclerView being null after clear(), are swallowed.
     */
    public void dataReload() {
        try {
            list_count = 0;
            mList = new ArrayList<Team>();
            adapter = new GroupsAdapter(mList);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Fetches on start only while nothing is loaded, so coming back to a loaded screen keeps
        // its rows; clear() resets list_count, so a rebuilt view fetches again.
        if (list_count == 0) {
            send(1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs entList once after milliSec milliseconds, and the ticks do nothing; with the 1000 that
     * onStart passes, the fetch begins about a second later. The timer is kept in countDownTimer
     * so clear() can cancel it before it fires.
     */
    public void send(int milliSec) {
        countDownTimer = new CountDownTimer(milliSec, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                entList();
            }
        }.start();
    }


    public void entList() {
        try {
            // The document id is the table argument; the request is asynchronous, so the listeners
            // below run after this method has returned.
            docRef = db.collection("tables").document(table);
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // If the fetch succeeds but the document does not exist, nothing is shown.
                    if (task.isSuccessful()) {
                        document = task.getResult();
                        if (document.exists()) {
                            try {
                                teamArrayList = new ArrayList<>();
                                // Maps the document onto Tables; an exception while building the
                                // rows, such as missing content or a null recyclerView, is
                                // swallowed and the adapter already attached stays.
                                tables = document.toObject(Tables.class);
                                for (int i = 0; i < tables.getContent().size(); i++) {

                                    grp = tables.getContent().get(i);
                                    // Every group gets a type-2 header row carrying the table's
                                    // name, placed before that group's team rows.
                                    teamArrayList.add(new Team(2, tables.getName())); //add header
                                    groupTeams = grp.getTeams();
                                    // Sorts the list returned by getTeams in place with
                                    // TableComparator before it is copied into teamArrayList; type
                                    // 1 marks these entries as team rows, unlike the type-2
                                    // headers.
                                    Collections.sort(groupTeams, new TableComparator());
                                    count_color = 0;
                                    for (int j = 0; j < groupTeams.size(); j++) {
                                        groupTeams.get(j).setType(1);
                                        // When the fragment has no activity,
                                        // getActivity() fails and the row keeps whatever
                                        // colour it had, but it is still added to the list.
                                        try {
                                            // Colours restart from white in each group: for three
                                            // teams count_color goes 0, 1, 0, giving white, very
                                            // light grey, white.
                                            if (count_color == 0) {
                                                groupTeams.get(j).setTeam_color(getActivity().getResources().getColor(R.color.white));
                                                count_color = count_color + 1;
                                            } else {
                                                groupTeams.get(j).setTeam_color(getActivity().getResources().getColor(R.color.very_light_grey));
                                                count_color = count_color - 1;
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                    teamArrayList.addAll(groupTeams);
                                }

                                // The new adapter is wrapped twice, alpha inside scale, so rows
                                // fade and scale in; replacing the adapter instead of updating the
                                // old one redraws the whole list.
                                adapter = new GroupsAdapter(teamArrayList);
                                alphaAdapter = new AlphaInAnimationAdapter(adapter);
                                scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                                recyclerView.setAdapter(scaleInAnimationAdapter);
                                // Counts only when the rows were built and attached, which is what
                                // makes later refreshes scroll instead of resetting.
                                list_count = list_count + 1;
                            } catch (Exception e) {
                            }
                            try{progressBar.setVisibility(View.GONE);}catch (Exception e){}
                        }
                    } else {
                        // A failed task gets its toast from the failure listener below.
                        if (getActivity() != null && task.isCanceled())
                            Toast.makeText(getActivity(), Config.please_try_again, Toast.LENGTH_LONG).show();
                    }
                    // The spinner also goes for a missing document or a failed fetch.
                    try{progressBar.setVisibility(View.GONE);}catch (Exception e){}
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The message comes from Config and is shown while the user is still on the
                    // screen.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), Config.please_try_again, Toast.LENGTH_LONG).show();
                }
            });
            // Runs right after the request is sent, not when it answers, so the pull-to-refresh
            // indicator goes away at once and progressBar is what shows the wait.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }

    /**
     * Called from both onDestroyView and onDetach, so it can run twice in a row; it leaves table
     * as it is, which lets a rebuilt view fetch the same document again.
     */
    public void clear() {
        tabFragment = null;
        args = null;
        view = null;
        recyclerView = null;
        layoutManager = null;
        llm = null;
        swipeRefreshLayout = null;
        adapter = null;
        languageJson = "";
        db_key_value = null;
        language = null;
        mList = null;
        tempList = null;
        // Back to zero, so the next onStart schedules a fresh fetch and the next onRefresh
        // rebuilds the list.
        list_count = 0;
        mIsLastItem = false;
        // After this, the Firestore field is null until onCreateView takes it again, and entList()
        // calls made in between end up in its empty catch.
        db = null;
        query = null;
        count = 0;
        team = null;
        value = "";
        status = "";
        detailed = false;
        created = "";
        itemListPosition = 0;
        drawable = null;
        drawable2 = null;
        alphaAdapter = null;
        scaleInAnimationAdapter = null;
        docRef = null;
        document = null;
        teamArrayList = null;
        grp = null;
        // Cancelling stops a pending send() from calling entList after the view is gone; both
        // cancels share this try, so an exception on the first skips the second.
        try {
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        } catch (Exception e) {
        }

    }


}

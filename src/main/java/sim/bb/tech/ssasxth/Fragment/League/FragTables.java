/*
 * Shows one league table document as a scrolling list. The table id given to newInstance names a
 * document in the Firestore "tables" collection, and each group in that document becomes a header
 * row followed by its teams in TableComparator order. onCreateView gives the list an empty
 * adapter, onStart waits about a second through send before the first entList fetch, and a swipe
 * to refresh fetches again. entList replaces the whole adapter on each success, and list_count
 * counts those successes; onStart and onRefresh read it. clear, run from onDestroyView and
 * onDetach, drops views, the timer and both static fields.
 */
package sim.bb.tech.ssasxth.Fragment.League;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class FragTables extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Static, so it holds only the instance made by the latest newInstance call; each call
     * overwrites it and clear sets it back to null.
     */
    private static FragTables tabFragment;
    /**
     * Puts the table document id under the "tables" key, which onCreate reads back. The static
     * args bundle is replaced on every call, like tabFragment.
     */
    public static FragTables newInstance(String tables) {
        tabFragment = new FragTables();
        try
        {
            args = new Bundle();
            args.putString("tables", tables);
            tabFragment.setArguments(args);
        }
        catch (Exception ex){}
        return tabFragment;
    }
    //---------------------------------------------------------------------------------------------
    private static Bundle args;
    private View view                                       = null;
    private RecyclerView recyclerView                       = null;
    private LinearLayoutManager layoutManager               = null;
    private LinearLayoutManager llm                         = null;
    private SwipeRefreshLayout swipeRefreshLayout           = null;
    private GroupsAdapter adapter                           = null;
    //---------------------------------------------------------------------------------------------
    private AlphaInAnimationAdapter alphaAdapter = null;
    private ScaleInAnimationAdapter scaleInAnimationAdapter = null;
    //---------------------------------------------------------------------------------------------
    private String myLanguageJson                           = "";
    private CountDownTimer countDownTimer                   = null;
    private CountDownTimer countDownTimer_1                 = null;

    private db_key_value db_key_value                       = null;
    private Language language                               = null;

    private ArrayList<Team> mList                           = null;
    private ArrayList<Team> tempList                        = null;
    /**
     * Number of times entList has put a fetched table on screen since the last reset; zero means
     * nothing is shown yet. dataReload and clear set it back to zero.
     */
    private int list_count                                  = 0;
    protected boolean mIsLastItem                           = false;

    private FirebaseFirestore db                            = FirebaseFirestore.getInstance();
    private Query query                                     = null;
    private int count                                       = 0;
    private int itemListPosition                            = 0;
    private String value                                    = "";
    private String status                                   = "";
    private String created                               = "";
    private boolean detailed                                = false;
    private Drawable drawable                               = null;
    private Drawable drawable2                              = null;

    private RecyclerView.SmoothScroller smoothScroller      = null;

    private String table                      = "";
    //----
    private DocumentReference docRef                    = null;
    private DocumentSnapshot document                   = null;
    private Tables tables                               = null;
    private ArrayList<Team> teamArrayList               = new ArrayList<>();
    private ArrayList<Team> groupTeams                  = null;
    private Grp grp                                     = null;
    private Team team                                   = null;
    //---
    private ProgressBar progressBar                     = null;
    // alternates row background colours
    int count_color                                     = 0;


    public FragTables()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The key must match the one newInstance writes; the id read here is the document name
        // entList asks Firestore for.
        table = getArguments().getString("tables");
        try
        {
            db_key_value = new db_key_value();
            // The stored language JSON is parsed here; any failure in the lookup or parse is
            // swallowed and leaves language null.
            myLanguageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(myLanguageJson, Language.class);
        }
        catch (Exception ex){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //--------------
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        //--------------
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        //
        progressBar = view.findViewById(R.id.progressbar);
        // Tints the indeterminate spinner so it shows in the light green colour resource.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        //
        swipeRefreshLayout.setOnRefreshListener(this);
        //--------------------------
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        //------------------------
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        //------------------------
        // clear() in onDestroyView drops db, and a view rebuilt on a return from the back stack
        // does not recreate the fragment.
        db = FirebaseFirestore.getInstance();
        // Puts an empty adapter in place so the list has one before the delayed first fetch from
        // onStart completes.
        dataReload();

        return view;
    }


    //---------------------------------------------------------------------------------------------
    @Override
    public void onRefresh()
    {
        // The refresh spinner is turned on here; entList turns it off again right after it starts
        // the request.
        swipeRefreshLayout.setRefreshing(true);
        try
        {
            // With nothing loaded yet, the adapter is reset to an empty one before fetching.
            // Otherwise the current rows stay visible and the list scrolls back to the top while
            // the new fetch runs.
            if( list_count == 0 )
            {
                dataReload();
                entList();
            }
            else
            {
                smoothScroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(smoothScroller);
                entList();
            }

        }
        catch (Exception ex){}
        //
        try
        {
            // The progress bar is hidden again only in entList's success path when the document
            // exists, so a failed or missing fetch leaves it showing.
            progressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){}

    }


    // data reload
    public void dataReload()
    {
        try
        {
            // Resets the load count, so a later onStart or onRefresh treats the list as empty and
            // fetches again.
            list_count                                      = 0;
            mList                                           = new ArrayList<>();
            adapter                                            = new GroupsAdapter(mList);
            recyclerView.setAdapter(adapter);
        }
        catch (Exception ex)
        {

        }
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
        // A fragment that already shows a table does not fetch again when it is started; after
        // clear has reset list_count, it does.
        if (list_count == 0)
        {
            send(1000);
        }
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * One-shot delay before the first fetch. With the delay of 1000 ms used by onStart and a 1000
     * ms interval, onTick has nothing to do and onFinish calls entList after about a second. The
     * timer is kept in a field so clear can cancel it.
     */
    public void send(int delay)
    {
        countDownTimer = new CountDownTimer(delay, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                ////////////////////////////////
                entList();
                //
            }

        }.start();
    }

    //---------------------------------------------------------------------------------------------
    public void entList()
    {
        try
        {

            // Reads the single document named by the table id from the "tables" collection; both
            // listeners below run after the read completes.
            docRef = db.collection("tables").document(table);
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        document = task.getResult();
                        //
                        if (document.exists()) {
                            try
                            {
                                // A new list on each success, so repeated refreshes do not add
                                // rows twice.
                                teamArrayList = new ArrayList<>();
                                tables = document.toObject(Tables.class);
                                //--------------------
                                for(int i = 0; i < tables.getContent().size(); i++)
                                {
                                    grp = tables.getContent().get(i);
                                    // Each group gets a type 2 header row built from
                                    // tables.getName(), followed by its teams as type 1 rows.
                                    teamArrayList.add(new Team(2, tables.getName()));
                                    groupTeams = grp.getTeams();
                                    //
                                    Collections.sort(groupTeams, new TableComparator());
                                    // Reset per group so every group starts on white. For a group
                                    // of three teams, the colours are white, very light grey,
                                    // white; count_color goes 0, 1, 0 and ends at 1.
                                    count_color = 0;
                                    for(int j = 0; j < groupTeams.size(); j++)
                                    {
                                        // Type 1 marks a team row, as opposed to the type 2 header
                                        // rows added above.
                                        groupTeams.get(j).setType(1);
                                        try
                                        {
                                            if (count_color == 0) {
                                                groupTeams.get(j).setTeam_color(getActivity().getResources().getColor(R.color.white));
                                                count_color++;
                                            } else {
                                                groupTeams.get(j).setTeam_color(getActivity().getResources().getColor(R.color.very_light_grey));
                                                count_color--;
                                            }
                                        }
                                        catch (Exception ex){}
                                    }
                                    //
                                    teamArrayList.addAll(groupTeams);
                                }
                                //--------------------------
                                adapter = new GroupsAdapter(teamArrayList);
                                ////////////////////////////////////////////////////
                                alphaAdapter = new AlphaInAnimationAdapter(adapter);
                                // The alpha adapter wraps the groups adapter, and the scale
                                // adapter wraps the alpha adapter, so rows both fade and scale in.
                                // After this, the adapter field is the inner adapter, not the one
                                // the list holds.
                                scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                                // list_count rises just after this call. It rises only when the
                                // whole table was built without an exception, because any
                                // exception skips to the catch block.
                                recyclerView.setAdapter(scaleInAnimationAdapter);
                                ////////////////////////////////////////////////////
                                ++list_count;
                            }
                            catch (Exception ex){}
                            //-----------------------------------------------------
                            try
                            {
                                // Only reached when the document exists, whether or not building
                                // the rows succeeded.
                                progressBar.setVisibility(View.GONE);
                            }
                            catch (Exception ex){}
                        }
                    } else {
                        // A failed task gets its toast from the failure listener below.
                        if (getActivity() != null && task.isCanceled()) Toast.makeText(getActivity(), Config.please_try_again, Toast.LENGTH_LONG).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (getActivity() != null) Toast.makeText(getActivity(), Config.please_try_again, Toast.LENGTH_LONG).show();
                }
            });
            // Runs as soon as the request is started, so the refresh spinner stops before the
            // result arrives. The separate progress bar keeps showing until the success path hides
            // it.
            swipeRefreshLayout.setRefreshing(false);
        }
        catch (Exception ex){}
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops view and data references along with the view. onCreateView sets up the list again
        // if the view is rebuilt.
        clear();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // clear runs again on detach. The fields it sets are already null or reset, so only the
        // two static fields and the timer are handled a second time.
        clear();
    }


    public void clear()
    {
        // Nulls the two static fields shared by all instances, so the next newInstance call starts
        // them afresh.
        tabFragment                                            = null;
        args                                                = null;
        view                                                = null;
        recyclerView                                        = null;
        layoutManager                                       = null;
        llm                                                 = null;
        swipeRefreshLayout                                  = null;
        adapter                                             = null;
        myLanguageJson                                      = "";
        db_key_value                                        = null;
        language                                            = null;
        mList                                               = null;
        tempList                                            = null;
        list_count                                          = 0;
        mIsLastItem                                         = false;
        db                                                  = null;
        query                                               = null;
        count                                               = 0;
        team                                                = null;
        value                                               = "";
        status                                              = "";
        detailed                                            = false;
        created                                             = "";
        itemListPosition                                    = 0;
        drawable                                            = null;
        drawable2                                           = null;
        //---------------------------------------------------------------------------------------------
        alphaAdapter = null;
        scaleInAnimationAdapter = null;
        //---------------------------------------------------------------------------------------------
        docRef                                              = null;
        document                                            = null;
        teamArrayList                                       = null;
        grp                                                 = null;
        //---------------------------------------------------------------------------------------------
        try
        {
            // Cancelling keeps a pending one-second timer from calling entList after the fields it
            // uses have been nulled; any exception here is ignored.
            countDownTimer.cancel();
            countDownTimer                                  = null;
            countDownTimer_1.cancel();
            countDownTimer_1                                = null;
        }
        catch (Exception ex){}
    }
}

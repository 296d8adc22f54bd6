/*
 * Lists upcoming fixtures for one team from the Firestore "artikel" collection, up to ten per
 * page. dataReload fills the list with five placeholder rows and sets the paging cursor lastDate
 * to the current time. entList(1) then asks for fixtures after that cursor in ascending date
 * order, and fireResponse turns each result into a preview row, moves lastDate forward, may append
 * an ad row after the tenth result, and appends a loading row. The request_starter flag stops a
 * second query from starting while one runs. onStart triggers the first page through a one-second
 * timer, the scroll listener asks for later pages, and swipe-to-refresh starts over from
 * dataReload.
 */
package sim.bb.tech.ssasxth.Fragment.MyTeam;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.Fixture;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.LanguageMapper;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MainActivity;

public class FragFixtures extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {

    /**
     * Static, so it holds only the instance from the latest newInstance call; clear sets it to
     * null.
     */
    private static FragFixtures tabFragment;

    /**
     * Stores the team name under the "Team" key, which onCreate reads back. The team name is then
     * matched against the bthteams_array field in each query.
     */
    public static FragFixtures newInstance(String team) {
        tabFragment = new FragFixtures();
        try
        {
            args = new Bundle();
            args.putString("Team", team);
            tabFragment.setArguments(args);
        }
        catch (Exception ex){}
        return tabFragment;
    }

    //---------------------------------------------------------------------------------------------
    private RecyclerView recyclerView                       = null;
    //---------------------------------------------------------------------------------------------
    private AlphaInAnimationAdapter alphaAdapter = null;
    private ScaleInAnimationAdapter scaleInAnimationAdapter = null;
    //---------------------------------------------------------------------------------------------
    private static Bundle args;
    private LinearLayoutManager layoutManager               = null;
    private LinearLayoutManager llm                         = null;
    private SwipeRefreshLayout swipeRefreshLayout           = null;
    private NewsAdapter adapter                             = null;
    //------------------------------------------------------------------------
    private String USER_ID                                  = "";
    private String languageJson                             = "";
    private String lastDate                                 = "";
    private String firstDate                                = "";
    private String team                                     = "";
    //------------------------------------------------------------------------
    private CountDownTimer countDownTimer                   = null;
    private CountDownTimer countDownTimer_1                 = null;
    //------------------------------------------------------------------------
    private KeyValue keyValue                               = null;
    private db_key_value db_key_value                       = null;
    private Language language                               = null;
    //------------------------------------------------------------------------
    private ArrayList<Ent> mList                            = null;
    private ArrayList<Ent> tempList                         = null;
    /**
     * Counts pages that returned at least one fixture. While it is zero, fireResponse treats the
     * next results as the first page and writes them over the placeholder rows.
     */
    private int list_count                                  = 0;
    private int dy_position                                 = 0;
    private int internal_dy                                 = 0;
    private int signal_count                                = 0;
    protected boolean mIsLastItem                           = false;
    //------------------------------------------------------------------------
    private FirebaseFirestore db                            = FirebaseFirestore.getInstance();
    private Query query                                     = null;
    private int count                                       = 0;
    private Ent ent                                         = null;
    private Ent ent_2                                       = null;
    private int itemListPosition                            = 0;
    private String value                                    = "";
    private String status                                   = "";
    private String game_datetime                            = "";
    private boolean detailed                                = false;
    /**
     * Gate for entList: it is cleared when a query starts and set again when the query completes,
     * and dataReload also sets it.
     */
    private boolean request_starter                         = false;
    private Typeface typeface                               = null;
    //------------------------------------------------------------------------
    private View view                                       = null;
    private String selectedItemEn                           = "";
    //------------------------------------------------------------------------
    private RecyclerView.SmoothScroller smoothScroller      = null;
    //------------------------------------------------------------------------
    private Drawable drawable                               = null;
    private Drawable drawable2                              = null;
    //------------------------------------------------------------------------
    private LanguageMapper languageMapper                   = null;
    //------------------------------------------------------------------------
    public static AdRequest adRequest                       = null;
    private int mode                                        = 0;
    /**
     * Counts the documents handled in the current page. fireResponse resets it to zero for each
     * page, so ad spacing and the choice of loading-row method depend on the page alone.
     */
    private int globalApiCount                              = 0;
    //------------------------------------------------------------------------
    //---
    private ProgressBar progressBar                         = null;


    public FragFixtures()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The "Team" key must match the one newInstance writes. A missing argument bundle makes
        // this line throw.
        team = getArguments().getString("Team");
        //---------------------------------------------------------------------------------------------
        try
        {
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);
            ///////////////////////////////////////////////////////////////////////////////////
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
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        //
        swipeRefreshLayout.setOnRefreshListener(this);
        //---------------------------------------------------------------------------------------
        typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        //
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
        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack.
        db = FirebaseFirestore.getInstance();
        try
        {
            // Read again here because clear sets language to null when the view is destroyed, and
            // onCreate does not run again on its own for a rebuilt view.
            language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class);
        }
        catch (Exception ex){}
        dataReload();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //
                try
                {
                    // The layout manager is looked up from the list on every scroll event, not
                    // taken from the layoutManager field.
                    llm                                             = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // load the next page once the last item is fully visible
                    if (!mIsLastItem && mList.size() == (llm.findLastCompletelyVisibleItemPosition() + 1) ){
                        // Scroll events arrive many times while one page is loading, but entList
                        // does nothing while request_starter is false, so only one query starts.
                        entList(1);
                    }

                }
                catch (Exception ex){}
            }
        });
        //-------------------------------------------------------------------------------------

        return view;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onRefresh()
    {
        // dataReload runs first to show the placeholders, reset lastDate and list_count, and set
        // request_starter to true. So this query starts even if an earlier one has not completed.
        swipeRefreshLayout.setRefreshing(true);
        try
        {
            dataReload();
            entList(1);
        }
        catch (Exception ex){}
        //
        try
        {
            // Hidden again only in fireResponse, and only when the list is not empty after the new
            // rows are added.
            progressBar.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){}

    }


    // data reload
    public void dataReload() {
        //
        try
        {
            db_key_value = new db_key_value();
            // The stored "search_category" JSON is parsed into a LanguageMapper. selectedItemEn
            // changes only when its English value is non-empty; a failed lookup or parse leaves it
            // as it was.
            languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);
            if( !languageMapper.getEn().equalsIgnoreCase("") )
            {
                selectedItemEn = languageMapper.getEn();
            }
        }
        catch (Exception ex){}

        try
        {
            list_count                                      = 0;
            // Paging cursor: the first query asks for fixtures dated strictly after this value,
            // which is the string TimeFormat gives for the current GMT time.
            lastDate                                        = TimeFormat.getInstance().getCurrentGMT();
            firstDate                                       = "";
            mList                                           = new ArrayList<>();

            // Five type-2 placeholder rows are shown until the first page arrives. fireResponse
            // then overwrites them in place with the first five results and drops those left.
            for(int i = 0; i < 5; i++)
            {
                mList.add(new Ent(2));
            }

            // A new adapter over the placeholder list replaces whatever the list showed, so a
            // refresh starts from the placeholders again.
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            //----------------------------
            //
            request_starter = true;

            // request_starter is set just before this line, so the first entList after a reload
            // always runs its query. A fresh AdRequest is ready for the first ad row.
            adRequest  = new AdRequest.Builder().build();
        }
        catch (Exception ex){}
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public void onStart()
    {
        super.onStart();
        // list_count stays zero when no page has returned fixtures. In that case each start
        // fetches again, while a list that already has rows is left as it is.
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
     * One-shot timer; with the delay of 1000 ms from onStart, onFinish calls entList(1) after
     * about a second. It is kept in a field so clear can cancel it.
     */
    public void send(int delay)
    {
        countDownTimer = new CountDownTimer(delay, 1000){
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish()
            {
                entList(1);
            }
        }.start();
    }

    //---------------------------------------------------------------------------------------------
    public void entList(final int query_type)
    {
        try {
            // Only one query runs at a time. The flag is cleared here and set again in the
            // completion listener, which runs for success, failure and cancellation.
            if (request_starter) {
                request_starter = false;
                //------------------------------------------------------------------------------
                if (query_type == 1) {
                    //////////////////////////////////////////////////////////////////////
                    query = db.collection("artikel");
                    query = query.whereEqualTo("type", "NP");
                    query = query.whereEqualTo("status", "NYP");
                    // Strictly after the cursor. fireResponse moves lastDate to the last date on
                    // the page, so each page starts after the previous one ends.
                    query = query.whereGreaterThan("game_datetime", lastDate);
                    query = query.whereEqualTo("season", MainActivity.season);
                    query = query.whereEqualTo("permapp.EFB", true);
                    query = query.whereArrayContains("bthteams_array", team);
                    // Ascending order plus the cursor gives date-ordered paging, ten documents per
                    // page.
                    query = query.orderBy("game_datetime", Query.Direction.ASCENDING).limit( 10 );

                    //////////////////////////////////////////////////////////////////////
                }
                //---------------------------------------------
                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Only the task is used to read results; the snapshot argument is
                            // passed as null.
                            fireResponse(query_type, null, task);
                            //
                            request_starter = true;
                        } else {
                            // connection error; later requests may run again
                            request_starter = true;
                            if (query_type == 1 && getActivity() != null && task.isCanceled()) {
                                // A failed task gets its toast from the failure listener below.
                                Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                            } else {
                                // no toast here: the failure listener below shows it
                            }
                            // The task exception is logged under the "TAG" tag for both failed and
                            // cancelled tasks.
                            Log.d("TAG", "Error getting documents: ", task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("ERROR", e.getMessage());
                        // The connection toast is shown only for query type 1, and only while the
                        // user is still on the screen.
                        if (query_type == 1 && getActivity() != null) {
                            // connection error
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                        } else {
                            // prevent restart request
                        }
                    }
                });
                // Runs right after the query is started, so the refresh spinner stops before
                // results arrive. The progress bar stays until fireResponse hides it.
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        catch (Exception ex){}
    }

    /**
     * Handles only query type 1, and works on the adapter currently set on the list. Any exception
     * ends the page early, and the rows already placed stay in the list.
     */
    public void fireResponse(int query_type, QuerySnapshot document, Task<QuerySnapshot> task)
    {
        if (query_type == 1) {
            try {
                // Takes the adapter from the list. That is the NewsAdapter set by dataReload,
                // since this class sets no wrapping adapter on the list.
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<>();
                count = 0;
                // count is the next placeholder index to overwrite on the first page; both
                // counters start from zero for each page.
                globalApiCount = 0;
                //
                for (QueryDocumentSnapshot document_1 : task.getResult()) {
                    ent = null;
                    value = document_1.getString("type");
                    //
                    if (value.equalsIgnoreCase("NP")) {
                        // |***| Match Preview Template |***|
                        //
                        detailed = Boolean.TRUE.equals(document_1.getBoolean("detailed"));
                        //----
                        if (detailed) {
                            // A missing or false "detailed" field gives type 3; only an explicit
                            // true gives type 4. Both rows are built from the document mapped to
                            // Fixture.
                            ent = new Ent(document_1.getId(), 4, language, document_1.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document_1.getId(), 3, language, document_1.toObject(Fixture.class));
                        }

                    }
                    //---
                    if (ent != null) {
                        //
                        if (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                            // On the first page, results fill the placeholder rows in order. For
                            // example, seven results overwrite positions 0 to 4, and results six
                            // and seven are appended at the end.
                            adapter.updateListItem(ent, count, 1);
                            ++count;
                        } else {
                            // Later pages, and first-page results beyond the placeholders, are
                            // appended at the current end of the list.
                            adapter.addListItem(ent, mList.size());
                        }
                        //
                        tempList.add(ent);
                    }
                    //-------------------------------------------------------------------------------------------------
                    try {
                        // A missing game_datetime field makes the string null. The exception that
                        // follows is caught here, so that document leaves lastDate and firstDate
                        // unchanged.
                        game_datetime = document_1.getString("game_datetime");

                        ////////////////////////////////////////////////////////////
                        if (!game_datetime.equalsIgnoreCase("")) {
                            // latest fixture date seen, used as the next page start
                            lastDate = game_datetime;
                        }
                        //
                        if (firstDate.equalsIgnoreCase("")) {
                            // first fixture date seen
                            firstDate = game_datetime;
                        }
                    } catch (Exception ex) {
                    }
                    //-------------------------------------------------------------------------------------------------
                    //-----------------------------------------------------------
                    // ------- ADS -------//
                    ++globalApiCount;
                    // Only every tenth document of a page gives zero here. With the query limit of
                    // ten, only a full page reaches it, at its tenth document.
                    mode = globalApiCount % 10;

                    // The ad row is appended only when MainActivity.adCustomFlag is set and an
                    // AdRequest exists. A new AdRequest is built either way for the next ad slot.
                    if (mode == 0) {
                        try {
                            if (MainActivity.adCustomFlag) {
                                if (adRequest != null) {
                                    adapter.addListItem(new Ent(9, adRequest), mList.size());
                                }
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            // Each ad row gets its own AdRequest instead of sharing one with a
                            // later ad row.
                            adRequest = new AdRequest.Builder().build();
                        } catch (Exception ex) {
                        }
                    }
                }
                //--------------------------------------------------------------------------------------------------------------
                // progress bar at the bottom
                if (mList.size() > 0) {
                    // A short page, with fewer than ten documents, adds the loading row through
                    // the limited method; a full page uses the plain add.
                    if (globalApiCount < 10) {
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    } else {
                        adapter.addListItem(new Ent(1), mList.size());
                    }
                    //-----------------------------------------------------
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                }
                //---
                // The first page drops the placeholder rows it did not fill (all of them when it is
                // empty), so none stays in the list as a fake row.
                while (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                    // Worked case: three first-page results give a list of E, E, E, P, P, plus the
                    // loading row L. count is 3, so index 3 is removed twice, leaving E, E, E, L;
                    // the loop stops because index 3 then holds a type 1 row. With no results, all
                    // five placeholders are removed from index 0.
                    adapter.removeListItem(count, 2);
                }
                // Set only when the list is empty at this point; mIsLastItem then stops the scroll
                // listener from asking for more pages.
                if (mList.size() == 0) {
                    mIsLastItem = true;
                }
                //------------------------------------------------------------------------------------------------------------------
                //------------------------------------------------------------------------------------------------------------------
                if (tempList.size() > 0) {
                    // A page with results counts toward list_count. An empty page instead removes
                    // the last row, where the loading row was appended above.
                    ++list_count;
                } else {
                    //------------- remove progress bar ----------------//
                    adapter.removeListItem(mList.size() - 1, 1);
                }
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Scans the list for the first row whose document id matches, ignoring case, and returns its
     * index. It returns -1 when no row matches, or when any exception occurs during the scan, such
     * as a null list.
     */
    public int getItemListPosition(String id)
    {
        try
        {
            for (int i = 0, size = mList.size(); i < size; ++i)
            {
                if(mList.get(i).getDocument_id().equalsIgnoreCase(id))
                {
                    return i;
                }
            }
        }
        catch (Exception ex){}
        return -1;
    }
    //---------------------------------------------------------------------------------------------
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops view and data references along with the view. onCreateView builds the list again,
        // and re-reads db and language, if the view is rebuilt.
        clear();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // clear runs again on detach. The fields it sets are already null or reset, so only the
        // static fields and the timer are handled a second time.
        clear();
    }


    public void clear()
    {
        // Nulls the static fields tabFragment and args, which every instance of this class shares.
        tabFragment                             = null;
        args                                    = null;
        view                                    = null;
        recyclerView                            = null;

        ///////////////////////////////
        alphaAdapter                            = null;
        scaleInAnimationAdapter                 = null;

        layoutManager                           = null;
        llm                                     = null;
        swipeRefreshLayout                      = null;
        adapter                                 = null;
        USER_ID                                 = "";
        languageJson                            = "";
        lastDate                                = "";
        keyValue                                = null;
        db_key_value                            = null;
        language                                = null;
        mList                                   = null;
        tempList                                = null;
        list_count                              = 0;
        mIsLastItem                             = false;
        db                                      = null;
        query                                   = null;
        count                                   = 0;
        ent                                     = null;
        ent_2                                   = null;
        value                                   = "";
        status                                  = "";
        detailed                                = false;
        game_datetime                              = "";
        smoothScroller                          = null;
        selectedItemEn                          = "";
        itemListPosition                        = 0;
        drawable                                = null;
        drawable2                               = null;
        // adRequest is static too, so this also clears the value that another instance of this
        // class reads.
        adRequest                               = null;
        //---------------------------------------------------------------------------------------------
        try
        {
            // Cancelling keeps a pending one-second timer from calling entList(1) after the view
            // and list fields are nulled; any exception here is ignored.
            countDownTimer.cancel();
            countDownTimer                      = null;
            countDownTimer_1.cancel();
            countDownTimer_1                    = null;
        }
        catch (Exception ex){}
    }
}

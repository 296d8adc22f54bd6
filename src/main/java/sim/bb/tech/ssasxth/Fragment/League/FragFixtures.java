/*
 * Shows a paged list of upcoming fixtures read from the Firestore collection "artikel", filtered
 * by the saved search category and the current season. dataReload puts five placeholder rows into
 * a fresh adapter, onStart schedules the first request after a second, and entList runs the query
 * whose result fireResponse turns into rows, replacing placeholders on the first page and
 * appending after that. Paging is keyed on game_datetime: each request asks for up to ten games
 * later than lastDate, which fireResponse moves to the last game received. Reaching the last row
 * by scrolling or swiping to refresh asks for more, and clear resets the shared state when the
 * view goes.
 */
package sim.bb.tech.ssasxth.Fragment.League;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class FragFixtures extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the latest instance made by newInstance; clear sets it back to null.
     */
    private static FragFixtures tabFragment;
    private static Bundle args;
    private View view;
    private RecyclerView recyclerView=null;
    private AlphaInAnimationAdapter alphaAdapter = null;
    private ScaleInAnimationAdapter scaleInAnimationAdapter = null;
    private LinearLayoutManager layoutManager=null;
    private LinearLayoutManager llm=null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;

    private String USER_ID = "";
    private String myLanguageJson = "";
    /**
     * Exclusive lower bound on game_datetime for the next query: the current GMT time after
     * dataReload, then the game_datetime of the last document read.
     */
    private String lastDate = "";
    /**
     * game_datetime of the first document read since dataReload; it is set once and then kept.
     */
    private String firstDate = "";

    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer_1 = null;
    private KeyValue keyValue=null;
    private db_key_value db_key_value=null;
    private Language language = null;
    private ArrayList<Ent> mList= null;
    private ArrayList<Ent> tempList= null;
    /**
     * Number of responses since dataReload that produced at least one entry; 0 means the
     * placeholder rows are still waiting to be replaced, and onStart loads only while it is 0.
     */
    private int list_count = 0;
    private int dy_position=0;
    private int internal_dy=0;
    private int signal_count = 0;
    /**
     * Once true, scrolling no longer asks for more; only fireResponse sets it, when the list is
     * empty after a response.
     */
    protected boolean mIsLastItem = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;

    private int count = 0;
    private int itemListPosition=0;

    private Ent ent=null;
    private Ent ent_2 = null;
    private String value="";
    private String status="";
    private String game_datetime="";

    private boolean detailed = false;
    private boolean request_starter = false;

    private Typeface typeface = null;

    /**
     * Shared ad request handed to each ad row; a new one is built after every ad row and by
     * dataReload, and clear sets it to null, which stops ad rows until the next dataReload.
     */
    public static AdRequest adRequest;
    private String selectedItemEn = "";

    private RecyclerView.SmoothScroller smoothScroller = null;

    private Drawable drawable = null;
    private Drawable drawable2 = null;
    private LanguageMapper languageMapper = null;

    private int mode = 0;
    /**
     * Counts the documents in the current response; mode holds this count modulo 10.
     */
    private int globalApiCount = 0;

    private ProgressBar progressBar = null;

    /**
     * Builds the fragment with an empty argument Bundle and keeps it in the static tabFragment.
     */
    public static FragFixtures newInstance() {
        tabFragment = new FragFixtures();
        try {
            args = new Bundle();
            tabFragment.setArguments(args);
        } catch (Exception  e){}

        return tabFragment;
    }

    /**
     * Reads the user id and the saved language once per fragment (onCreateView reads the language
     * again, as clear() drops it with the view). If a key is missing or its JSON does not parse,
     * the exception is swallowed and language stays null, so entries are built with a null
     * language.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            myLanguageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(myLanguageJson, Language.class);
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        progressBar = view.findViewById(R.id.progressbar);
        // Tints the loading spinner light green.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);

        swipeRefreshLayout.setOnRefreshListener(this);
        typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // Scroller that lines its target item up with the top of the list.
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack.
        db = FirebaseFirestore.getInstance();
        try{ language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class); }catch (Exception e){}

        // Shows the placeholder rows; the first request comes later, from onStart.
        dataReload();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try{
                    llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loads the next page when the last row is fully visible: with 15 rows, a last
                    // fully visible position of 14 gives 14 + 1 == 15. The request gate in entList
                    // drops calls made while a page is in flight, and any exception, such as a
                    // null list after clear, is swallowed.
                    if (!mIsLastItem) {
                        if ( mList.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
                            entList(1);
                        }
                    }
                }catch (Exception e){}
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // dataReload resets the list to placeholders, sets lastDate to now and reopens the request
        // gate, so entList(1) starts again from the first page even if a request was pending.
        swipeRefreshLayout.setRefreshing(true);
        try{ dataReload(); entList(1); }catch (Exception e){}
        try{ progressBar.setVisibility(View.VISIBLE); }catch (Exception e){}
    }

    public void dataReload() {
        try{
            try{
                db_key_value = new db_key_value();
                languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);

                // An empty en value keeps the previous category; a missing key or bad JSON is
                // swallowed and also leaves selectedItemEn as it was.
                if(!languageMapper.getEn().equalsIgnoreCase("")){
                    selectedItemEn = languageMapper.getEn();
                }
            }catch (Exception e){}


            // list_count 0 marks the next response as the first page, and lastDate restarts at the
            // current GMT time so only later games are fetched.
            list_count = 0;
            lastDate = TimeFormat.getInstance().getCurrentGMT();
            firstDate = "";
            mList = new ArrayList<>();

            for(int i=0; i<5; i++){
                mList.add(new Ent( 2)); // adding 5 shimmer placeholders
            }

            // A new adapter over the new list replaces any previous one; fireResponse reads it
            // back from the RecyclerView.
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            request_starter = true;
            adRequest = new AdRequest.Builder().build(); // adMob
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when no page has been shown yet, so a restart with the same view does not
        // reload; the one second delay comes from send.
        if(list_count==0){
            send(1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void send(int delay) {
        // The tick interval is 1000 ms but onTick does nothing; only onFinish acts, after delay
        // milliseconds. Each call replaces countDownTimer, so clear cancels only the latest timer.
        countDownTimer = new CountDownTimer(delay, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() { entList(1); }
        }.start();
    }

    /**
     * Only one request can be in flight. request_starter is closed here and reopened when the
     * response arrives, successful or not.
     */
    public void entList(int query_type){
        try{
            if (request_starter) {
                request_starter = false;

                //initial load
                if (query_type == 1) {
                    // Firestore returns at most ten matching games after lastDate, earliest first.
                    // The query is rebuilt only for query_type 1.
                    query = db.collection("artikel")
                            .whereEqualTo("filter", selectedItemEn)
                            .whereEqualTo("type", "NP")
                            .whereEqualTo("status", "NYP")
                            .whereGreaterThan("game_datetime", lastDate)
                            .whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true)
                            .orderBy("game_datetime", Query.Direction.ASCENDING)
                            .limit(10L);
                }

                // For any other query_type the query from the previous call is sent again.
                query.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    fireResponse(query_type, null, task);
                                    request_starter = true;
                                } else {
                                    request_starter = true;
                                    // A failed task gets its toast from the failure listener below.
                                    if (query_type == 1 && getActivity() != null && task.isCanceled()) {
                                        Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (query_type == 1 && getActivity() != null) {
                                    Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                // The refresh spinner stops as soon as the request is sent, not when the response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }

        }catch (Exception e){}
    }

    /**
     * Turns one successful response into rows on the adapter currently set on the RecyclerView;
     * count and globalApiCount restart at zero for each response.
     */
    public void fireResponse(int queryType, QuerySnapshot response, Task<QuerySnapshot> task){

        // initial load
        if (queryType == 1) {
            try {
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<>();
                count = 0;
                globalApiCount = 0;

                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");

                    // The query already asks for type NP, so a document of another type gives no
                    // entry but still moves lastDate and counts toward globalApiCount.
                    if(value.equalsIgnoreCase("NP")) {
                        // "detailed" selects view type 4 over 3. A missing field counts as false.
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if(detailed){
                            ent = new Ent(document.getId(),
                                    4,
                                    language,
                                    document.toObject(Fixture.class));

                        }else{
                            ent = new Ent(document.getId(),
                                    3,
                                    language,
                                    document.toObject(Fixture.class));
                        }
                    }

                    if(ent!=null){
                        //bucket fill vs list update
                        if (list_count == 0 && count<5) {
                            adapter.updateListItem(ent, count, 1);
                            count++;
                        } else {
                            adapter.addListItem(ent, mList.size());
                        }
                        tempList.add(ent);
                    }

                    //forwarding skipping logic
                    try{
                        // Documents come in ascending game_datetime, so lastDate ends as the
                        // latest time on this page and the next query starts after it. A null
                        // value throws into the catch and leaves both dates unchanged.
                        game_datetime = document.getString("game_datetime");
                        if(!game_datetime.equalsIgnoreCase("")){
                            lastDate = game_datetime; // forwarding skipping logic
                        }

                        //backward skipping logic
                        if(firstDate.equalsIgnoreCase("")){
                            firstDate = game_datetime;  //backward skipping logic
                        }
                    }catch(Exception e){}

                    //Admob
                    globalApiCount++;
                    // With at most ten documents per page, mode is 0 only at the tenth, so a full
                    // page gets one ad row after its tenth document and a shorter page gets none.
                    mode = globalApiCount % 10;
                    if (mode == 0) {

                        try{
                            if(MainActivity.adCustomFlag && adRequest!=null){
                                adapter.addListItem(new Ent( 9, adRequest), mList.size()); //view point type
                            }

                        }catch (Exception e){}


                        try{ //ad request
                            adRequest = new AdRequest.Builder().build();
                        }catch(Exception e){}
                    }
                }

                // A short first page leaves the placeholders it did not replace: they are removed.
                if(list_count == 0 && count > 0){
                    // Removing from index 4 downward keeps the lower indices in place: with count
                    // 3, index 4 and then index 3 are removed.
                    for(int i=4; i>=count; i--) adapter.removeListItem(i, 2);
                }

                if(mList.size()>0){ /* end marker added */
                    // globalApiCount below 10 means fewer than ten documents came back, a short
                    // page; that case adds the end row through addListItemLimited.
                    if(globalApiCount < 10) adapter.addListItemLimited(new Ent( 1), mList.size());
                    else adapter.addListItem(new Ent( 1), mList.size());
                    try{ progressBar.setVisibility(View.GONE); }catch (Exception e){}
                }

                if(mList.size()==0){
                    mIsLastItem = true;// scrolling stopper
                }

                //shimmer FW Load
                if(tempList.size()>0){
                    list_count++; //shimmer FW load
                }else{
                    // A response with no entries leaves list_count unchanged and removes the last
                    // row with mode 1.
                    adapter.removeListItem(mList.size()-1, 1);
                }

            } catch (Exception e) {}

        }
    }

    /**
     * Linear search by document id, ignoring case; returns -1 when nothing matches or when any
     * lookup throws, such as on a row whose id is null.
     */
    public int getItemListPosition(String document_id ){
        int size = 0;
        try{
            size = mList.size();
            for(int i=0; i<size;i++){
                if( mList.get(i).getDocument_id().equalsIgnoreCase(document_id))
                    return i;
            }
        }catch (Exception e){}

        return -1;
    }

    @Override
    public void onDestroyView() {
        // onDestroyView and onDetach both call clear, so clear can run twice in a row.
        super.onDestroyView();
        this.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.clear();
    }


    /**
     * Drops view references and resets paging and static state so a rebuilt view starts from a
     * blank list; onCreateView reloads the language and Firestore afterwards. firstDate and
     * request_starter are left as they are; dataReload reopens the gate.
     */
    public void clear(){
        tabFragment=null;
        args=null;
        view = null;
        recyclerView=null;
        alphaAdapter = null;
        scaleInAnimationAdapter = null;
        layoutManager=null;
        llm=null;
        swipeRefreshLayout = null;
        adapter = null;

        USER_ID = "";
        myLanguageJson = "";
        lastDate = "";
        keyValue=null;
        db_key_value=null;
        language = null;
        mList= null;
        tempList= null;
        list_count = 0;
        mIsLastItem = false;

        db = null;
        query = null;

        count = 0;
        ent=null;
        ent_2 = null;
        value="";
        status="";
        detailed = false;
        game_datetime="";

        smoothScroller = null;
        selectedItemEn = "";

        itemListPosition = 0;

        drawable = null;
        drawable2 = null;

        adRequest = null;

        // Cancels the pending load timer so its onFinish does not call entList after the view is
        // gone; an exception from a null timer is swallowed.
        try{
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        }catch (Exception e){}
    }
}

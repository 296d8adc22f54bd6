/*
 * Shows the fixtures of one game day and season as a paged, pull-to-refresh list read from the
 * Firestore "artikel" collection. onCreateView builds the list and fills it with five loader rows
 * through dataReload. Then onStart or the scroll listener calls send, whose timer runs entList(1)
 * to fetch the next fifty documents older than the lastDate cursor, and fireResponse turns each
 * document into an Ent row for the NewsAdapter. Once a loaded match has status LIVE, a snapshot
 * listener updates rows in place, and a removal makes entList(2) fetch documents newer than
 * firstDate. The request_starter flag keeps at most one query in flight, and clear drops the state
 * when the view or fragment goes away.
 */
package sim.bb.tech.ssasxth.Fragment.TodayFixtures;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.Fixture;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.LanguageMapper;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.ui.MainActivity;

/**
 * Implements OnRefreshListener so that a pull on the SwipeRefreshLayout reaches onRefresh.
 */
public class FragToday extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = FragToday.class.getName();

    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;
    private String USER_ID = "";
    private String languageJson = "";
    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer_1 = null;
    private CountDownTimer countDownTimer2 = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    private Language language = null;
    /**
     * Rows shown by the adapter, built fresh in dataReload; its size is read after adapter calls
     * to find the end of the list and the last row.
     */
    private ArrayList<Ent> mList = null;
    private ArrayList<Ent> tempList = null;
    /**
     * Counts pages that brought at least one row; zero means the first page is still pending,
     * which makes onStart fetch and makes fireResponse fill loader rows instead of appending.
     */
    private int list_count = 0;

    private int dy_position = 0;
    private int internal_dy = 0;
    private int signal_count = 0;
    /**
     * Set only when a page leaves the list empty; while set, scrolling to the bottom no longer
     * asks for more.
     */
    protected boolean mIsLastItem = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;
    private int count = 0;
    private int itemListPosition = 0;
    private int added = 0;
    private int modified = 0;
    private int removed = 0;
    private Ent ent = null;
    private Ent ent_2 = null;
    private String value = "";
    private String status = "";
    private String gameDate = "";
    private String created = "";
    private String selectedItemEn = "";
    /**
     * Paging cursor for type 1 queries: the created value of the last document of the latest page,
     * starting at the start of the lateDateFx day.
     */
    private String lastDate = "";
    private String lateDateFx = "";
    /**
     * Created value of the newest known document; type 2 queries fetch what came after it, and an
     * empty value means nothing has arrived yet.
     */
    private String firstDate = "";
    private boolean detailed = false;
    private boolean detailed_2 = false;
    private boolean docListener = false;
    private ListenerRegistration liveRegistration = null;
    /**
     * Gate for entList: true while no query is in flight.
     */
    private boolean request_starter = false;
    private View view = null;
    private RecyclerView.SmoothScroller smoothScroller = null;
    private Drawable drawable = null;
    private Drawable drawable2 = null;
    private LanguageMapper languageMapper = null;
    private int mode = 0;
    private int globalApiCount = 0;

    /**
     * Static, so it is shared by every instance and rebuilt after each ad row.
     */
    public static AdRequest adRequest = null;
    private static Bundle args = null;
    private static FragToday tabFragment = null;
    /**
     * Puts both date strings into a new arguments Bundle; onCreate reads them back, so the
     * fragment must be made here or have the same keys. The static tabFragment and args are
     * overwritten on each call.
     */
    public static FragToday newInstance(String lastDate, String gameDate) {
        tabFragment = new FragToday();
        try {
            args = new Bundle();
            args.putString("lastDate",lastDate);
            args.putString("gameDate",gameDate);
            tabFragment.setArguments(args);
        }catch(Exception e){}

        return tabFragment;
    }

    private ProgressBar progressBar = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        lateDateFx = getArguments().getString("lastDate");
        gameDate = getArguments().getString("gameDate");
        try {
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);
        }catch(Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        view = layoutInflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        progressBar = view.findViewById(R.id.progressbar);
        // Tints the loading spinner green with SRC_IN, so only its shape keeps its own pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor( R.color.light_green), PorterDuff.Mode.SRC_IN );
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        // A scroller that places its target row at the top of the list instead of the nearest
        // edge.
        smoothScroller = new LinearSmoothScroller(getActivity()){
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START ;
            }
        };

        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack.
        db = FirebaseFirestore.getInstance();
        // Read again because clear sets gameDate to null.
        gameDate = getArguments().getString("gameDate");
        try {
            language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class);
        }catch(Exception e){}
        // Only resets the list to loader rows and opens the gate; the fetch itself starts in
        // onStart, since list_count is now zero.
        dataReload();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    llm  = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!mIsLastItem) {
                        // load the next page once the last item is fully visible
                        if (mList.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
                            // This can fire on every scroll event at the bottom, and each call
                            // starts a timer, but the request_starter gate in entList lets only
                            // one query run at a time.
                            send(1000);
                        }
                    }
                }catch(Exception e){}

            }
        });

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        try {
            dataReload();
            entList(1);
        }catch(Exception e){}
        try {
            progressBar.setVisibility(View.VISIBLE);
        }catch(Exception e){}
    }

    /**
     * Reads the stored search category, but keeps the old selectedItemEn when its English value is
     * empty. It then resets paging and shows five loader rows in a new adapter.
     */
    public void dataReload(){

        try {
            db_key_value = new db_key_value();
            languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);
            if(!languageMapper.getEn().equalsIgnoreCase("")) {
                selectedItemEn = languageMapper.getEn();
            }
        }catch(Exception e){}

        try {
            list_count = 0;
            // created is compared as a string, so the first page takes documents whose created
            // sorts before this value.
            lastDate = lateDateFx+" 00:00:00";
            firstDate = "";
            mList = new ArrayList<Ent>();
            // placeholder loader rows
            for(int i=0;i<5;i++) {
                mList.add(new Ent(2));
            }
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);

            request_starter = true;
            // The first ad row of the list uses this request.
            adRequest = new AdRequest.Builder().build();
        }catch(Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        if(list_count==0) {
            send(1000);
        }

        if(docListener) {
            registerDocListener();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The live listener goes with this page, not only with its activity; onStart adds it
        // again while docListener is set.
        if (liveRegistration != null) liveRegistration.remove();
    }

    /**
     * Watches up to fifty LIVE documents. Tying the listener to the activity also stops it with
     * that activity, and each call replaces liveRegistration. The first snapshot reports every
     * document as ADDED, which falls to the default case and changes nothing.
     */
    public void registerDocListener(){
        try {
            liveRegistration = db.collection("artikel")
                    .whereEqualTo("status", "LIVE")
                    .limit(50L)
                    .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
                            if (e != null) {
                                return;
                            }
                            // Counters are per snapshot, so a removal counted earlier does not
                            // trigger a reload again.
                            added = 0;
                            modified = 0;
                            removed = 0;


                            for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
                                switch (change.getType()) {
                                    case MODIFIED:{//fixture
                                        modified++;
                                        // Only rows already in the list are updated; a modified
                                        // match that was never loaded is ignored.
                                        int itemListPosition = getItemListPosition(change.getDocument().getId());
                                        if(itemListPosition>-1) {
                                            // A missing or null "detailed" field counts as false,
                                            // which picks row type 3.
                                            detailed_2 = Boolean.TRUE.equals(change.getDocument().getBoolean("detailed"));
                                            if (detailed_2) {
                                                ent_2 = new Ent(change.getDocument().getId(), 4, language, change.getDocument().toObject(Fixture.class));
                                            } else {
                                                ent_2 = new Ent(change.getDocument().getId(), 3, language, change.getDocument().toObject(Fixture.class));
                                            }
                                            adapter.updateListItem(ent_2, itemListPosition, 3);

                                        }
                                        break;
                                    }
                                    case REMOVED:{
                                        removed++;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }


                            if(removed>=1){
                                // Fetches documents newer than firstDate; if a query is already
                                // running, the gate in entList drops this call.
                                entList(2);
                            }

                        }
                    });
        }catch(Exception e){}
    }

    /**
     * The tick interval of 1000 ms is unused, since only onFinish acts: send(1000) runs entList(1)
     * one second later on the main thread. Only the latest timer is kept, and clear can cancel it.
     */
    public void send(final int delay) {
        countDownTimer = new CountDownTimer(delay, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                entList(1);
            }
        }.start();
    }


    /**
     * query_type 1 fetches the next older page, and 2 fetches documents newer than firstDate. Each
     * query is built from the current cursors when it runs.
     */
    public void entList(int query_type) {
        try {
            if(request_starter) {
                // One request at a time: scroll events that come before its answer start no
                // second query on the same cursor; the answer, or a failure, opens the gate again.
                request_starter = false;

                if (query_type == 1) {
                    // Three equality filters, plus a range and order on created, need a matching
                    // composite index in Firestore.
                    query = db.collection("artikel")
                            .whereEqualTo("game_date", gameDate)
                            .whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true)
                            .whereLessThan("created", lastDate)
                            .orderBy("created", Query.Direction.DESCENDING)
                            .limit(50L);
                } else if (query_type == 2) {
                    // Ascending order returns the documents just after firstDate first, up to
                    // fifty.
                    query = db.collection("artikel")
                            .whereEqualTo("game_date", gameDate)
                            .whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true)
                            .whereGreaterThan("created", firstDate)
                            .orderBy("created", Query.Direction.ASCENDING)
                            .limit(50L);
                }

                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // fireResponse runs while the gate is still closed, so a scroll event
                            // it causes cannot start a query on the old cursor.
                            fireResponse(query_type, null, task);
                            request_starter = true;
                        } else {
                            // A failed page lets the next scroll, start or refresh ask again.
                            request_starter = true;
                            // A failed task gets its toast from the failure listener below.
                            if (query_type == 1 && getActivity() != null && task.isCanceled()) {
                                Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only the paging query shows the connectivity toast, and only while the
                        // user is still on the screen; a type 2 refresh fails silently.
                        if (query_type == 1 && getActivity() != null) {
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                        }

                    }
                });


                // Runs as soon as the query is issued, so the pull spinner stops before results
                // arrive; the progressBar covers the wait until fireResponse hides it.
                swipeRefreshLayout.setRefreshing(false);
            }
        }catch(Exception e){}
    }

    /**
     * Reads the documents from task.getResult(). Type 1 appends a page, with ad rows and a closing
     * row, and moves the cursors; type 2 merges newer MR documents into the list.
     */
    public void fireResponse(int queryType, QuerySnapshot querySnapshot, Task<QuerySnapshot> task){
        try {
            if(queryType==1) {
                adapter = (NewsAdapter) recyclerView.getAdapter();

                tempList = new ArrayList<>();

                // count is the next loader row to fill; globalApiCount counts documents in this
                // page, so ad placement restarts with each page.
                count = 0;
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    // Only types MR and NP make rows, yet every document still moves the cursor
                    // and the ad count. A document without "type" throws here, and the outer catch
                    // then ends the whole page.
                    value = document.getString("type");

                    if (value.equalsIgnoreCase("MR")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }

                        // The first LIVE match starts the live listener once; docListener stays
                        // set, so onStart registers it again after a stop.
                        if (!docListener) {
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }

                    } else if (value.equalsIgnoreCase("NP")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));


                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }

                    }

                    if (ent != null) {

                        // the first results replace the placeholder loader rows
                        if (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                            adapter.updateListItem(ent, count, 1);
                            count++;
                        } else {
                            adapter.addListItem(ent,mList.size());
                        }
                        tempList.add(ent);

                    }


                    try {
                        // With descending order, lastDate ends at the oldest created on this page,
                        // which is where the next page starts. firstDate is set only while empty,
                        // so it keeps the newest document. A missing created is skipped by the
                        // inner catch.
                        created = document.getString("created");
                        if(!created.equalsIgnoreCase("")){
                            lastDate = created;
                        }
                        if(firstDate.equalsIgnoreCase("")){
                            firstDate = created;
                        }
                    }catch(Exception e){}

                    globalApiCount++;
                    // The tenth, twentieth and later documents give mode 0, so 23 documents give
                    // ad rows after the tenth and twentieth.
                    mode = globalApiCount % 10;

                    // an ad row after every tenth result
                    if(mode==0) {
                        try {
                            // An ad row needs both the global ad flag and a built request; a new
                            // request is built each time, so no two ad rows share one.
                            if (MainActivity.adCustomFlag) {
                                if (adRequest != null) {
                                    adapter.addListItem(new Ent(9, adRequest),mList.size());
                                }
                            }
                        }catch(Exception e){}

                        try {
                            adRequest = null;
                            adRequest = new AdRequest.Builder().build();
                        }catch(Exception e){}
                    }

                }

                if (mList.size() > 0) {
                    // A page with fewer than ten documents gets its closing row through
                    // addListItemLimited; a fuller page uses addListItem.
                    if(globalApiCount<10) {
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    }else{
                        adapter.addListItem(new Ent(1), mList.size());
                    }

                    try{progressBar.setVisibility(View.GONE);}catch(Exception ee){}
                }

                // The first page drops the placeholder rows it did not fill (all of them when it is
                // empty), so none stays in the list as a fake row.
                while (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                    adapter.removeListItem(count, 2);
                }
                if (mList.size() == 0) {
                    mIsLastItem = true;
                }

                // A page with no rows removes the last row again and leaves list_count as it was.
                // A page with rows raises list_count, so later pages append instead of filling
                // loader rows.
                if (tempList.size() <= 0) {
                    adapter.removeListItem(mList.size()-1, 1);
                } else {
                    list_count++;
                }
            }else if(queryType==2) {
                // Only MR documents are handled here. No ad or closing rows are added, and
                // globalApiCount is reset without being used.
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");
                    if (value.equalsIgnoreCase("MR")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }

                        if (!docListener) {
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }


                        if (ent != null) {
                            // A known match is replaced where it stands; an unknown one goes to
                            // the adapter with position 0 and mode 2.
                            int itemListPosition = getItemListPosition(document.getId());
                            if(itemListPosition>-1) {
                                adapter.updateListItem(ent, itemListPosition, 3);
                            }else{
                                adapter.updateListItem(ent, 0, 2);
                            }
                        }


                        try {
                            created = document.getString("created");
                            if(!created.equalsIgnoreCase("")){
                                // Ascending order leaves firstDate at the newest created, so the
                                // next type 2 query starts after it.
                                firstDate = created;
                            }
                        }catch(Exception e){

                        }
                    }
                }
            }

        }catch(Exception e){}
    }

    /**
     * Linear scan that matches document ids without regard to case. An exception on any row, such
     * as a null id, ends the scan with -1, and so does a null mList.
     */
    public int getItemListPosition(String document_id){
        try{
            int size = mList.size();
            for(int i=0;i<size;i++){
                if(mList.get(i).getDocument_id().equalsIgnoreCase(document_id)){
                    return i;
                }
            }
        }catch(Exception e){}
        return -1;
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
     * Resets the static tabFragment, args and adRequest, which all instances share. docListener,
     * request_starter, firstDate and lateDateFx are kept, so a rebuilt view can page again from
     * the same day and re-register the live listener.
     */
    public void clear(){
        tabFragment = null;
        args = null;
        view = null;
        recyclerView = null;
        layoutManager = null;
        llm = null;
        swipeRefreshLayout = null;
        adapter = null;
        USER_ID = "";
        languageJson = "";
        keyValue = null;
        db_key_value = null;
        language = null;
        mList = null;
        tempList = null;
        list_count = 0;
        mIsLastItem = false;
        db = null;
        query = null;
        count = 0;
        ent = null;
        ent_2 = null;
        value = "";
        status = "";
        detailed = false;
        detailed_2 = false;
        smoothScroller = null;
        selectedItemEn = "";
        itemListPosition = 0;
        drawable = null;
        drawable2 = null;
        gameDate = null;
        lastDate = "";
        created = "";
        adRequest = null;
        added = 0;
        modified = 0;
        removed = 0;

        try {
            // Cancels the pending send timer, so no fetch fires after the view is gone; a null
            // timer throws, and the catch swallows it.
            countDownTimer.cancel();
            countDownTimer = null;

            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        }catch(Exception e){}
    }

}

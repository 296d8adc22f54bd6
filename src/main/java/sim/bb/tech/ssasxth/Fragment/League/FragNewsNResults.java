/*
 * Shows a paged feed of Firestore "artikel" documents in a RecyclerView and keeps live match rows
 * up to date. dataReload fills the list with placeholder rows and resets the paging cursors.
 * onStart schedules the first page. Later pages load when the user scrolls to the end or pulls to
 * refresh, and entList lets only one query run at a time. fireResponse turns each document into a
 * typed Ent row and inserts ad and footer rows. Once a "MR" document with status LIVE arrives, a
 * snapshot listener updates the matching rows in place, and any removal triggers a fetch of
 * articles newer than firstDate.
 */
package sim.bb.tech.ssasxth.Fragment.League;

import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.annotation.Nullable;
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
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Article;
import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Domain.Fixture;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.LanguageMapper;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MainActivity;

/**
 * Acts as its own swipe-refresh listener, so a pull gesture lands in onRefresh.
 */
public class FragNewsNResults extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "sim.bb.tech.ssasxth.Fragment.League.FragNewsNResults";
    /**
     * Static, so it holds the most recent instance built by newInstance and is shared by every
     * instance until clear() sets it back to null.
     */
    private static FragNewsNResults tabFragment = null;
    private static Bundle args;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;
    private String USER_ID = "";
    private String myLanguageJson = "";
    /**
     * Paging cursors on the "created" field: lastDate is the oldest value seen, used by type-1
     * queries, and firstDate is the newest, used by type-2 queries.
     */
    private String lastDate = "";
    private String firstDate = "";
    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer_1 = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    private Language language = null;
    private ArrayList<Ent> mList = null;
    private ArrayList<Ent> tempList = null;
    /**
     * Counts type-1 responses that yielded at least one row; while it is 0, the ten placeholder
     * rows are still waiting to be overwritten and onStart schedules a first load.
     */
    private int list_count = 0;
    private int dy_position = 0;
    private int internal_dy = 0;
    private int signal_count = 0;
    /**
     * Set only when a type-1 response leaves mList empty; while true, scrolling no longer requests
     * pages.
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
    private String created = "";
    private boolean detailed = false;
    private boolean detailed_2 = false;

    /**
     * Becomes true once the live listener is registered from fireResponse, so onStart re-registers
     * it after the activity comes back.
     */
    private boolean docListener = false;
    /**
     * Acts as a single-request gate: entList clears it before querying and the completion callback
     * sets it again.
     */
    private boolean request_starter = false;

    private Typeface typeface = null;
    private View view = null;
    private String selectedItemEn = "";

    private RecyclerView.SmoothScroller smoothScroller = null;
    private Drawable drawable = null;
    private Drawable drawable2 = null;

    private LanguageMapper languageMapper = null;

    private int mode = 0;
    /**
     * Number of documents read in the current response; used for the ad cadence and to pick the
     * footer variant.
     */
    private int globalApiCount = 0;

    private ProgressBar progressBar = null;
    private SharedPreferences prefs = null;
    private boolean imgBoolean = false;
    private boolean imgBoolean2 = false;
    private boolean imgDownload = false;
    private String image_name = null;
    private Article article = null;

    private FirebaseStorage storage = FirebaseStorage.getInstance();
    private StorageReference storageRef = null;

    /**
     * Every call replaces the static instance and attaches a fresh empty argument bundle.
     */
    public static FragNewsNResults newInstance() {
        tabFragment = new FragNewsNResults();
        try{
            args = new Bundle();
            tabFragment.setArguments(args);
        }catch (Exception e){}
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storageRef = storage.getReference();
        try{
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            myLanguageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(myLanguageJson, Language.class);
        }catch (Exception e){}
        try{
            prefs = getActivity().getSharedPreferences("key",Context.MODE_PRIVATE);
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        swipeRefreshLayout.setOnRefreshListener(this);
        typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack.
        db = FirebaseFirestore.getInstance();
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        prefs = getActivity().getSharedPreferences("key",Context.MODE_PRIVATE);
        try{ language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class); }catch (Exception e){}
        // Runs before the scroll listener is attached, so the adapter and placeholder rows exist
        // before any scroll callback can read mList.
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
                    if(!mIsLastItem){
                        // Fires when the last row is fully visible: with 11 rows and the last
                        // completely visible index at 10, 11 == 10 + 1 and page 2 is requested. An
                        // empty list with no visible row also matches, since -1 + 1 == 0.
                        if(mList.size() == llm.findLastCompletelyVisibleItemPosition()+1){
                            entList(1);
                        }
                    }
                }catch (Exception e){}
            }
        });
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        try{
            dataReload();
            entList(1);
        }catch (Exception e){}
        try{
            progressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){}
    }

    /**
     * Rebuilds all paging state and installs a new adapter. Any rows shown before are replaced by
     * ten placeholders until the next type-1 response fills them.
     */
    public void dataReload() {
        try{
            db_key_value = new db_key_value();
            languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);
            // If the stored category has an empty English value, or cannot be read, the previous
            // selectedItemEn is kept.
            if(!languageMapper.getEn().equalsIgnoreCase("")){
                selectedItemEn = languageMapper.getEn();
            }
        }catch (Exception e){}
        try{
            list_count = 0;
            // Starting the cursor at the current GMT time makes the first type-1 query return the
            // newest articles created before now.
            lastDate = TimeFormat.getInstance().getCurrentGMT();
            firstDate = "";
            mList = new ArrayList<Ent>();
            // placeholder loader rows until the first page arrives
            for (int i = 0; i < 10; i++) {
                mList.add(new Ent(2));
            }
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            // Opening the gate here is what allows the first entList call after a reload to run.
            request_starter = true;
            adRequest = new AdRequest.Builder().build();
        }catch (Exception e){}
    }

    /**
     * Static and shared by all instances; fireResponse uses the current request for an ad row and
     * then builds a new one.
     */
    public static AdRequest adRequest = null;

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so the placeholders exist. The one-second delay goes
        // through send, and a list that has already loaded a page is not fetched again on restart.
        if(list_count==0){
            send(1000);
        }
        // The snapshot listener is bound to the activity, and Firestore removes activity-scoped
        // listeners when that activity stops, so it must be added again here.
        if(docListener){
            registerDocListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Watches up to 50 LIVE articles from any category. Modified documents refresh only rows
     * already present in mList. Any removal requests newer articles through entList(2), which
     * still needs the request gate to be open.
     */
    public void registerDocListener(){
        try{
            db.collection("artikel")
                    .whereEqualTo("status", "LIVE")
                    .limit(50)
                    .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshots,
                                            @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                return;
                            }
                            added = 0;
                            modified = 0;
                            removed = 0;
                            // Only MODIFIED and REMOVED changes are handled by the switch; added
                            // documents leave the list unchanged.
                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                switch (dc.getType()) {
                                    case MODIFIED:
                                    {
                                        try{
                                            modified++;
                                            // A document that is not in the list returns -1 and is
                                            // ignored; a row that is found gets rebuilt with type
                                            // code 4 or 3 depending on its "detailed" flag.
                                            int itemListPosition = getItemListPosition(dc.getDocument().getId());
                                            if(itemListPosition > -1){
                                                detailed_2 = Boolean.TRUE.equals(dc.getDocument().getBoolean("detailed"));
                                                if (detailed_2) {
                                                    ent_2 = new Ent(dc.getDocument().getId(), 4, language, dc.getDocument().toObject(Fixture.class));
                                                } else {
                                                    ent_2 = new Ent(dc.getDocument().getId(), 3, language, dc.getDocument().toObject(Fixture.class));
                                                }
                                                adapter.updateListItem(ent_2, itemListPosition, 3);
                                            }
                                        }catch (Exception exc){}
                                        break;
                                    }
                                    case REMOVED:
                                    {
                                        removed++;
                                        break;
                                    }
                                }
                            }
                            // The counters are reset at the start of each event, so this checks
                            // removals in the current event only.
                            if(removed>=1){
                                entList(2);
                            }
                        }
                    });
        }catch (Exception e){}
    }

    /**
     * The tick interval is irrelevant because onTick does nothing; only onFinish matters, and it
     * issues a type-1 request once the delay ends.
     */
    public void send(int delay){
        countDownTimer = new CountDownTimer(delay, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                entList(1);
            }
        };
        countDownTimer.start();
    }

    /**
     * Fetches one page of articles. request_starter lets only one request run at a time: it is
     * cleared here and set again when the response arrives, successful or not. Type 1 pages
     * backwards from lastDate, newest first, 10 at a time. Type 2 fetches up to 10 articles newer
     * than firstDate, oldest first. Type 2 skips the season filter.
     */
    public void entList(int query_type) {
        try{
            // A call made while a request is in flight returns without doing anything; it is not
            // queued for later.
            if(request_starter){
                request_starter = false;
                if(query_type==1){
                    query = db.collection("artikel")
                            .whereEqualTo("filter", selectedItemEn)
                            .whereEqualTo("active", true)
                            .whereLessThan("created", lastDate)
                            .whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true)
                            .orderBy("created", Query.Direction.DESCENDING)
                            .limit(10);
                }else if(query_type==2){
                    query = db.collection("artikel")
                            .whereEqualTo("filter", selectedItemEn)
                            .whereEqualTo("active", true)
                            .whereEqualTo("permapp.EFB", true)
                            .whereGreaterThan("created", firstDate)
                            .orderBy("created", Query.Direction.ASCENDING)
                            .limit(10);
                }
                // The completion listener runs for both success and failure, so the gate always
                // reopens. The failure listener only adds a toast for type-1 requests.
                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            fireResponse(query_type, null, task);
                            request_starter = true;
                        } else {
                            request_starter = true;
                            // A failed task gets its toast from the failure listener below.
                            if(query_type==1 && getActivity()!=null && task.isCanceled()){
                                Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if(query_type==1 && getActivity()!=null){
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The refresh spinner is stopped as soon as the query is sent, not when the
                // response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        }catch (Exception e){}
    }

    /**
     * Only the task result is read; the snapshots argument is not used. Any exception aborts the
     * rest of the page silently, leaving rows added so far in place.
     */
    public void fireResponse(int query_type, QuerySnapshot snapshots, Task<QuerySnapshot> task) {
        try{
            if(query_type==1){
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<Ent>();
                count = 0;
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");
                    // The "type" field selects the row kind. MR becomes fixture code 3 or 4, TRA
                    // code 5, IMA code 6 with the storage reference, and EXA code 10 or 11. Any
                    // other type produces no row, but it still moves the cursors and counts toward
                    // the ad cadence.
                    if(value.equalsIgnoreCase("MR")){
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }
                        // The first LIVE match result seen turns the live listener on, and
                        // docListener keeps it from being registered twice.
                        if(!docListener){
                            status = document.getString("status");
                            if(status.equalsIgnoreCase("LIVE")){
                                registerDocListener();
                                docListener = true;
                            }
                        }
                    }else if(value.equalsIgnoreCase("TRA")){
                        ent = new Ent(document.getId(), 5, language, document.toObject(Article.class));
                    }else if(value.equalsIgnoreCase("IMA")){
                        article = document.toObject(Article.class);
                        ent = new Ent(document.getId(), 6, language, storageRef, article);
                    }else if(value.equalsIgnoreCase("EXA")){
                        article = document.toObject(Article.class);
                        try{
                            imgBoolean = false;
                            imgBoolean2 = false;
                            imgDownload = false;
                            // The image row (code 11) needs three things: a non-null image name, a
                            // non-empty image name and the "img_dwn" preference set. A null name
                            // throws at the isEmpty-style check, is caught, and leaves imgBoolean2
                            // false, so the text row (code 10) is used.
                            if(prefs.getBoolean("img_dwn",false)==true){
                                imgDownload = true;
                            }
                            image_name = article.getImage_name();
                            if(image_name!=null){
                                imgBoolean = true;
                            }
                            if(!image_name.equalsIgnoreCase("")){
                                imgBoolean2 = true;
                            }
                        }catch (Exception e){}
                        if(imgBoolean&&imgBoolean2&&imgDownload){
                            ent = new Ent(document.getId(), 11, language, storageRef, article);
                        }else{
                            ent = new Ent(document.getId(), 10, language, article);
                        }
                    }
                    if(ent!=null){
                        // On the first page, rows overwrite placeholder slots 0 to 9 in arrival
                        // order, for example the third row replaces slot 2. Later pages append at
                        // the end of mList.
                        if(list_count==0 && count<10){
                            adapter.updateListItem(ent,count,1);
                            count++;
                        }else{
                            adapter.addListItem(ent,mList.size());
                        }
                        tempList.add(ent);
                    }
                    // Results come newest first, so lastDate ends at the oldest "created" value of
                    // the page, which is where the next page starts. firstDate is set only while
                    // empty, so it captures the first page's newest document.
                    try {
                        created = document.getString("created");
                        if (!created.equalsIgnoreCase("")) {
                            lastDate = created;
                        }
                        if(firstDate.equalsIgnoreCase("")){
                            firstDate = created;
                        }
                    }catch (Exception e){}
                    globalApiCount++;
                    // an ad row after every tenth item
                    mode = globalApiCount % 10;
                    if(mode==0){
                        try {
                            if (MainActivity.adCustomFlag) {
                                if(adRequest!=null){
                                    adapter.addListItem(new Ent(9, adRequest), mList.size());
                                }
                            }
                        }catch (Exception e){}
                        try{
                            adRequest = new AdRequest.Builder().build();
                        }catch (Exception e){}
                    }
                }
                // A short first page leaves the placeholders it did not replace: they are removed.
                if(list_count==0 && count>0){
                    for(int i=9; i>=count; i--) adapter.removeListItem(i, 2);
                }
                // A footer row follows each non-empty page; a page with fewer than 10 documents
                // gets the limited variant.
                if(mList.size()>0){
                    if(globalApiCount < 10){
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    }else{
                        adapter.addListItem(new Ent(1), mList.size());
                    }
                    try{
                        progressBar.setVisibility(View.GONE);
                    }catch (Exception e){}
                }
                // An empty list after a type-1 response marks the feed as finished for scrolling.
                if(mList.size()==0){
                    mIsLastItem=true;
                }
                // A page that yielded no rows removes the last row, using mode 1.
                if(tempList.size()>0){
                    list_count++;
                }else{
                    if(query_type==1){
                        adapter.removeListItem(mList.size()-1,1);
                    }
                }
            }else if(query_type==2){
                // Only MR documents are handled here. Results arrive oldest first, so firstDate
                // advances to the newest "created" value read and the next type-2 query starts
                // after it.
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");
                    if(value.equalsIgnoreCase("MR")){
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }
                        if(!docListener){
                            status = document.getString("status");
                            if(status.equalsIgnoreCase("LIVE")){
                                registerDocListener();
                                docListener = true;
                            }
                        }

                        // A fixture already in the list is updated in place; otherwise it goes in
                        // at position 0 with mode 2.
                        if(ent!=null){
                            int itemListPosition = getItemListPosition(document.getId());
                            if(itemListPosition > -1){
                                adapter.updateListItem(ent, itemListPosition, 3);
                            }else{
                                adapter.updateListItem(ent, 0,2);
                            }
                        }

                        try {
                            created = document.getString("created");
                            if (!created.equalsIgnoreCase("")) {
                                firstDate = created;
                            }
                        }catch (Exception e){}
                    }
                }
            }

        }catch (Exception e){}
    }

    /**
     * Linear scan that returns the first row whose document id matches, ignoring case. It returns
     * -1 when nothing matches, when mList is null, or when any row throws while its id is
     * compared, since the catch ends the scan.
     */
    public int getItemListPosition(String fixture_id){
        try{
            int listSize = mList.size();
            for (int i=0; i < listSize; i++) {
                if(mList.get(i).getDocument_id().equalsIgnoreCase(fixture_id)){
                    return i;
                }
            }
        }catch (Exception e){}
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
     * Resets the static instance, the static ad request and the per-view state. db, storage,
     * storageRef and prefs become null here and are recreated in onCreateView. docListener and
     * request_starter are not reset.
     */
    public void clear(){
        try{
            tabFragment = null;
            args = null;
            view=null;
            recyclerView=null;
            layoutManager=null;
            llm=null;
            swipeRefreshLayout=null;
            adapter=null;
            USER_ID="";
            myLanguageJson="";
            lastDate="";
            keyValue=null;
            db_key_value=null;
            language=null;
            mList=null;
            tempList=null;
            list_count=0;
            mIsLastItem = false;
            db=null;
            query=null;
            count=0;
            ent=null;
            ent_2=null;
            value="";
            status="";
            detailed=false;
            detailed_2=false;
            created="";
            smoothScroller=null;
            selectedItemEn="";
            itemListPosition=0;
            drawable=null;
            drawable2=null;
            adRequest=null;
        }catch (Exception e){}
        added=0;
        modified=0;
        removed=0;
        try{
            prefs=null;
            imgBoolean = false;
            imgBoolean2 = false;
            imgDownload = false;
            image_name = null;
            article=null;
            storage = null;
            storageRef = null;
        }catch (Exception e){}
        // Cancelling countDownTimer stops a pending delayed entList(1). If it was never started,
        // the exception ends this block.
        try{
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        }catch (Exception e){}
    }
}

/*
 * Shows a team's documents from the Firestore collection "artikel" as a list that loads older
 * pages as the user scrolls. dataReload fills the list with ten placeholder rows and opens the
 * request gate. onStart schedules the first page through send. entList runs one query at a time
 * and passes its result to fireResponse, which fills the placeholders, adds rows, ad rows and a
 * closing row, and moves the created-date cursors lastDate and firstDate. A page that holds a LIVE
 * document turns on a snapshot listener, which updates matching rows in place and asks for newer
 * entries after removals.
 */
package sim.bb.tech.ssasxth.Fragment.MyTeam;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.google.firebase.firestore.ListenerRegistration;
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
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MainActivity;

/**
 * The query callbacks, the scroll listener and the live listener all share the fields below;
 * clear() resets most of them when the view or the fragment goes away.
 */
public class FragResults extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static FragResults tabFragment;
    private static Bundle args;
    private View view;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;
    private String USER_ID = "";
    private String languageJson = "";
    /**
     * Cursor for query type 1, where each page asks for created values strictly below it.
     * dataReload sets it to the current GMT time, and fireResponse moves it to each document's
     * created value.
     */
    private String lastDate = "";
    /**
     * Cursor for query type 2, holding the newest created value seen. It stays empty after
     * dataReload until the first document with a created field arrives.
     */
    private String firstDate = "";
    private String team = "";
    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer_1 = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    private Language language = null;
    private ArrayList<Ent> mList = null;
    private ArrayList<Ent> tempList = null;
    /**
     * Counts type-1 pages since the last reload that produced at least one entry; while it is 0,
     * results fill the placeholder rows and onStart may request again.
     */
    private int list_count = 0;
    private int dy_position = 0;
    private int internal_dy = 0;
    private int signal_count = 0;
    /**
     * Set when fireResponse leaves the list empty; while set, the scroll listener no longer asks
     * for more pages.
     */
    protected boolean mIsLastItem = false;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;
    private int count = 0; //item count for updating
    private int itemListPosition = 0;
    private int added = 0;
    private int modified = 0;
    private int removed = 0;
    private Ent ent = null;
    private Ent ent_2 = null;
    private String value = "";
    private String status = "";
    private String created = "";
    private boolean detailed = false; //to check fixture contains detailed info or not
    private boolean detailed_2 = false; //to check fixture contains detailed info or not
    /**
     * Becomes true the first time a page holds a LIVE fixture. clear() does not reset it, so
     * onStart registers the live listener again on later starts.
     */
    private boolean docListener = false;
    private ListenerRegistration liveRegistration = null;
    /**
     * False until dataReload runs, so entList does nothing before the list and adapter exist.
     */
    private boolean request_starter = false;
    private Typeface typeface = null;
    private RecyclerView.SmoothScroller smoothScroller = null;
    private Drawable drawable = null;
    private Drawable drawable2 = null;
    public static AdRequest adRequest;
    private int mode = 0;
    /**
     * Counts the documents read in the current response. Every tenth one is followed by an ad row,
     * and a count under 10 makes the closing row go through addListItemLimited.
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
     * Builds a fresh fragment with the team stored under "Team", which onCreate reads back. The
     * instance and the bundle are also kept in static fields until clear() runs.
     */
    public static FragResults newInstance(String team){
        tabFragment = new FragResults();
        try {
            args = new Bundle();
            args.putString("Team", team);
            tabFragment.setArguments(args);
        }catch (Exception e){}
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle set by newInstance; team feeds the bthteams_array filter of both
        // queries.
        team = getArguments().getString("Team");
        storageRef = storage.getReference();
        try {
            db_key_value = new db_key_value();
            // The user id and language come from the key-value store. Gson parses the language
            // from JSON, and it is passed into every Ent built for a fixture or article. Any
            // failure leaves the field defaults.
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);
        }catch (Exception e){}
        try {
            // These preferences are read later for the img_dwn flag that decides how EXA articles
            // are shown.
            prefs = this.getActivity().getSharedPreferences(
                    "key", Context.MODE_PRIVATE);
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        // A scroller that snaps its target row to the top of the list; clear() nulls it.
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
        prefs = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
        try {
            // clear() also nulls language, so it is parsed again here for the rows this view will
            // build.
            language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class);
        }catch (Exception e){}
        // Must run before the scroll listener and onStart's send, because it creates mList and the
        // adapter and opens the request gate.
        dataReload();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!mIsLastItem) {
                        // The bottom row is on screen when the last fully visible index plus one
                        // equals the list size. For example, with 21 rows and row 20 fully
                        // visible, the next older page is requested. The gate in entList drops
                        // repeat calls while a query is running.
                        if (mList.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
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
        // Resets the list and cursors, then asks for the newest page at once. dataReload reopens
        // the gate, so this request goes out even if an earlier one has not completed.
        swipeRefreshLayout.setRefreshing(true);
        try {
            dataReload();
            entList(1);
        }catch (Exception e){}
        try {
            progressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){}
    }

    /**
     * Starts paging over: lastDate becomes now, firstDate empties, and ten type-2 entries stand in
     * as placeholders until fireResponse replaces or removes them. A new adapter wraps the new
     * list, and a fresh AdRequest is ready for the first ad row.
     */
    public void dataReload(){
        try {
            list_count = 0;
            lastDate = TimeFormat.getInstance().getCurrentGMT();
            firstDate = "";
            mList = new ArrayList<>();
            for (int i = 0 ; i < 10 ; i++){
                mList.add(new Ent(2));
            }
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            request_starter = true;
            adRequest = new AdRequest.Builder().build();
        }catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once a page with entries has arrived, nothing is requested here. Before that, each start
        // asks again after one second.
        if (list_count == 0) {
            send(1000);
        }
        if (docListener){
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
     * Watches up to 50 LIVE documents in the whole collection, with no team filter, and is tied to
     * the activity as well. A MODIFIED change is rebuilt into a fixture row and replaces the row
     * with the same document id, if there is one. ADDED changes fall through the switch. Any
     * removal in a snapshot triggers a type-2 query.
     */
    public void registerDocListener(){
        try {
            Query query = db.collection("artikel").whereEqualTo("status", "LIVE").limit(50);
            // The listener is removed when this page stops (onStop) or its activity does.
            // onStart registers it again when docListener is set.
            liveRegistration = query.addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        return;
                    }
                    // Reset for each snapshot; only removed decides anything after the loop.
                    added = 0;
                    modified = 0;
                    removed = 0;
                    for (DocumentChange dc : snapshot.getDocumentChanges()) {
                        switch (dc.getType()) {
                            case MODIFIED:
                                try {
                                    modified++;
                                    int itemListPosition = getItemListPosition(dc.getDocument().getId());
                                    if (itemListPosition > -1){
                                        detailed_2 = Boolean.TRUE.equals(dc.getDocument().getBoolean("detailed")); //to check fixture contains detailed info or not
                                        if (detailed_2){
                                            ent_2 = new Ent(dc.getDocument().getId(),4, language, dc.getDocument().toObject(Fixture.class));
                                        } else {
                                            ent_2 = new Ent(dc.getDocument().getId(),3, language, dc.getDocument().toObject(Fixture.class));
                                        }
                                        // Uses the same in-place update mode that fireResponse
                                        // uses for ids already in the list.
                                        adapter.updateListItem(ent_2,itemListPosition, 3);
                                    }
                                }catch (Exception fragE){}
                                break;
                            case REMOVED:
                                removed++;
                                break;
                        }
                    }
                    if (removed >= 1){
                        // A removal is answered by asking for entries newer than firstDate rather
                        // than by dropping a row. That request runs only if no other query holds
                        // the gate.
                        entList(2);
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Delays the request by delay milliseconds with a timer whose ticks do nothing; for example,
     * send(1000) calls entList(1) after about one second. The timer is kept in a field so that
     * clear() can cancel it.
     */
    public void send(int delay) {
        countDownTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                entList(1);
            }
        };
        countDownTimer.start();
    }

    /**
     * Type 1 asks for up to 10 active documents of the current season that list this team and are
     * older than lastDate, newest first. Type 2 asks for up to 10 newer than firstDate, oldest
     * first, without the season filter. Any other type reuses the previous query.
     */
    public void entList(int query_type){
        // request_starter works as a single-flight gate: it is cleared before the query and set
        // again when the query completes, successful or not.
        try {
            if (request_starter) {
                request_starter = false;
                if (query_type == 1){
                    query = db.collection("artikel").whereEqualTo("active", true)
                            .whereLessThan("created", lastDate)
                            .whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true)
                            .whereArrayContains("bthteams_array", team)
                            .orderBy("created", Query.Direction.DESCENDING).limit(10);
                } else if (query_type == 2){
                    query = db.collection("artikel").whereEqualTo("active", true)
                            .whereGreaterThan("created", firstDate)
                            .whereEqualTo("permapp.EFB", true)
                            .whereArrayContains("bthteams_array", team)
                            .orderBy("created", Query.Direction.ASCENDING).limit(10);
                }
                query.get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                // The gate opens only after fireResponse has changed the list and
                                // the cursors, so the next query uses the updated lastDate or
                                // firstDate.
                                if (task.isSuccessful()) {
                                    fireResponse(query_type, null, task);
                                    request_starter = true;
                                } else {
                                    request_starter = true;
                                    // A failed task gets its toast from the failure listener below.
                                    if (query_type == 1 && getActivity() != null && task.isCanceled()) {
                                        Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                                    }
                                    Log.d("TAG", "Error getting documents: ", task.getException());
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.i("ERROR", e.getMessage());
                                // Only failures of the paging query show a toast, and only while
                                // the fragment is attached to an activity.
                                if (query_type == 1 && getActivity() != null) {
                                    Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                // Runs as soon as the query is sent, not when it completes, so the swipe spinner
                // stops before the results arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        }catch (Exception e) {}
    }

    /**
     * Reads the task's result; querySnapshot is not used. Type 1 builds one row per document from
     * its type field. MR becomes a fixture row whose Ent type follows the detailed flag. TRA and
     * IMA become article rows. EXA becomes type 11 with the storage reference only when the image
     * name is non-null and non-empty and img_dwn is on, and type 10 otherwise. Documents of any
     * other type produce no row but still move the cursors and the ad counter.
     */
    public void fireResponse(int query_type, final QuerySnapshot querySnapshot, Task<QuerySnapshot> task){
        try {
            if (query_type == 1) {
                // Takes the adapter installed by the latest dataReload from the view.
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<>();
                count = 0;
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");
                    if (value.equalsIgnoreCase("MR")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed")); //to check fixture contains detailed info or not
                        if (detailed){
                            ent = new Ent(document.getId(),4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(),3, language, document.toObject(Fixture.class));
                        }
                        if (!docListener) { //register the live listener only once
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }
                    } else if (value.equalsIgnoreCase("TRA")) {
                        ent = new Ent(document.getId(), 5, language, document.toObject(Article.class));
                    } else if (value.equalsIgnoreCase("IMA")) {
                        article = document.toObject(Article.class);
                        ent = new Ent(document.getId(), 6, language, storageRef, article);
                    } else if (value.equalsIgnoreCase("EXA")) {
                        article = document.toObject(Article.class);
                        try {
                            imgBoolean = false;
                            imgBoolean2 = false;
                            imgDownload = prefs.getBoolean("img_dwn", false);
                            image_name = article.getImage_name();
                            if (image_name != null) {
                                imgBoolean = true;
                            }
                            // A null image name throws here and is caught with imgBoolean2 still
                            // false, so that article takes type 10.
                            if (!image_name.equalsIgnoreCase("")) {
                                imgBoolean2 = true;
                            }
                        } catch (Exception e) {
                        }
                        if (imgBoolean && imgBoolean2 && imgDownload) {
                            ent = new Ent(document.getId(), 11, language, storageRef, article);
                        } else {
                            ent = new Ent(document.getId(), 10, language, article);
                        }
                    }
                    if (ent != null) {
                        // On the first page after a reload (list_count 0), the first 10 results
                        // replace the 10 placeholders from dataReload() slot by slot, while one is
                        // left at that slot. Any further entries, and all entries on later pages,
                        // are appended at the end of the list.
                        if (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                            adapter.updateListItem(ent, count, 1);
                            count++;
                        } else {
                            adapter.addListItem(ent, mList.size());
                        }
                        tempList.add(ent);
                    }
                    try {
                        // lastDate follows every created value, so after a newest-first page it
                        // holds the oldest. For example, created values C3 > C2 > C1 leave it at
                        // C1, and the next page asks for values below C1. firstDate takes only the
                        // first, newest value, and only while it is empty.
                        created = document.getString("created");
                        if (!created.equalsIgnoreCase("")) {
                            lastDate = created;
                        }
                        if (firstDate.equalsIgnoreCase("")) {
                            firstDate = created;
                        }
                    } catch (Exception e) {
                    }
                    globalApiCount++;
                    // The ad row follows the 10th, 20th and later documents of this response; with
                    // a limit of 10 that means after the last one. It is added only when
                    // MainActivity.adCustomFlag is set, and a new AdRequest is built each time.
                    mode = globalApiCount % 10;
                    if (mode == 0) {
                        //add ad item
                        try {
                            if (MainActivity.adCustomFlag) {
                                if (adRequest != null) {
                                    adapter.addListItem(new Ent(9, adRequest), mList.size());
                                }
                            }
                        } catch (Exception e) {
                        }
                        try {
                            adRequest = new AdRequest.Builder().build();
                        } catch (Exception e) {
                        }
                    }
                }
                // A closing row goes after each page that leaves the list non-empty; a response of
                // fewer than 10 documents uses addListItemLimited for it.
                if (mList.size() > 0) {
                    if (globalApiCount < 10) {
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    } else {
                        adapter.addListItem(new Ent(1), mList.size());
                    }
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
                // The first page drops the placeholder rows it did not fill (all of them when it is
                // empty), so none stays in the list as a fake row.
                while (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                    adapter.removeListItem(count, 2);
                }
                // Checked after the unfilled placeholders are gone, so an empty list stops further
                // paging from the scroll listener.
                if (mList.size() == 0) {
                    mIsLastItem = true;
                }
                // A page with no entries removes the last position, which is the closing row added
                // above when one was added. list_count counts only pages that produced entries.
                if (tempList.size() <= 0) {
                    adapter.removeListItem(mList.size() - 1, 1);
                } else {
                    list_count++;
                }
            }
            else if (query_type == 2) {
                // Handles only MR documents and leaves list_count and the placeholders alone. A
                // fixture already in the list is replaced where it stands; a new one goes to the
                // adapter at position 0 with mode 2. Because this page is oldest first, firstDate
                // ends at the newest created value.
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;
                    value = document.getString("type");
                    if (value.equalsIgnoreCase("MR")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed")); //to check fixture contains detailed info or not
                        if (detailed) {
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        } else {
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        }
                        if (!docListener) { //register the live listener only once
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }
                        if (ent != null) {
                            int position = getItemListPosition(document.getId());
                            if (position > -1) {
                                adapter.updateListItem(ent, position, 3);
                            } else {
                                adapter.updateListItem(ent, 0, 2);
                            }
                        }
                        try {
                            created = document.getString("created");
                            if (!created.equalsIgnoreCase("")) {
                                firstDate = created;
                            }
                        } catch (Exception e) {}
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Linear search of mList for the first document id that matches, ignoring case; returns -1
     * when none matches. Any exception during the scan, including a null mList, also gives -1.
     */
    public int getItemListPosition(String document_id){
        try {
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (mList.get(i).getDocument_id().equalsIgnoreCase(document_id)) {
                    return i;
                }
            }
        }catch (Exception e){}
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on both view destruction and detach. A fragment that keeps its instance but
        // rebuilds its view therefore loses its list, cursors and Firestore handle; onCreateView
        // restores the handles and reloads.
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }

    /**
     * Drops the references to views, data and Firebase handles, resets the counters and cursors,
     * and cancels the timers. Each group sits in its own try block, so an exception in one group
     * does not skip the later ones.
     */
    public void clear(){
        try {
            // tabFragment and args are static, so these are cleared for the whole class, not only
            // for this instance.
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
            lastDate = "";
            keyValue = null;
            db_key_value = null;
            language = null;
            mList = null;
            tempList = null;
            list_count = 0;
            mIsLastItem = false;
            // db and storage are nulled here; a view recreated on the same instance takes them
            // again in onCreateView.
            db = null;
            query = null;
            count = 0;
            ent = null;
            ent_2 = null;
            value = "";
            status = "";
            detailed = false;
            detailed_2 = false;
            created = "";
            smoothScroller = null;
            itemListPosition = 0;
            drawable = null;
            drawable2 = null;
            // adRequest is static as well; dataReload builds a new one.
            adRequest = null;
        }catch (Exception e){}
        //integer paras
        added = 0;
        modified = 0;
        removed = 0;
        try {
            prefs = null;
            imgBoolean = false;
            imgBoolean2 = false;
            imgDownload = false;
            image_name = null;
            article = null;
            storage = null;
            storageRef = null;
        }catch (Exception e){}
        try {
            // Cancelling stops a pending send() from calling entList after the view is gone. If
            // either timer is null, the block ends at that cancel call.
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        }catch (Exception e){}
    }
}

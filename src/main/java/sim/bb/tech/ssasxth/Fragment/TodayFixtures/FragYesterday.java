/*
 * Shows one game date's match reports from the Firestore "artikel" collection as a paged
 * RecyclerView list and keeps the rows of live matches up to date. onCreateView fills the list
 * with five placeholder rows, and onStart starts a one-second timer that runs entList(1).
 * entList(1) queries documents created after lastDate and hands the result to fireResponse, which
 * fills the placeholders, appends the rest and an end row, and moves lastDate forward. Scrolling
 * to the last row fetches the next page, and a swipe reloads from the start of the day. Once a
 * loaded document has status LIVE, a snapshot listener replaces rows of modified live documents in
 * place and reruns the last query when one is removed.
 */
package sim.bb.tech.ssasxth.Fragment.TodayFixtures;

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

public class FragYesterday extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = FragYesterday.class.getCanonicalName();

    /**
     * Static, so all instances share it; each newInstance call overwrites it and clear() sets it
     * to null.
     */
    private static FragYesterday tabFragment;
    private static Bundle args;

    //ui components
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null, llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;

    //Adapters
    private NewsAdapter adapter = null;

    //local references
    private String USER_ID = "", languageJson = "";

    private CountDownTimer countDownTimer = null, countDownTimer_1 = null;
    private KeyValue keyValue = null;
    private db_key_value db_key_value = null;
    private Language language = null;
    /**
     * mList is the list given to NewsAdapter's constructor; fireResponse and the scroll listener
     * read its size and rows right after adapter calls, so they expect those calls to change it.
     * tempList holds only the rows of the latest response.
     */
    private ArrayList<Ent> mList = null, tempList = null;
    /**
     * list_count counts responses that brought at least one document; while it is 0 the next
     * response is the first page and goes into the placeholder rows.
     */
    private int list_count = 0, dy_position = 0, internal_dy = 0;
    private int signal_count = 0;

    //Local Variables
    protected boolean mIsLastItem = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;

    /**
     * count is the index of the next placeholder the first page fills; globalApiCount is the
     * number of documents in the latest response.
     */
    private int count = 0, itemListPosition = 0;
    private int added = 0;
    private int modified = 0;
    private int removed = 0;
    private Ent ent = null, ent_2 = null;
    /**
     * lastDate is the paging cursor: the created value of the last document read, or midnight of
     * the game day before any.
     */
    private String value = "", status = "", gameDate = "", created = "", selectedItemEn = "", lastDate = "";
    private boolean detailed = false, detailed_2 = false;
    /**
     * Set when a loaded document is LIVE; while set, onStart registers the live listener again.
     * clear() does not reset it.
     */
    private boolean docListener = false;
    private ListenerRegistration liveRegistration = null;
    private boolean request_starter = false;
    private Typeface typeface = null;
    private View view = null;
    private RecyclerView.SmoothScroller smoothScroller = null;
    private Drawable drawable = null, drawable2 = null;
    private LanguageMapper languageMapper = null;
    private int mode = 0, globalApiCount = 0;

    private ProgressBar progressBar = null;

    public FragYesterday() {
    }

    /**
     * onCreate and onCreateView read "gameDate" from the arguments without a null check, so a
     * fragment built without these arguments fails there.
     */
    public static FragYesterday newInstance(String gameDate) {
        tabFragment = new FragYesterday();
        try {
            args = new Bundle();
            args.putString("gameDate", gameDate);
            tabFragment.setArguments(args);
        } catch (Exception e) {
        }
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        gameDate = getArguments().getString("gameDate");
        // Paging starts at the day's beginning: for a gameDate D the first query asks for created
        // greater than "D 00:00:00".
        lastDate = gameDate + " 00:00:00";

        try {
            db_key_value = new db_key_value();
            // A missing key or bad JSON throws into the empty catch and leaves USER_ID,
            // languageJson or language at their earlier values.
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue(); //my_language
            language = new Gson().fromJson(languageJson, Language.class);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      /* View Init */
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        swipeRefreshLayout.setOnRefreshListener(this);
        typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack; the list starts at the day's
        // beginning again.
        db = FirebaseFirestore.getInstance();
        gameDate = getArguments().getString("gameDate");
        lastDate = gameDate + " 00:00:00";
        try {
            language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class);
        } catch (Exception e) {
        }
        //Initial Loading Dummy Ents
        dataReload();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                try {
                    llm = (LinearLayoutManager) view.getLayoutManager();
                    if (!mIsLastItem) {
                        // The last completely visible position plus one equals the row count only
                        // when the final row is fully on screen; with 8 rows and position 7
                        // visible, the next page is asked for. Repeated scroll events in that
                        // state are held back by request_starter.
                        if (mList.size() == llm.findLastCompletelyVisibleItemPosition() + 1) {
                            entList(1);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        try {
            lastDate = gameDate + " 00:00:00";
            // dataReload builds a new adapter with five placeholders and sets list_count to 0, so
            // the response fills from the top. It also sets request_starter, so this request goes
            // out even while another is in flight.
            dataReload();
            entList(1);
        } catch (Exception e) {
        }
        try {
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void dataReload() {
        try {
            db_key_value = new db_key_value();
            // Only a non-empty English value replaces selectedItemEn; an empty one keeps the
            // previous choice.
            languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);
            if (!languageMapper.getEn().equalsIgnoreCase("")) {
                selectedItemEn = languageMapper.getEn();
            }
        } catch (Exception e) {
        }
        try {
            list_count = 0;
            int initialDummySize = 5;
            // A new list and adapter replace the old ones, so rows from an earlier load are gone
            // rather than merged.
            mList = new ArrayList<Ent>();
            for (int i = 0; i < initialDummySize; i++) {
                mList.add(new Ent(2));
            }
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            request_starter = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches only while no page has brought documents, e.g. the first start or after an empty
        // first page; coming back to a filled page starts no request.
        if (list_count == 0) send(1000);
        if (docListener) registerDocListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The live listener goes with this page, not only with its activity; onStart adds it
        // again while docListener is set.
        if (liveRegistration != null) liveRegistration.remove();
    }

    public void registerDocListener() {
        try {
            // The listener is removed when this page stops (onStop) or its activity does;
            // onStart registers it again while docListener stays true.
            liveRegistration = db.collection("artikel").whereEqualTo("status", "LIVE")
                    .limit(50L)
                    .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException error) {
                            // documentSnapshots is read only when error is null; on an error the
                            // event changes nothing.
                            if (error != null) {
                                return;
                            }
                            added = 0;
                            modified = 0;
                            removed = 0;
                            for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
                                switch (change.getType()) {
                                    // Newly live documents are not inserted; only rows already in
                                    // the list are updated.
                                    case ADDED:
                                        break;
                                    case MODIFIED:
                                        modified++;
                                        int itemListPosition = getItemListPosition(change.getDocument().getId());
                                        if (itemListPosition > -1) {
                                            // Boolean.TRUE.equals counts a missing or null
                                            // detailed field as false, which gives view type 3
                                            // instead of 4.
                                            detailed_2 = Boolean.TRUE.equals(change.getDocument().getBoolean("detailed"));
                                            if (detailed_2) {
                                                ent_2 = new Ent(change.getDocument().getId(), 4, language, change.getDocument().toObject(Fixture.class));
                                            } else {
                                                ent_2 = new Ent(change.getDocument().getId(), 3, language, change.getDocument().toObject(Fixture.class));
                                            }
                                            adapter.updateListItem(ent_2, itemListPosition, 3);
                                        }
                                        break;
                                    case REMOVED:
                                        removed++;
                                        break;
                                }
                            }
                            // entList(2) reruns the last built query, whose created filter keeps
                            // the lastDate it was built with; fireResponse acts only on type 1, so
                            // that response alters no rows.
                            if (removed >= 1) {
                                entList(2);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public void send(int duration) {
        // onTick is empty; only onFinish, after duration milliseconds, does work.
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                entList(1);
            }
        };
        countDownTimer.start();
    }

    public void entList(final int query_type) {
        try {
            // request_starter acts as a single-flight gate: it is cleared before the request and
            // set again when the request completes, successful or not.
            if (request_starter) {
                request_starter = false;
                // Any other query type reuses the last built query
                if (query_type == 1) {
                    // created is read back as a string, so the filter compares strings, and the
                    // strict greater-than keeps the last document of the previous page out of this
                    // one. Ascending order makes the final document of a response the newest,
                    // which becomes the next lastDate.
                    query = db.collection("artikel").whereEqualTo("type", "MR").whereEqualTo("game_date", gameDate)
                            .whereGreaterThan("created", lastDate).whereEqualTo("season", MainActivity.season)
                            .whereEqualTo("permapp.EFB", true).orderBy("created", Query.Direction.ASCENDING).limit(50L);
                }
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
                                    if (query_type == 1 && getActivity() != null && task.isCanceled())
                                        Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The toast shows once, here, and only while the user is on the screen.
                        if (query_type == 1 && getActivity() != null) {
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Runs as soon as the request is sent, not when it completes, so the swipe spinner
                // stops before the data arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
        }
    }

    public void fireResponse(int queryType, QuerySnapshot docs, Task<QuerySnapshot> task) {
        if (queryType == 1) {
            /*Default Behaviour*/
            try {
                // Reads the adapter back from the RecyclerView, so a dataReload during the request
                // is honoured and the rows go into the new adapter.
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<Ent>();
                count = 0;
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
                        // Only the first LIVE document found registers the listener; after that
                        // docListener stops later documents and pages from adding more.
                        if (!docListener) {
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }
                    }
                    if (ent != null) {
                        // Example: a first page of 3 documents replaces placeholders 0 to 2 with
                        // update mode 1 and leaves count at 3. Later pages, or documents beyond
                        // the five placeholders, are appended at the end.
                        if (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                            adapter.updateListItem(ent, count, 1);
                            count++;
                        } else {
                            adapter.addListItem(ent, mList.size());
                        }
                        tempList.add(ent);
                    }
                    try {
                        created = document.getString("created");
                        // A missing created field throws into the inner catch, so the document
                        // still counts and lastDate keeps its earlier value.
                        if (!created.equalsIgnoreCase("")) {
                            lastDate = created;
                        }
                    } catch (Exception e) {
                    }
                    globalApiCount = globalApiCount + 1;
                }
                if (mList.size() > 0) {
                    // The end row goes in through addListItemLimited when fewer than 10 documents
                    // came back, e.g. 3, and through addListItem for 10 or more.
                    if (globalApiCount < 10) {
                        adapter.addListItemLimited(new Ent(1), mList.size()); //Add List END Tag
                    } else {
                        adapter.addListItem(new Ent(1), mList.size()); //Add List END Tag
                    }
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
                // mIsLastItem is set only when mList is empty here, which the placeholder rows and
                // end row make unlikely after a first load.
                // The first page drops the placeholder rows it did not fill (all of them when it is
                // empty), so none stays in the list as a fake row.
                while (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                    adapter.removeListItem(count, 2);
                }
                if (mList.size() == 0) {
                    mIsLastItem = true;
                }
                // Example: an empty first page gives five placeholders plus an end row, the loop
                // removes the placeholders, and this call removes the end row, leaving no rows. On
                // a later empty page it removes the end row that was just added.
                if (tempList.size() <= 0) {
                    adapter.removeListItem(mList.size() - 1, 1);
                } else {
                    list_count = list_count + 1;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Linear, case-insensitive search by document id; if checking a row throws, the search stops
     * there and -1 is returned.
     */
    public int getItemListPosition(String arg_id) {
        try {
            for (int i = 0, size = mList.size(); i < size; i++) {
                if (mList.get(i).getDocument_id().equalsIgnoreCase(arg_id)) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Removes the row with this id, using removal mode 2, when it is in the list; otherwise
     * nothing changes.
     */
    public void removeDuplicateRecord(String arg_id) {
        try {
            itemListPosition = getItemListPosition(arg_id);
            if (itemListPosition != -1) {
                adapter.removeListItem(itemListPosition, 2);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views and list state are dropped together with the view; onCreateView rebuilds them.
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also runs after onDestroyView has already cleared; every step of clear() can run twice.
        clear();
    }

    /**
     * Resets the fields so that a rebuilt view starts with an empty cursor and list_count 0. It
     * leaves docListener, request_starter and liveRegistration as they are.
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
        created = null;
        added = 0;
        modified = 0;
        removed = 0;
        // Cancelling the timer keeps a pending send from calling entList after the views are gone;
        // the first exception in this block skips the steps after it.
        try {
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        } catch (Exception e) {
        }
    }
}

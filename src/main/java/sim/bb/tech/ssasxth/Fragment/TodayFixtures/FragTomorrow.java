/*
 * Shows one day's fixtures from the Firestore "artikel" collection as a paged RecyclerView list
 * with pull-to-refresh. dataReload fills the list with five placeholder rows and opens the request
 * gate. onStart schedules the first load about a second later, and entList runs the query whose
 * results fireResponse swaps into the placeholders or appends after them. Paging is keyset-style:
 * the last game_datetime read becomes the strict lower bound of the next query, and reaching the
 * fully visible last row asks for the next page. When docListener is set, a snapshot listener on
 * LIVE documents rewrites rows already on screen in place.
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

/**
 * Paging, query and list state lives in fields shared by the scroll listener, the timer, the
 * Firestore callbacks and clear(); Firestore task and snapshot callbacks registered without an
 * executor run on the main thread, so these fields are touched from one thread.
 */
public class FragTomorrow extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = FragTomorrow.class.getCanonicalName(); // For debugging

    /**
     * Static slots for the instance and Bundle last built by newInstance; clear() resets both.
     */
    private static FragTomorrow tabFragment = null;
    private static Bundle args = null;

    private View view = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;

    private String USER_ID = "";

    private KeyValue keyValue = null;
    private String languageJson = "";
    private CountDownTimer countDownTimer = null, countDownTimer_1 = null;
    private db_key_value db_key_value = null;

    private Language language = null;

    /**
     * mList is the list passed to NewsAdapter, and the positions given to adapter calls are read
     * from it.
     */
    private ArrayList<Ent> mList = null, tempList = null;
    /**
     * list_count counts non-empty pages loaded since the last dataReload; while it is 0 the next
     * response owns the placeholder rows.
     */
    private int list_count = 0, dy_position = 0, internal_dy = 0, signal_count = 0;
    /**
     * Once set, the scroll listener stops asking for pages.
     */
    protected boolean mIsLastItem = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;

    /**
     * count is, inside fireResponse, the index of the next placeholder row to overwrite.
     */
    private int count = 0, itemListPosition = 0, added = 0, modified = 0, removed = 0;
    private Ent ent = null, ent_2 = null;
    /**
     * gameDateTime is the exclusive lower bound for the next page: midnight of gameDate at first,
     * then the latest game_datetime read.
     */
    private String value = "", status = "", gameDateTime = "", gameDate = "", selectedItemEn = "", lastDate = "";

    /**
     * request_starter is the gate that lets entList start a request; docListener decides whether
     * onStart registers the live listener.
     */
    private boolean detailed = false, detailed_2 = false, docListener = false, request_starter = false;
    private ListenerRegistration liveRegistration = null;
    private Typeface typeface = null;
    private RecyclerView.SmoothScroller smoothScroller = null;

    private Drawable drawable = null, drawable2 = null;
    private LanguageMapper languageMapper = null;
    private int mode = 0, globalApiCount = 0;
    private ProgressBar progressBar = null;


    public FragTomorrow() {
    }

    /**
     * The date string is stored under "gameDate", which both onCreate and onCreateView read back.
     */
    public static FragTomorrow newInstance(String gameDate) {
        tabFragment = new FragTomorrow();
        try {
            args = new Bundle();
            args.putString("gameDate", gameDate);
            tabFragment.setArguments(args);
        } catch (final Exception e) {
        }
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Needs the arguments set by newInstance; this read sits outside the try below, so a
        // fragment without them fails here.
        gameDate = getArguments().getString("gameDate");
        // A gameDate string D becomes "D 00:00:00", which starts the first page at the beginning
        // of the day.
        gameDateTime = gameDate + " 00:00:00";

        // If a key is missing, USER_ID stays "" and language stays null, and every Ent is later
        // built with that null language.
        try {
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);

        } catch (Exception e) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progressbar);

        // Tints the indeterminate spinner, which stays visible until fireResponse has rows to
        // show.
        progressBar.getIndeterminateDrawable().setColorFilter(this.getResources()
                .getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        swipeRefreshLayout.setOnRefreshListener(this);

        typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);

        // The layout manager is vertical and not reversed, so position 0 is the earliest fixture
        // at the top.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        smoothScroller = new LinearSmoothScroller(getActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START; // snaps the target item to the top
            }
        };

        // clear() in onDestroyView drops these, and onCreate does not run again when only the
        // view is rebuilt, as on a return from the back stack; the list starts at the day's
        // beginning again.
        db = FirebaseFirestore.getInstance();
        gameDate = getArguments().getString("gameDate");
        gameDateTime = gameDate + " 00:00:00";
        try {
            language = new Gson().fromJson(new db_key_value().getKeyValue("my_language").getValue(), Language.class);
        } catch (Exception e) {
        }
        // Runs before the scroll listener is added, so the placeholders are in place before any
        // scroll event.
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
                    // Example: with 7 rows and position 6 fully visible, 7 == 6 + 1 and a page is
                    // requested; the gate in entList drops repeats while one is in flight, and the
                    // catch absorbs calls after clear() has nulled mList.
                    llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!mIsLastItem) {
                        // last item fully visible: load the next page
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
        // Resets the lower bound to midnight and rebuilds the list with placeholders; dataReload
        // has just reopened the gate, so entList(1) queries at once instead of waiting for the
        // timer.
        swipeRefreshLayout.setRefreshing(true);
        try {

            gameDateTime = gameDate+" 00:00:00";
            dataReload();
            entList(1);
        } catch (Exception e) {
        }
        try {
            // Shown again here; fireResponse hides it once the list has rows.
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void dataReload() {
        try {
            db_key_value = new db_key_value();
            // selectedItemEn keeps its previous value when the stored category has an empty "en"
            // value.
            languageMapper = new Gson().fromJson(db_key_value.getKeyValue("search_category").getValue(), LanguageMapper.class);
            if (!languageMapper.getEn().equalsIgnoreCase("")) {
                selectedItemEn = languageMapper.getEn();
            }
        } catch (Exception e) {
        }
        try {
            // Resetting list_count makes the next response overwrite the placeholders instead of
            // appending.
            list_count = 0;
            mList = new ArrayList<Ent>();
            // placeholder items shown until the first response arrives
            for (int x = 0; x < 5; x++) {
                // getType() == 2 is how fireResponse recognises these rows.
                mList.add(new Ent(2));
            }
            // A new adapter each time, so rows from before the reload are dropped along with the
            // old list.
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
            request_starter = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only schedules a load while no page has arrived, so returning to a started screen keeps
        // the rows it has.
        if (list_count == 0) {
            send(1000);
        }
        if (docListener) {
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


    public void registerDocListener() {
        try {

            // Covers up to 50 LIVE documents from the whole collection, not only this day's;
            // passing the activity ties the listener to that activity's lifecycle as well as to
            // onStop below.
            liveRegistration = db.collection("artikel")
                    .whereEqualTo("status", "LIVE")
                    .limit(50L)
                    .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                            // A listener error is dropped and leaves the rows unchanged.
                            if (e != null) {
                                return;
                            }

                            // The counters restart for each snapshot, so removed counts only this
                            // event's removals.
                            added = 0;
                            modified = 0;
                            removed = 0;

                            // ADDED changes fall to the default branch, so the first snapshot,
                            // which reports every match as added, changes no rows.
                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                switch (dc.getType()) {
                                    case MODIFIED:
                                        modified++;
                                        // This local shadows the field of the same name; -1 means
                                        // the document is not on screen and the change is ignored.
                                        int itemListPosition = getItemListPosition(dc.getDocument().getId());
                                        if (itemListPosition > -1) {
                                            // The same rule as fireResponse: detailed documents
                                            // become type 4 rows, all others type 3.
                                            detailed_2 = Boolean.TRUE.equals(dc.getDocument().getBoolean("detailed"));
                                            if (detailed_2) {
                                                ent_2 = new Ent(dc.getDocument().getId(), 4, language, dc.getDocument().toObject(Fixture.class));
                                            } else {
                                                ent_2 = new Ent(dc.getDocument().getId(), 3, language, dc.getDocument().toObject(Fixture.class));
                                            }
                                            adapter.updateListItem(ent_2, itemListPosition, 3);
                                        }
                                        break;
                                    case REMOVED:
                                        removed++;
                                        break;
                                    default:
                                        break;
                                }

                            }

                            // Any removal reruns the last stored query through the same gate;
                            // fireResponse acts only on query type 1.
                            if (removed >= 1) {
                                entList(2);
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public void send(int delay) {
        // Used as a one-shot delay: onTick does nothing and onFinish loads, so send(1000) starts
        // the query about a second later. Each call replaces the field, and clear() cancels only
        // the latest timer.
        countDownTimer = new CountDownTimer(delay, 1000L) {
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
     * Requests are gated by request_starter so only one runs at a time. It is set back to true
     * when a response arrives, successful or not, or when dataReload runs.
     */
    public void entList(final int query_type) {
        try {
            if (request_starter) {
                request_starter = false;
                // other query types reuse the previous query
                if (query_type == 1) {

                      // Firestore needs the range field to be the first orderBy, so game_datetime
                      // is both the page filter and the sort key; 50 results make one page.
                      query = db.collection("artikel")
                              .whereEqualTo("game_date", gameDate)
                              .whereEqualTo("type", "NP")
                              .whereGreaterThan("game_datetime", gameDateTime)
                              .whereEqualTo("season", MainActivity.season)
                              .whereEqualTo("permapp.EFB", true)
                              .orderBy("game_datetime", Query.Direction.ASCENDING)
                              .limit(50L);

                }
                // The get is asynchronous; swipeRefreshLayout below stops spinning as soon as the
                // request is sent, not when it answers.
                query.get().addOnCompleteListener(
                        new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    // The gate reopens only after fireResponse has applied the
                                    // page.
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
                        }
                ).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The toast shows once, here, and only while the user is on the screen.
                        if (query_type == 1 && getActivity() != null) {
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                });
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only for queryType 1 and reads the documents from task.getResult().
     */
    public void fireResponse(final int queryType, QuerySnapshot mdocs, Task<QuerySnapshot> task) {
        if (queryType == 1) {

            try {

                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<Ent>();
                count = 0;
                globalApiCount = 0;
                for (QueryDocumentSnapshot doc : task.getResult()) {
                    ent = null;
                    value = doc.getString("type");
                    // The query already requires type "NP", so each document passes; a document
                    // without the field would throw into the outer catch and end the page early.
                    if (value.equalsIgnoreCase("NP")) {
                        detailed = Boolean.TRUE.equals(doc.getBoolean("detailed"));
                        if (detailed) {
                            ent = new Ent(doc.getId(), 4, language, doc.toObject(Fixture.class));
                        } else {
                            ent = new Ent(doc.getId(), 3, language, doc.toObject(Fixture.class));
                        }
                    }
                    if (ent != null) {
                        // first page replaces the loading placeholders
                        if (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                            adapter.updateListItem(ent, count, 1);
                            count++;
                        } else {
                            adapter.addListItem(ent, mList.size());
                        }
                        tempList.add(ent);

                    }

                    try {
                        // Results are ascending, so after the loop gameDateTime holds the page's
                        // latest game_datetime, which becomes the strict lower bound of the next
                        // query.
                        lastDate = doc.getString("game_datetime");
                        if (!lastDate.equalsIgnoreCase("")) {
                            gameDateTime = lastDate;
                        }
                    } catch (Exception e) {
                    }
                    // Counts every document read, including any that produced no row.
                    globalApiCount+=1;
                }

                if (mList.size() > 0) {
                    // A page of fewer than 10 documents gets its type 1 row through
                    // addListItemLimited, a larger page through addListItem.
                    if (globalApiCount < 10) {
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    } else {
                        adapter.addListItem(new Ent(1), mList.size());
                    }
                    try {
                        progressBar.setVisibility(View.GONE);
                    }catch (Exception e){}
                }

                // The first page drops the placeholder rows it did not fill (all of them when it is
                // empty), so none stays in the list as a fake row.
                while (list_count == 0 && count < mList.size() && mList.get(count).getType() == 2) {
                    adapter.removeListItem(count, 2);
                }
                // The list is marked finished only when it ends up empty; that stops scroll
                // paging.
                if (mList.size() == 0) {
                    mIsLastItem = true;
                }
                // An empty page removes the last row, which is the type 1 row just appended; a
                // page with rows increments list_count so the next page appends.
                if (tempList.size() <= 0) {
                    adapter.removeListItem(mList.size() - 1, 1);
                }else{
                    list_count++;
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * A linear, case-insensitive scan that returns the first matching position, or -1 when there
     * is no match or the scan throws.
     */
    public int getItemListPosition(String document_id) {

        try {
            int count = mList.size();
            for (int x = 0; x < count; x++) {
                if (mList.get(x).getDocument_id().equalsIgnoreCase(document_id)) {
                    return x;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() also runs from onDetach, so a normal teardown runs it twice; on the second run
        // the cancel on a null timer is absorbed by its try.
        clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clear();
    }

    /**
     * Resets shared state, including the static slots. The live listener is not removed here;
     * onStop removes it.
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
        // onCreateView reads gameDate back from the arguments, so a rebuilt view still has its
        // date.
        gameDate = null;
        added = 0;
        modified = 0;
        removed = 0;
        try {
            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer_1.cancel();
            countDownTimer_1 = null;
        } catch (Exception e) {
        }
    }
}

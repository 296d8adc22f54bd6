/*
 * Shows a paged, newest-first feed of Firestore "artikel" documents in a RecyclerView through
 * NewsAdapter, and keeps live match rows current. dataReload fills the list with ten placeholder
 * entries and sets the paging cursor to the current GMT time. onStart, the scroll listener and
 * pull-to-refresh then call entList(1), which queries ten documents older than lastDate and hands
 * them to fireResponse to replace placeholders or append rows. Once a fetched match is LIVE,
 * registerDocListener patches changed rows in place, and any removal makes entList(2) fetch
 * matches newer than firstDate. The request_starter flag lets only one query run at a time, and
 * clear drops the fragment's state on detach.
 */
package sim.bb.tech.ssasxth.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.TimeFormat;
import sim.bb.tech.ssasxth.ui.MainActivity;

/**
 * Implements OnRefreshListener so that the pull gesture of swipeRefreshLayout calls onRefresh.
 */
public class FragMainContent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = sim.bb.tech.ssasxth.Fragment.FragMainContent.class.getName();

    /**
     * Both fields are static, so every instance shares them: newInstance sets them and clear
     * resets them to null.
     */
    private static Bundle args = null;
    private static FragMainContent tabFragment = null;

    private TextView txtExtraOrange = null;
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private LinearLayoutManager llm = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private NewsAdapter adapter = null;
    /**
     * Read from the local key-value store under "my_language" and parsed into language, which is
     * passed to every Ent built here.
     */
    private String languageJson = "";
    /**
     * Cursor for older pages: dataReload sets it to the current GMT time, and each fetched
     * document with a non-empty created value moves it, so after a descending page it holds the
     * oldest one seen.
     */
    private String lastDate = "";
    /**
     * Cursor for newer matches: set from the first document of the first response (the newest) and
     * moved forward by entList(2) results.
     */
    private String firstDate = "";
    private CountDownTimer countDownTimer = null;
    private CountDownTimer countDownTimer2 = null;

    private db_key_value db_key_value = null;
    private Language language = null;
    /**
     * The list handed to NewsAdapter; its size serves as the append position and in the scroll
     * check, so it has to stay the list the adapter shows.
     */
    private ArrayList<Ent> mList = null;
    private ArrayList<Ent> tempList = null;
    /**
     * Number of type-1 responses that produced at least one entry; while it is 0, onStart fetches
     * and fireResponse replaces placeholders instead of appending.
     */
    private int list_count = 0;

    /**
     * Blocks scroll-triggered loading once set; fireResponse sets it only when the list is empty
     * after a response.
     */
    protected boolean mIsLastItem = false;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private Query query = null;

    /**
     * Placeholders replaced so far in the current first page, from 0 to 10.
     */
    private int count = 0;
    private int itemListPosition = 0;

    private int added = 0;
    private int modified = 0;
    private int removed = 0;
    private Ent ent = null;
    private Ent changedEnt = null;
    private String value = "";
    private String status = "";
    private String created = "";
    private String currentDate = "";

    private boolean detailed = false;
    private boolean detailedChanged = false;

    /**
     * True once the live listener has been registered, which keeps fireResponse from registering
     * it again and makes onStart register it anew.
     */
    private boolean docListener = false;
    private boolean request_starter = false;

    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageRef = null;

    private View view = null;

    private Drawable drawable = null;
    private Drawable drawable2 = null;
    private View view2 = null;
    private Intent intent = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;

    private Button btnDialogTitle = null;
    private Button btnChangeLanguage = null;
    private Button btnShareApp = null;
    private Button btnRateApp = null;
    private Button btnInfo = null;
    private Button btnClose = null;
    private Button btnEarnOurRespect = null;

    private int mode = 0;
    /**
     * Documents in the current response, counting those of unknown type; it picks where ads go and
     * how the closing entry is added.
     */
    private int globalApiCount = 0;

    /**
     * Static and therefore shared; built in dataReload and rebuilt after each ad is inserted.
     */
    public static AdRequest adRequest = null;

    private Article article = null;

    private ProgressBar progressBar = null;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    private boolean imgBoolean = false;
    private boolean imgBoolean2 = false;
    private boolean imgDownload = false;
    private String image_name = null;

    public FragMainContent(){
    }

    // newInstance for creating fragment with arguments
    public static FragMainContent newInstance() {
        // Keeps the new fragment in the static tabFragment and attaches an empty argument Bundle;
        // nothing here reads arguments back.
        tabFragment = new FragMainContent();
        try{
            args = new Bundle();
            tabFragment.setArguments(args);
        } catch (Exception e){}

        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        storageRef = storage.getReference();
        try{
            db_key_value = new db_key_value();
            // A missing key or unparsable JSON is caught and leaves language null, which the Ent
            // constructors then receive.
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language = new Gson().fromJson(languageJson, Language.class);
        } catch (Exception e) {

        }
        try{
            // Writes current_fragment = 1 to the "key" preferences synchronously with commit;
            // prefs is kept for the img_dwn check in fireResponse.
            prefs = getActivity().getSharedPreferences("key", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("current_fragment", 1); //init 1 (Content Fragment)
            editor.commit();
        } catch (Exception e){

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_sub_generic, container, false);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        txtExtraOrange = view.findViewById(R.id.txtExtraOrange);

        try{
            progressBar = view.findViewById(R.id.progressbar);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
        } catch (Exception e){

        }

        swipeRefreshLayout.setOnRefreshListener(this);

        txtExtraOrange.setVisibility(View.VISIBLE);

        // Must run before the scroll listener is attached, because dataReload is what assigns
        // recyclerView and the next call is outside any try.
        dataReload();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (!mIsLastItem) {
                        // Example: 11 entries with the last fully visible position at 10 gives 10
                        // + 1 == 11, so the next page is requested one second later.
                        if (mList.size() == (llm.findLastCompletelyVisibleItemPosition() + 1)) {
                            // Each scroll event at the end starts another timer; entList's gate
                            // drops the queries made while one is still in flight.
                            send(1000);
                        }
                    }
                } catch (Exception e){}
            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        try{
            // Refresh rebuilds the placeholder list and calls entList(1) at once, without the
            // one-second delay of send; docListener and mIsLastItem are not reset.
            dataReload();
            entList(1);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try{
            // Shows refresh and hides add_team in the menu inflated by onCreateOptionsMenu.
            menu.findItem(R.id.refresh).setVisible(true);
            menu.findItem(R.id.add_team).setVisible(false);
        } catch (Exception e){

        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try{
            // Clearing first keeps menu_main items from being added twice to a menu the host
            // already filled.
            menu.clear();
            inflater.inflate(R.menu.menu_main, menu);
        } catch (Exception e){

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void dataReload(){
        try {
            mList = null;
            adapter = null;

            recyclerView = null;
            recyclerView = view.findViewById(R.id.recycleView);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setReverseLayout(false);
            recyclerView.setLayoutManager(layoutManager);

            // Reopens the query gate, also when a reload happens while a request is still in
            // flight.
            request_starter = true;
        } catch (Exception e){
        }

        try {
            list_count = 0;
            // Restarts paging from now, so the next type-1 query fetches the newest documents.
            lastDate = TimeFormat.getInstance().getCurrentGMT();
            firstDate = "";
            mList = new ArrayList<>();
            // Ten placeholders match the query limit of 10, so a full first page replaces them one
            // to one.
            for (int i = 0; i < 10; i++) {
                mList.add(new Ent(2)); //preloader
            }
            adapter = new NewsAdapter(mList);
            recyclerView.setAdapter(adapter);
        } catch (Exception e){
        }
        try{
            adRequest = new AdRequest.Builder().build();
        } catch (Exception e){

        }
    }

    @Override
    public void onStart(){
        super.onStart();
            // Only the first page is fetched on start; later pages come from scrolling.
            if(list_count == 0) {
                send(1000);
            }
            // The listener is scoped to the activity, which Firestore detaches when that activity
            // stops, so it is registered again on each start once a LIVE match has been seen.
            if (docListener) registerDocListener();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    public void registerDocListener(){
        try {
            // Watches up to 50 LIVE documents; each event carries only the changes since the
            // previous one.
            db.collection("artikel").whereEqualTo("status", "LIVE").limit(50L)
                    .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {

                            if (e != null) {
                                return;
                            }

                            // Counters start from zero on each event; ADDED changes fall to the
                            // default branch and are not handled.
                            added = 0; //init
                            modified = 0;
                            removed = 0;

                            for (DocumentChange dc : snapshots.getDocumentChanges()) {
                                switch (dc.getType()) {
                                    case MODIFIED:
                                        modified++;
                                        // Rows not currently shown give -1, and their change is
                                        // ignored.
                                        int itemListPosition = getItemListPosition(dc.getDocument().getId());
                                        if(itemListPosition > -1){
                                            // A missing "detailed" field counts as false.
                                            detailedChanged = Boolean.TRUE.equals(dc.getDocument().getBoolean("detailed"));
                                            if(detailedChanged) {
                                                changedEnt = new Ent(dc.getDocument().getId(), 4, language, dc.getDocument().toObject(Fixture.class));
                                            }
                                            else {
                                                changedEnt = new Ent(dc.getDocument().getId(), 3, language, dc.getDocument().toObject(Fixture.class));
                                            }
                                            adapter.updateListItem(changedEnt, itemListPosition, 3);
                                        }
                                        break;
                                    case REMOVED:
                                        removed++;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // A removal does not delete a row here; it triggers a fetch of matches
                            // newer than firstDate.
                            if (removed >= 1) entList(2);
                        }
                    });
        } catch (Exception e) {
        }
    }

    public void send(int delay) {
        // Each call starts a new timer and overwrites the field, so only the most recent timer can
        // be cancelled in clear. A tick interval of 1000 with delay of 1000 means only onFinish
        // matters.
        countDownTimer = new CountDownTimer(delay, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                entList(1);
            }

        }.start();
    }

    public void entList(int query_type){
        try{
            // request_starter acts as a single-flight gate: it is cleared before the query is sent
            // and set again when the response arrives, successful or not, so scroll or refresh
            // calls made meanwhile are dropped.
            if(request_starter) {
                request_starter = false;
                if (query_type == 1) {
                    // Older page: active, before lastDate, in the current season, enabled for EFB,
                    // newest first, ten at most.
                    query = db.collection("artikel").whereEqualTo("active", true).whereLessThan("created", lastDate)
                            .whereEqualTo("season", MainActivity.season).whereEqualTo("permapp.EFB", true)
                            .orderBy("created", Query.Direction.DESCENDING).limit(10L);
                    currentDate = lastDate;
                } else if (query_type == 2) {
                    // Newer documents after firstDate, oldest first, without the season filter.
                    query = db.collection("artikel").whereEqualTo("active", true).whereGreaterThan("created", firstDate)
                            .whereEqualTo("permapp.EFB", true)
                            .orderBy("created", Query.Direction.ASCENDING).limit(10L);
                }

                query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // fireResponse reads the documents from task, so the snapshot argument
                            // is passed as null.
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
                    public void onFailure(@NonNull Exception exception) {
                        if (query_type == 1 && getActivity() != null)
                            Toast.makeText(getActivity(), Config.check_your_internet, Toast.LENGTH_LONG).show();
                    }
                });
                // The refresh spinner stops as soon as the query is sent, not when it answers.
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e){
        }
    }

    public void fireResponse(int queryType, QuerySnapshot querySnapshot, Task<QuerySnapshot> task){

        try{
            if(queryType == 1) {
                // Taken from the RecyclerView so rows go to the adapter actually shown.
                adapter = (NewsAdapter) recyclerView.getAdapter();
                tempList = new ArrayList<>();

                globalApiCount = 0;
                count = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;

                    value = document.getString("type");
                    if (value.equalsIgnoreCase("MR")) {
                        // Match documents become entry type 4 when detailed is true, otherwise
                        // type 3.
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed)
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        else
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        // Only the first LIVE match seen registers the listener; docListener keeps
                        // later ones from adding another.
                        if (!docListener) {
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }
                    } else if (value.equalsIgnoreCase("TRA")) {
                        article = document.toObject(Article.class);
                        ent = new Ent(document.getId(), 5, language, article);
                    } else if (value.equalsIgnoreCase("IMA")) {
                        article = document.toObject(Article.class);
                        ent = new Ent(document.getId(), 6, language, storageRef, article);
                    } else if(value.equalsIgnoreCase("EXA")){
                        article = document.toObject(Article.class);
                        try{
                            imgBoolean = false;
                            imgBoolean2 = false;
                            imgDownload = false;

                            // An EXA document gets image type 11 only when image download is
                            // enabled in prefs and the image name is non-null and non-empty;
                            // otherwise type 10.
                            if(prefs.getBoolean("img_dwn", false)) imgDownload = true;
                            image_name = article.getImage_name();
                            if(image_name != null) imgBoolean = true;
                            // A null name throws here and is caught with imgBoolean2 still false,
                            // so type 10 is chosen.
                            if(!image_name.equalsIgnoreCase("")) imgBoolean2 = true;
                        } catch (Exception e){

                        }
                        if(imgBoolean && imgBoolean2 && imgDownload)
                            ent = new Ent(document.getId(), 11, language, storageRef, article);
                        else
                            ent = new Ent(document.getId(), 10, language, article);
                    }

                    try {
                        if (ent != null) {
                            // the first page replaces the preloader placeholders
                            if (list_count == 0 && count < 10) {
                                // Example: the third entry of a first page replaces placeholder 2
                                // with update mode 1, and count becomes 3.
                                adapter.updateListItem(ent, count, 1);
                                count++;
                            } else {
                                // After the first page, and past ten entries, rows are appended at
                                // the end.
                                adapter.addListItem(ent, mList.size());
                            }
                            // Collects the entries this response produced; an empty tempList later
                            // means the response added nothing.
                            tempList.add(ent);
                        }
                    } catch (Exception e){}

                    try {
                        created = document.getString("created");
                        // Results are newest first, so the last document's created value becomes
                        // lastDate and the next page starts just before it.
                        if (!created.equalsIgnoreCase("")) {
                            lastDate = created;
                        }
                        // Only the first document of the first response sets firstDate; later
                        // responses keep it.
                        if (firstDate.equalsIgnoreCase("")) {
                            firstDate = created;
                        }
                    } catch (Exception e){

                    }

                    globalApiCount++;
                    // Example: the tenth document gives 10 % 10 == 0, so an ad entry follows it;
                    // with a limit of 10 a page gets at most one ad.
                    mode = globalApiCount % 10;
                    if (mode == 0) {
                        try{
                            if(MainActivity.adCustomFlag && adRequest != null) adapter.addListItem(new Ent(9, adRequest), mList.size());
                        } catch (Exception e){

                        }
                        try{
                            // A new request is built so the next ad entry does not reuse this one.
                            adRequest = new AdRequest.Builder().build();
                        } catch (Exception e){

                        }
                    }
                }
                // A short first page leaves the placeholders it did not replace: they are removed.
                if (list_count == 0 && count > 0) {
                    // Example: count 7 removes positions 9, 8 and 7; going downward keeps each
                    // removal from shifting the positions still to be removed.
                    for (int i = 9; i >= count; i--) adapter.removeListItem(i, 2);
                }
                if (mList.size() > 0) {
                    // A page with fewer than ten documents closes with addListItemLimited, a full
                    // page with addListItem; both add a type-1 entry at the end.
                    if (globalApiCount < 10) {
                        adapter.addListItemLimited(new Ent(1), mList.size());
                    } else {
                        adapter.addListItem(new Ent(1), mList.size());
                    }
                    try{
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e){

                    }
                }
                if (mList.size() == 0) mIsLastItem = true;
                // A response that produced no entries removes the last row, which is the type-1
                // entry just added when the list was non-empty, and list_count stays the same.
                if (tempList.size() <= 0) adapter.removeListItem(mList.size() - 1, 1);
                else list_count++;

            } else if (queryType == 2) {
                // Only match documents are handled here; other types are skipped and do not move
                // firstDate.
                globalApiCount = 0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    ent = null;

                    value = document.getString("type");
                    if (value.equalsIgnoreCase("MR")) {
                        detailed = Boolean.TRUE.equals(document.getBoolean("detailed"));
                        if (detailed)
                            ent = new Ent(document.getId(), 4, language, document.toObject(Fixture.class));
                        else
                            ent = new Ent(document.getId(), 3, language, document.toObject(Fixture.class));
                        if (!docListener) {
                            status = document.getString("status");
                            if (status.equalsIgnoreCase("LIVE")) {
                                registerDocListener();
                                docListener = true;
                            }
                        }

                        if (ent != null) {
                            // Known matches are updated in place with mode 3; matches not in the
                            // list go to position 0 with mode 2.
                            int itemListPosition = getItemListPosition(document.getId());
                            if (itemListPosition > -1) {
                                adapter.updateListItem(ent, itemListPosition, 3);
                            }
                            else {
                                adapter.updateListItem(ent, 0, 2);
                            }
                        }
                        try {
                            // Results are oldest first, so firstDate ends on the newest created
                            // value of the page.
                            created = document.getString("created");
                            if (!created.equalsIgnoreCase("")) {
                                firstDate = created;
                            }
                        } catch (Exception e){

                        }
                    }

                }
            }
        } catch (Exception e){
        }
    }

    /**
     * Linear, case-insensitive search by document id; an exception, such as from an entry whose id
     * call throws, ends the search with -1.
     */
    public int getItemListPosition(String document_id){
        try{
            int i = 0;
            for (Ent e : mList) {
                if (e.getDocument_id().equalsIgnoreCase(document_id)) {
                    return i;
                }
                i++;
            }
        } catch (Exception e){}
        return -1;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // State is released on detach rather than in onDestroyView or onDestroy, which only call
        // super.
        clear();
    }

    /**
     * Drops the references the fragment holds, including the statics args, adRequest and
     * tabFragment that other instances share.
     */
    public void clear(){
        try{
            args = null;
            txtExtraOrange = null;
            recyclerView = null;
            layoutManager = null;
            llm = null;
            swipeRefreshLayout = null;
            adapter = null;
            languageJson = "";
            lastDate = "";
            firstDate = "";
            db_key_value = null;
            language = null;
            mList = null;
            tempList = null;
            list_count = 0;
            mIsLastItem = false;
            db = null;
            query = null;
            count = 0;
            itemListPosition = 0;
            added = 0;
            modified = 0;
            removed = 0;
            ent = null;
            changedEnt = null;
            value = "";
            status = "";
            created = "";
            currentDate = "";
            detailedChanged = false;
            docListener = false;
            request_starter = false;
            storage = null;
            storageRef = null;
            view = null;
            drawable = null;
            drawable2 = null;
            view2 = null;
            intent = null;
            builder = null;
            dialog = null;
            btnDialogTitle = null;
            btnChangeLanguage = null;
            btnShareApp = null;
            btnRateApp = null;
            btnInfo = null;
            btnClose = null;
            btnEarnOurRespect = null;
            mode = 0;
            globalApiCount = 0;
            adRequest = null;
            article = null;
            progressBar = null;
            prefs = null;
            editor = null;
            imgBoolean2 = false;
            imgDownload = false;
            image_name = null;
            try{
                // Cancelling stops a pending send from calling entList after detach; a timer never
                // started throws here and is caught.
                countDownTimer.cancel();
                countDownTimer = null;
                countDownTimer2.cancel();
                countDownTimer2 = null;
            } catch (Exception e){

            }
            // Clears the static instance set by newInstance.
            tabFragment = null;
        } catch (Exception e){}
    }
}

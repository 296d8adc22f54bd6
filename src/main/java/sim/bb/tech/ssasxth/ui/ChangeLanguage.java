/*
 * Lets the user pick a language from the active entries of the Firestore "language" collection,
 * ordered by their "lang" field. onCreate sets up the toolbar and a vertical list whose adapter
 * starts empty and is wrapped in an AlphaInAnimationAdapter. It then calls send, which waits one
 * second before checking the network and running the query. A non-empty result replaces the
 * adapter and hides the wait text, while no network, a failed query or an empty result opens the
 * retry dialog from no_connection. Swipe-to-refresh and Try again call send with no delay, and
 * back, the back image, the logo and Not now all start MainActivity and finish this screen.
 */
package sim.bb.tech.ssasxth.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import sim.bb.tech.ssasxth.Adapter.RecyclerView.SelectLanguageAdapter;
import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

public class ChangeLanguage extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private Context context = this;
    private Intent intent = null;
    private Toolbar toolbar = null;
    private RecyclerView recyclerView = null;
    private SelectLanguageAdapter adapter = null;
    private ArrayList<Language> arrayList = null;
    /**
     * Read from the key-value store in onCreate, and stays empty when that lookup fails.
     */
    private String USER_ID = "";
    private Button btnTitle = null;
    private ImageView imgBack = null;
    private ImageView imgLogo = null;
    private Typeface typeface = null;
    private LinearLayoutManager layoutManager = null;
    private TextView textView = null;
    private TextView txtPleaseWait = null;
    private AlphaInAnimationAdapter alphaAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Holds the timer from the latest send call only, and that is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer = null;
    private db_key_value db_key_value = null;

    //Firestore
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Rebuilt on each send before the query runs.
     */
    Query qLanguage = null;
    private View view = null;
    /**
     * Fields for the retry dialog. no_connection fills them each time it builds a dialog, and its
     * guard checks dialog.
     */
    private View viewDialog = null;
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;
    private Button btnDialogTitle = null;
    private Button btnMessage = null;
    private Button btnTryAgain = null;
    private Button btnNotNow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_language);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycleView);
        txtPleaseWait = findViewById(R.id.txtPleaseWait);
        btnTitle = findViewById(R.id.btnTitle);
        imgBack = findViewById(R.id.imgBack);
        imgLogo = findViewById(R.id.imgLogo);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(context,R.color.white));
        getSupportActionBar().setTitle(" " + Config.app_name);

        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                textView = (TextView) view;
                // Uses the overload that takes a Context on every API level. The typeface is set
                // afterwards so the style does not replace it.
                textView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault);
                textView.setTypeface(typeface);
            }
        }

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // Any failure, such as a missing "user_id" entry, is swallowed, and USER_ID keeps its
            // empty value.
            db_key_value = new db_key_value();
            USER_ID = db_key_value.getKeyValue("user_id").getValue();
        }catch (Exception e){

        }

        // start with an empty list until the languages are loaded
        try {
            arrayList = new ArrayList<>();
            // Uses the same arguments, including the last value 2, as the adapter built in send,
            // so the two differ only in the list they hold.
            adapter = new SelectLanguageAdapter(context,arrayList,2);
            alphaAdapter = new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(alphaAdapter);
        }catch (Exception e){

        }

        btnTitle.setText(Config.select_language);
        txtPleaseWait.setText(Config.plseWait);

        imgBack.setOnClickListener(this);
        imgLogo.setOnClickListener(this);

        // The first load waits one second; send does the actual loading.
        send(1000);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped again at the end of onComplete or in the offline branch of send.
        swipeRefreshLayout.setRefreshing(true);
        send(0);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. It always starts MainActivity and finishes this screen.
        intent = new Intent(ChangeLanguage.this, MainActivity.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void send(int time) {
        // The timer is used only as a delay. The 1000 ms tick does nothing, and all the work runs
        // in onFinish on the main thread once time milliseconds have passed; with time 0 it runs
        // almost at once.
        countDownTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                try {
                    if (checkConnection(context)) {
                        try {
                            // Firestore serves an equality filter on "active" combined with
                            // ordering on "lang" only when a matching composite index exists.
                            // Without that index the task fails and the retry dialog is shown.
                            qLanguage = db.collection("language").whereEqualTo("active", true).orderBy("lang", Query.Direction.ASCENDING);
                            qLanguage.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    // Firestore delivers these listeners on the main thread by
                                    // default, so this callback can touch views directly.
                                    if (task.isSuccessful()) {

                                        try {
                                            // Builds a fresh list each time. If a document fails
                                            // to map to Language, the loop stops and the entries
                                            // read so far are still used below.
                                            arrayList = new ArrayList<>();
                                            for (QueryDocumentSnapshot doc : task.getResult()) {
                                                arrayList.add(doc.toObject(Language.class));
                                            }
                                        }catch (Exception e){
                                        }

                                        try {
                                            // An empty result is handled like a network error, so
                                            // a collection with no active languages shows the
                                            // retry dialog instead of an empty list.
                                            if (arrayList.size() > 0) {
                                                // The old adapters are replaced rather than updated.
                                                adapter = new SelectLanguageAdapter(context,arrayList,2);
                                                alphaAdapter = new AlphaInAnimationAdapter(adapter);
                                                recyclerView.setAdapter(alphaAdapter);
                                                txtPleaseWait.setVisibility(View.GONE);
                                            } else {
                                                no_connection();
                                            }
                                        }catch (Exception e){

                                        }


                                    }else {
                                        no_connection();
                                    }
                                    // Runs after either outcome, so the refresh spinner stops on
                                    // success and on error alike.
                                    try {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }catch (Exception e){}
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // A failed task reaches both this listener and the else branch
                                    // of onComplete; the second no_connection call finds the dialog
                                    // showing and opens none.
                                    no_connection();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }else{
                        // When offline, the dialog opens without any query being made.
                        no_connection();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }catch (Exception e){}
            }
        }.start();
    }

    /**
     * Builds a non-cancelable dialog so the user must choose between retrying and returning to
     * MainActivity; while one is showing, no second one is built.
     */
    public void no_connection() {
        try {
            if (dialog != null && dialog.isShowing()) return;
            builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            viewDialog = getLayoutInflater().inflate(R.layout.pop_question, null, false);

            btnDialogTitle = viewDialog.findViewById(R.id.btnTitle);
            btnMessage = viewDialog.findViewById(R.id.btnMessage);
            btnTryAgain = viewDialog.findViewById(R.id.btnLeft);
            btnNotNow = viewDialog.findViewById(R.id.btnRight);

            btnDialogTitle.setTypeface(typeface);
            btnMessage.setTypeface(typeface);
            btnTryAgain.setTypeface(typeface);
            btnNotNow.setTypeface(typeface);

            btnDialogTitle.setText(Config.network_error);
            btnMessage.setText(Config.check_your_internet);
            btnTryAgain.setText(Config.try_again);
            btnNotNow.setText(Config.not_now);

            // Try again dismisses the dialog first, so that a later no_connection passes the guard
            // and can build a new one. It then reloads with no delay.
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    send(0);
                }
            });

            // Not now leaves for MainActivity, the same way the back key does.
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    intent = new Intent(ChangeLanguage.this, MainActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });

            builder.setView(viewDialog);
            dialog = builder.create();
            dialog.show();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
        }
    }

    /**
     * Counts Wi-Fi and mobile networks as connected, and any other active type once it is
     * connected; no active network returns false.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
            return networkInfo.isConnected();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                intent = new Intent(ChangeLanguage.this, MainActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.imgLogo:
                intent = new Intent(ChangeLanguage.this, MainActivity.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                // Does the same as imgBack, but requests the fade transition a second time after
                // finish.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before clear because clear nulls the field, and a pending timer
        // would otherwise still fire against the cleared fields.
        if (countDownTimer != null) countDownTimer.cancel();
        clear();
    }

    /**
     * Drops every reference, including the Firestore instance and context. If a query callback
     * arrives afterwards, its steps sit in try blocks, which swallow the exceptions that the null
     * fields cause.
     */
    public void clear(){
        try {
            intent = null;
            toolbar = null;
            recyclerView = null;
            adapter = null;
            arrayList = null;
            USER_ID = "";
            btnTitle = null;
            imgBack = null;
            imgLogo = null;
            typeface = null;
            layoutManager = null;
            textView = null;
            txtPleaseWait = null;
            alphaAdapter = null;
            swipeRefreshLayout = null;
            countDownTimer = null;
            db_key_value = null;

            //Firestore
            db = null;
            qLanguage = null;
            view = null;
            viewDialog = null;
            builder = null;
            dialog = null;
            btnDialogTitle = null;
            btnMessage = null;
            btnTryAgain = null;
            btnNotNow = null;
            context = null;
        }catch (Exception e){

        }
    }
}

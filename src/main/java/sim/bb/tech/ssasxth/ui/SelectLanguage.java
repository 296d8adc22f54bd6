/*
 * Lets the user pick a language from the active entries of the Firestore "language" collection,
 * sorted by their "lang" field and shown in a RecyclerView whose adapter fades items in. onCreate
 * styles the toolbar, installs an empty list, reads the stored user id and calls send(1000). send
 * arms a one-shot CountDownTimer whose onFinish checks the network, runs the query and swaps in a
 * new adapter holding the results. Pulling down to refresh and the dialog's Try Again button both
 * call send(0). No network, a failed query or zero results lead to no_connection, a non-cancelable
 * dialog that offers a retry or closes the screen; onDestroy cancels the latest timer before clear
 * resets the fields.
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

public class SelectLanguage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Context context = this;
    private Intent intent = null;
    private Toolbar toolbar = null;
    private RecyclerView recyclerView = null;
    private SelectLanguageAdapter adapter = null;
    private ArrayList<Language> arrayList = null;
    private String USER_ID = "";
    private Button btnTitle = null;
    private Typeface typeface = null;
    private LinearLayoutManager layoutManager = null;
    private TextView textView = null, txtPleaseWait = null;
    private AlphaInAnimationAdapter alphaAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Holds only the timer from the latest send call, and that is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer = null;
    private db_key_value db_key_value = null;

    //**************************************************************************
    // related to firebase
    //**************************************************************************
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    Query query = null;
    //**************************************************************************
    // init
    //**************************************************************************
    private View view = null, viewDialog = null;
    private AlertDialog.Builder builder = null;
    /**
     * Shared by no_connection, its showing guard and its button listeners; it always names the
     * last dialog created.
     */
    private Dialog dialog = null;
    private Button btnDialogTitle = null, btnMessage = null, btnTryAgain = null, btnNotNow = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        //**************************************************************************
        // init
        //**************************************************************************
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycleView);
        txtPleaseWait = findViewById(R.id.txtPleaseWait);
        btnTitle = findViewById(R.id.btnTitle);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Swipes reach onRefresh through this listener.
        swipeRefreshLayout.setOnRefreshListener(this);
        //**************************************************************************
        // set toolbar settings
        //**************************************************************************
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.white));
        // set icon in toolbar
        getSupportActionBar().setIcon(R.mipmap.logo);
        // set title in toolbar
        getSupportActionBar().setTitle(" " + Config.app_name);
        //**************************************************************************
        // get typeface
        //**************************************************************************
        typeface = ResourcesCompat.getFont(context, R.font.opensans_regular);
        //**************************************************************************
        // get tool bar title
        //**************************************************************************
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Walks every direct child of the toolbar and restyles each TextView found, the title
            // view among them. The text appearance is applied before the font because setting an
            // appearance resets the typeface.
            view = toolbar.getChildAt(i);
            //**************************************************************************
            // change text view in toolbar
            //**************************************************************************
            if (view instanceof TextView) {
                textView = (TextView) view;
                textView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault);
                textView.setTypeface(typeface);
            }
        }
        // adjust recycle view
        recyclerView.setHasFixedSize(true);
        //**************************************************************************
        // recycler view settings
        //**************************************************************************
        layoutManager = new LinearLayoutManager(context);
        // A vertical, non-reversed list, so the query's first result sits at the top.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        //**************************************************************************
        // get user id
        //**************************************************************************
        try {

            db_key_value = new db_key_value();
            // If the lookup fails or yields nothing, the exception is swallowed and USER_ID stays
            // empty.
            USER_ID = db_key_value.getKeyValue("user_id").getValue();

        } catch (Exception e) {
        }

        //**************************************************************************
        // fill data in recycler view
        //**************************************************************************
        try {
            arrayList = new ArrayList<>();
            // Starts with an empty list, so only the please-wait text shows until a non-empty
            // query result replaces this adapter and hides it; the third argument is 1 here and in
            // send.
            adapter = new SelectLanguageAdapter(context, arrayList, 1);
            alphaAdapter = new AlphaInAnimationAdapter(adapter);
            recyclerView.setAdapter(alphaAdapter);
        } catch (Exception e) {
        }
        //**************************************************************************
        // Select Language
        //**************************************************************************
        btnTitle.setText(Config.select_language);

        //**************************************************************************
        // Please wait ...
        //**************************************************************************
        txtPleaseWait.setText(Config.plseWait);
        //**************************************************************************
        // send
        //**************************************************************************
        send(1000);
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on and queries with no delay; the no-network branch or the query's
        // completion turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        // send to get data
        send(0);
    }

    public void send(int _delay) {

        // The countdown lasts _delay milliseconds with a tick every 1000, and onTick does nothing,
        // so the timer is only a delay. send(1000) runs onFinish after about one second, and
        // send(0) runs it almost at once; each call builds a new timer and replaces the field.
        countDownTimer = new CountDownTimer(_delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {

                    // is connected
                    if (checkConnection(context)) {

                        // Selects only documents whose active field is true, in ascending order of
                        // lang.
                        query =
                                db.collection("language")
                                        .whereEqualTo("active", true)
                                        .orderBy("lang", Query.Direction.ASCENDING);

                        // get() completes asynchronously, so the listeners run later, after
                        // onFinish has already returned.
                        query
                                .get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                                        if (task.isSuccessful()) {


                                            try {

                                                // A fresh list on each query, so the adapter
                                                // currently shown keeps its own list until it is
                                                // replaced; each document is mapped to a Language by
                                                // its field names.
                                                arrayList = new ArrayList<>();
                                                for (QueryDocumentSnapshot item : task.getResult()) {

                                                    arrayList.add(item.toObject(Language.class));
                                                }

                                            } catch (Exception e) {
                                            }


                                            try {

                                                // update list
                                                if (arrayList.size() > 0) {

                                                    // The new adapter and fade wrapper replace the old
                                                    // pair, so every refresh animates the whole list in
                                                    // again. For example, three active languages give
                                                    // three rows and hide the please-wait text.
                                                    adapter = new SelectLanguageAdapter(context, arrayList, 1);
                                                    alphaAdapter = new AlphaInAnimationAdapter(adapter);
                                                    recyclerView.setAdapter(alphaAdapter);
                                                    txtPleaseWait.setVisibility(View.GONE);
                                                } else {
                                                    // An empty result is handled like a network error:
                                                    // the previous list stays and the
                                                    // check-your-internet dialog opens even when the
                                                    // device is online.
                                                    no_connection();
                                                }

                                            } catch (Exception e) {
                                            }
                                        } else {
                                            // show error message
                                            no_connection();
                                        }

                                        //-------------------------------------------------------------------
                                        //set to false when done
                                        //-------------------------------------------------------------------
                                        try {
                                            // Stops the refresh spinner whatever the result; a
                                            // failed task also reaches onFailure, whose
                                            // no_connection call then finds the dialog showing.
                                            swipeRefreshLayout.setRefreshing(false);
                                        } catch (Exception e) {
                                        }
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // show error message
                                        no_connection();
                                    }
                                });


                    } else {
                        // show please check your internet
                        no_connection();
                        // No query runs in this branch, so the spinner is stopped here rather than
                        // in onComplete.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                }
            }
        }.start();
    }

    //**************************************************************************
    // show please check your internet
    //**************************************************************************
    public void no_connection() {
        try {
            // one dialog at a time, so its buttons always reach the dialog shown
            if (dialog != null && dialog.isShowing()) return;

            builder = new AlertDialog.Builder(context);
            // Back presses and taps outside cannot close it; only Try Again or Not Now do.
            builder.setCancelable(false);
            // Inflated without a parent; the dialog builder supplies the container.
            viewDialog = getLayoutInflater().inflate(R.layout.pop_question, null, false);
            //**************************************************************************
            // init
            //**************************************************************************
            btnDialogTitle = viewDialog.findViewById(R.id.btnTitle);
            btnMessage = viewDialog.findViewById(R.id.btnMessage);
            // The layout's left button serves as Try Again and its right button as Not Now.
            btnTryAgain = viewDialog.findViewById(R.id.btnLeft);
            btnNotNow = viewDialog.findViewById(R.id.btnRight);
            //**************************************************************************
            // setTypeface
            //**************************************************************************
            btnDialogTitle.setTypeface(typeface);
            btnMessage.setTypeface(typeface);
            btnTryAgain.setTypeface(typeface);
            btnNotNow.setTypeface(typeface);
            //**************************************************************************
            // setText
            //**************************************************************************
            btnDialogTitle.setText(Config.network_error);
            btnMessage.setText(Config.check_your_internet);
            btnTryAgain.setText(Config.try_again);
            btnNotNow.setText(Config.not_now);
            // onclick listener
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dialog refers to the latest dialog built, the only one showing.
                    dialog.dismiss();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // retry to get data
                    send(0);
                }
            });
            // onclick listener
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed first, so no dialog window outlives the finishing activity.
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            builder.setView(viewDialog);
            dialog = builder.create();
            dialog.show();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (Exception e) {
        }
    }

    //**************************************************************************
    // check internet conncter
    //**************************************************************************
    public static boolean checkConnection(Context _context) {

        /**
         * return false if not connected
         * return true if connected
         */

        boolean conn = false;
        // Reads the active network through the NetworkInfo API; a null result means there is no
        // default network, which counts as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {

            // Wi-Fi and mobile count as connected by type alone; only other types depend on
            // isConnected. For example, a mobile network that is still connecting gives true,
            // while a disconnected network of another type gives false.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                conn = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                conn = true;
            } else {
                conn = networkInfo.isConnected();
            }
        } else {
            conn = false;
        }
        return conn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled before clear, so a pending onFinish cannot run against the nulled fields.
        if (countDownTimer != null) countDownTimer.cancel();
        clear();
    }

    /**
     * clear memory
     */
    public void clear() {

        try {

            intent = null;
            toolbar = null;
            recyclerView = null;
            adapter = null;
            arrayList = null;
            USER_ID = "";
            btnTitle = null;
            typeface = null;
            layoutManager = null;
            textView = null;
            txtPleaseWait = null;
            alphaAdapter = null;
            swipeRefreshLayout = null;
            countDownTimer = null;
            db_key_value = null;
            // Query callbacks that arrive after this point meet null fields, and each such access
            // sits inside a try block that swallows the exception.
            db = null;
            query = null;
            view = null;
            viewDialog = null;
            builder = null;
            dialog = null;
            btnDialogTitle = null;
            btnMessage = null;
            btnTryAgain = null;
            btnNotNow = null;

            context = null;

        } catch (Exception e) {
        }
    }
}

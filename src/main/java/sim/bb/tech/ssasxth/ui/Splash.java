/*
 * Shows a branded splash screen, then picks the first real screen from values stored in the
 * key-value database. onCreate sets up the title and the database helper. onStart reads the stored
 * user id, language and team list. With no stored user id it signs in anonymously with Firebase
 * Auth; otherwise it starts a background thread that waits about three seconds and then opens
 * language selection, team selection or the main screen. A failed sign-in opens a retry dialog
 * whose retry button reruns onStart, and onDestroy interrupts the timer and drops the references
 * held in fields.
 */
package sim.bb.tech.ssasxth.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Database.db_key_value;
import sim.bb.tech.ssasxth.Domain.KeyValue;
import sim.bb.tech.ssasxth.Domain.Language;
import sim.bb.tech.ssasxth.Domain.MyTeams;
import sim.bb.tech.ssasxth.Domain.Team;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.System.Config;

public class Splash extends AppCompatActivity {

    private Context        context        = this ;
    private Thread         Timer          = null ;
    /**
     * Progress counter for the wait loop; it rises by 100 after each 300 ms sleep and stops at
     * 1000.
     */
    private int            CountTimer     = 0    ;
    /**
     * Number of stored teams, counted in onStart; zero sends a user with a local language to team
     * selection.
     */
    private int            teamSize       = 0;
    private Intent         intent         = null ;
    private Typeface       typeface       = null ;
    private String         USER_ID        = "";
    private String         languageJson   = "";
    private String         teamsJson      = "";
    private Language       language       = null ;
    /**
     * Taken from the stored language; when it stays false, including when no language could be
     * read, the timer opens language selection.
     */
    private boolean        local          = false;

    private db_key_value         db_key_value  = null ;
    private KeyValue             keyValue      = null ;
    private MyTeams              myTeams       = null;
    private ArrayList<Team>      teamArrayList = null ;

    private View           view           = null ;
    private AlertDialog.Builder   builder = null ;
    private Dialog         dialog         = null ;
    private Button         btnTitle       = null ;
    private Button         btnMessage     = null ;
    private Button         btnTryAgain    = null ;
    private Button         btnNotNow      = null ;

    // firebase
    private FirebaseAuth mAuth                     ;
    private Task<AuthResult> resultTask     = null ;
    private FirebaseUser  user              = null ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        btnTitle      = findViewById(R.id.btnTitle) ;
        // Runs before Config.app_name and the other Config texts are read in this activity.
        Config.Translations();
        typeface      = ResourcesCompat.getFont(context, R.font.opensans_regular);
        btnTitle.setText(Config.app_name);
        btnTitle.setTypeface(typeface);
        db_key_value  = new db_key_value();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Any failure here, such as a missing key or unparsable JSON, is swallowed. Fields
        // assigned before the failure keep their new values and the rest keep their defaults, so
        // an empty USER_ID leads to anonymous sign-in and local stays false.
        try {
            USER_ID      = db_key_value.getKeyValue("user_id").getValue();
            languageJson = db_key_value.getKeyValue("my_language").getValue();
            language     = new Gson().fromJson(languageJson, Language.class);
            local        = language.isLocal();
        } catch (Exception e) { }

        try {
            teamsJson     = db_key_value.getKeyValue("my_teams_array").getValue();
            myTeams       = new Gson().fromJson(teamsJson, MyTeams.class);
            teamArrayList = myTeams.getContent();
            // teamSize ends equal to the list size; if the stored list can't be read, the catch
            // leaves teamSize unchanged and myTeams may be null.
            for (int x=0;x<teamArrayList.size();x++) {
                teamSize++;
            }

        } catch (Exception e) { }

        // no stored user yet: sign in anonymously and remember the uid
        if (USER_ID.equals("")) {
            mAuth = FirebaseAuth.getInstance();
            resultTask = mAuth.signInAnonymously();
            resultTask.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    user = authResult.getUser();
                    try {
                        // The uid is stored before navigating, so the next launch finds a user id
                        // and takes the timer branch instead of signing in again; a failure to
                        // store it shows the retry dialog.
                        keyValue = new KeyValue("user_id", user.getUid());
                        db_key_value.Entry(keyValue);

                        // A new user goes straight to language selection, without the splash
                        // delay.
                        intent = new Intent(context, SelectLanguage.class);
                        startActivityForResult(intent, 0);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } catch (Exception e) { showDialog(); }
                }
            });
            // Any sign-in failure, such as having no network, shows the retry dialog.
            resultTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    showDialog();
                }
            });
        } else if (Timer == null || !Timer.isAlive()) {
            // A timer still running from an earlier onStart goes on; a second one would open the
            // next screen twice.
            Timer = new Thread() {
                public void run() {
                    try {
                        CountTimer = 0;
                        // Ten sleeps of 300 ms take CountTimer through 0, 100, ... 1000, so the
                        // wait lasts about 3 seconds.
                        while (CountTimer < 1000) {
                            sleep(300);
                            CountTimer = CountTimer + 100;
                        }
                        // Checks run in order: no local language, then no teams, then approval.
                        // For example, a local language with 2 approved stored teams opens
                        // MainActivity, while the same teams unapproved open SelectTeam with
                        // select_team_flag 1, as the no-team case does.
                        if (!local) {
                            intent = new Intent(Splash.this, SelectLanguage.class);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else if (teamSize==0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("select_team_flag", 1);
                            intent = new Intent(Splash.this, SelectTeam.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            finish();
                        } else if (myTeams.isApproved()) {
                            intent = new Intent(Splash.this, MainActivity.class);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("select_team_flag", 1);
                            intent = new Intent(Splash.this, SelectTeam.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                            finish();
                        }

                    } catch (Exception ignored) {
                    } finally {
                        // An interrupt from clear() ends the sleep with InterruptedException,
                        // which is caught above, so no next screen is opened, but the splash still
                        // finishes here.
                        finish();
                    }
                }
            };
            Timer.start();
        }
    }

    /**
     * Builds a new non-cancelable network error dialog on each call, so the user must pick retry
     * or leave. It reuses btnTitle, replacing the reference to the splash title with the dialog's
     * title button. Any exception while building is swallowed and no dialog appears.
     */
    public void showDialog() {
        try {
            builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            view = getLayoutInflater().inflate(R.layout.pop_question, null, false);
            btnTitle      = view.findViewById(R.id.btnTitle) ;
            btnMessage    = view.findViewById(R.id.btnMessage) ;
            btnTryAgain   = view.findViewById(R.id.btnLeft) ;
            btnNotNow     = view.findViewById(R.id.btnRight) ;

            btnTitle.setTypeface(typeface);
            btnMessage.setTypeface(typeface);
            btnTryAgain.setTypeface(typeface);
            btnNotNow.setTypeface(typeface);

            btnTitle.setText(Config.network_error);
            btnMessage.setText(Config.check_your_internet);
            btnTryAgain.setText(Config.try_again);
            btnNotNow.setText(Config.not_now);

            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss() ;
                    // Reruns the whole start logic: stored values are read again and, while no
                    // user id is stored, sign-in is tried again.
                    onStart();
                }
            });

            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss() ;
                    // Closes the splash without opening another screen.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            builder.setView(view);
            dialog = builder.create();
            dialog.show();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception ignored) { }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear() ;
    }

    /**
     * Called from onDestroy. Interrupting Timer stops a pending route, and setting context, views
     * and dialog to null drops the activity's references to them.
     */
    public void clear() {
        try {
            CountTimer    = 0;
            intent        = null;
            try { if (Timer!=null) { Timer.interrupt(); Timer = null; } }
            catch (Exception ignored) {}
            typeface      = null;
            USER_ID       = "";
            languageJson  = "";
            language      = null ;
            local         = false;

            db_key_value  = null ;
            keyValue      = null ;
            mAuth         = null ;
            view          = null ;
            builder       = null ;
            dialog        = null ;
            btnTitle      = null ;
            btnMessage    = null ;
            btnTryAgain   = null ;
            btnNotNow     = null ;
            resultTask    = null ;
            user          = null ;
            context       = null ;

        } catch (Exception ignored) { }
    }
}

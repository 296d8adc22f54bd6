package sim.bb.tech.ssasxth.ui;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import sim.bb.tech.ssasxth.R;

/**
 * Holds only the settings layout and has no logic of its own.
 */
public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.settings);
    }
}

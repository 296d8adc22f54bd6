/*
 * Shows the settings layout; the activity has no logic beyond setting its content view.
 */
package sim.bb.tech.ssasxth.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sim.bb.tech.ssasxth.R;

public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
    }
}

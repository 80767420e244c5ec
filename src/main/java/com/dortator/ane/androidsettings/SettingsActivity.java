package com.dortator.ane.androidsettings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the settings; started with the boolean extra "dev", the developer settings.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}

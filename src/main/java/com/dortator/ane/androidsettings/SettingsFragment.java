/*
 * Shows a preference screen whose values are stored in a named shared-preferences file. It
 * inflates either the developer or the main preference XML, chosen by the launching intent's "dev"
 * extra.
 */
package com.dortator.ane.androidsettings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

public class SettingsFragment extends PreferenceFragment {
    private final String DEFAULT_PREF_NAME = "com.dortator.BannerSaga2Prefs";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set before inflation so the preferences read and write this file instead of the
        // default one.
        getPreferenceManager().setSharedPreferencesName(DEFAULT_PREF_NAME);
        if (getActivity().getIntent().getBooleanExtra("dev", false)) {
            Log.d("TBS2Settings", "Loading dev settings");
            addPreferencesFromResource(R.xml.dev_preferences);
        } else {
            Log.d("TBS2Settings", "Loading main settings");
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}

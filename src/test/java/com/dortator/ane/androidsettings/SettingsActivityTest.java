/*
 * Builds SettingsActivity with Robolectric and checks which preferences its fragment shows with
 * and without the boolean "dev" extra. It also checks that a chosen value is written to the
 * SharedPreferences file that SharedObjectLoaderContext reads back for the game.
 */
package com.dortator.ane.androidsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() drives the activity through its start-up, so the fragment committed in onCreate can
     * be found by its container id.
     */
    private static PreferenceFragment open(Intent intent) {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void showsTheGraphicsSettingsAndSavesAChoice() {
        PreferenceFragment fragment = open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        ListPreference quality = (ListPreference) fragment.findPreference("graphics_quality");
        assertEquals("Graphics quality", quality.getTitle());
        // These are the values a fresh install shows. Without the extra, no debug entry exists at
        // all.
        assertEquals("high", quality.getValue());
        assertEquals("1.0", ((ListPreference) fragment.findPreference("ui_scale")).getValue());
        assertNull(fragment.findPreference("debug"));

        // setValue persists at once, so the preferences file already holds "low" on the next line.
        quality.setValue("low");
        assertEquals("low", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.dortator.BannerSaga2Prefs", Context.MODE_PRIVATE)
                .getString("graphics_quality", null));
    }

    @Test
    public void devExtraShowsTheDeveloperSettings() {
        PreferenceFragment fragment = open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("dev", true));
        assertEquals("Debug", ((CheckBoxPreference) fragment.findPreference("debug")).getTitle());
        assertNotNull(fragment.findPreference("logging_level"));
        // With dev set, the graphics entries are absent, so the two screens show separate sets of
        // keys.
        assertNull(fragment.findPreference("graphics_quality"));
    }
}

/*
 * Exercises the small utility contexts one function at a time through HostRuntime. Robolectric
 * shadows stand in for the log, started activities, the main looper, permissions and shared
 * preferences. Each test makes its own context on an activity built fresh in setUp.
 */
package com.dortator.ane.androidutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.adobe.fre.FREObject;
import com.dortator.ane.HostRuntime;
import com.dortator.ane.androidsettings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityContextsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private HostRuntime host(String type) {
        return new HostRuntime(new NativeExtension(), type, activity);
    }

    @Test
    public void logWritesTheLineAtItsPriorityAndTag() {
        // log returns null even on success. The line must appear exactly once, under the caller's
        // tag and at the caller's priority.
        assertNull(host("AndroidLog").call("log", obj(Log.WARN), obj("Game"), obj("low memory")));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Game");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("low memory", logs.get(0).msg);
    }

    @Test
    public void openMarketStartsTheStorePage() throws Exception {
        HostRuntime host = host("MarketActivity");
        assertTrue(host.call("openMarket", obj("com.example.game")).getAsBool());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.game", started.getDataString());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents no
        // activity resolves, which drives openMarket's false branch.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(host.call("openMarket", obj("com.example.game")).getAsBool());
    }

    @Test
    public void flickHidesTheContentUntilTheNextPass() {
        View decor = activity.getWindow().getDecorView();
        host("ScreenFlick").call("flick");
        // Still invisible right after the call, because the step that shows it again waits on the
        // main looper.
        assertEquals(View.INVISIBLE, decor.getVisibility());
        // Running the queued task makes the content visible again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, decor.getVisibility());
    }

    @Test
    public void permissionsAreCheckedAndRequested() throws Exception {
        HostRuntime host = host("Permissions");
        assertFalse(host.call("hasPermission", obj(Manifest.permission.CAMERA)).getAsBool());
        // Nothing is granted at first; granting through the shadow application changes
        // hasPermission's answer without any request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(host.call("hasPermission", obj(Manifest.permission.CAMERA)).getAsBool());

        assertNull(host.call("requestPermission", obj(Manifest.permission.RECORD_AUDIO)));
        // The request is read back from the activity's shadow, since the function itself returns
        // null.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void loadHandsOnWhatTheSettingsScreenSaved() throws Exception {
        HostRuntime host = host("SharedObjectLoader");
        assertEquals("{}", host.call("load", obj("com.dortator.BannerSaga2Prefs")).getAsString());
        // Opening the settings screen once saves its defaults, and load then returns them as JSON
        // string pairs.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        String json = host.call("load", obj("com.dortator.BannerSaga2Prefs")).getAsString();
        assertTrue(json, json.contains("\"graphics_quality\":\"high\""));
        assertTrue(json, json.contains("\"force_orientation\":\"none\""));

        // A non-string name fails inside load, which logs the error and returns null.
        assertNull(host.call("load", obj(7)));
    }

    /**
     * Picks newObject(int) or newObject(String) by runtime type and turns the checked exception
     * into an AssertionError, so tests can call it inline. Any other type fails the String cast.
     */
    private static FREObject obj(Object value) {
        try {
            return value instanceof Integer ? FREObject.newObject((Integer) value) : FREObject.newObject((String) value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives each context through HostRuntime against a Robolectric activity and prints results rather
 * than asserting them. The only check it makes is the one inside HostRuntime.nextEvent: each
 * awaited status event must arrive within ten seconds. The awaited count passed to call is what
 * makes it wait for those events. The settings part builds SettingsActivity directly and walks its
 * preference tree.
 */
package com.dortator.ane;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.util.Base64;
import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.dortator.ane.androidsettings.SettingsActivity;
import com.dortator.ane.androidutils.NativeExtension;
import com.dortator.ane.googleplay.licensing.AndroidLicensingExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPairGenerator;

/**
 * An example that plays the AIR runtime's part: it loads both extensions, calls every function of
 * every context once and prints what comes back, then opens the settings screen both ways.
 * Run it with: mvn -q test -Dtest=RuntimeExample
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimeExample {

    /**
     * Built in run before any host is made; host hands it to every context as its activity.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Adds a second external volume, so the directory listings cover more than one volume.
        ShadowEnvironment.addExternalDir("sdcard1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREExtension utilities = new NativeExtension();
        FREExtension licensing = new AndroidLicensingExtension();

        HostRuntime files = host(utilities, "FilePaths");
        call(files, "getDocumentsDirectories", 0);
        call(files, "getFileDirectories", 0);
        call(files, "getObbDirectories", 0);
        File from = new File(activity.getFilesDir(), "example.dat");
        FileOutputStream out = new FileOutputStream(from);
        out.write("example".getBytes("UTF-8"));
        out.close();
        String to = from.getPath() + ".moved";
        // moveFile and deleteFile each await one status event; FilePathsContextTest shows each
        // sends exactly one when its work ends.
        call(files, "moveFile", 1, FREObject.newObject(from.getPath()), FREObject.newObject(to));
        call(files, "deleteFile", 1, FREObject.newObject(to));

        call(host(utilities, "AndroidLog"), "log", 0,
                FREObject.newObject(Log.INFO), FREObject.newObject("Example"), FREObject.newObject("a line for the Android log"));
        call(host(utilities, "MarketActivity"), "openMarket", 0, FREObject.newObject("com.example.game"));
        call(host(utilities, "ScreenFlick"), "flick", 0);
        HostRuntime permissions = host(utilities, "Permissions");
        call(permissions, "hasPermission", 0, FREObject.newObject(Manifest.permission.CAMERA));
        call(permissions, "requestPermission", 0, FREObject.newObject(Manifest.permission.CAMERA));
        activity.getSharedPreferences("com.dortator.BannerSaga2Prefs", Context.MODE_PRIVATE)
                .edit().putString("graphics_quality", "medium").commit();
        call(host(utilities, "SharedObjectLoader"), "load", 0, FREObject.newObject("com.dortator.BannerSaga2Prefs"));
        // Prints what createContext gives for a name outside the known types; NativeExtensionTest
        // expects null for such a name.
        System.out.println("Unknown context type gives " + utilities.createContext("Unknown"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // getEncoded on an RSA public key gives its X.509 bytes, written here as one unwrapped
        // Base64 line, the key form checkLicenseNative reads.
        String key = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        byte[] salt = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
        // With 0 awaited, licence events not yet queued when the function returns are not printed.
        call(host(licensing, "Licensing"), "checkLicenseNative", 0,
                FREObject.newObject(key), FREByteArray.newByteArray(salt));

        // Opens the settings screen once without and once with the dev extra. SettingsActivityTest
        // shows the two give different preference sets.
        for (boolean dev : new boolean[] { false, true }) {
            Intent intent = new Intent(activity, SettingsActivity.class).putExtra("dev", dev);
            Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
            System.out.println("Settings screen" + (dev ? " (dev=true)" : "") + ":");
            // The fragment is found under android.R.id.content, where SettingsActivity.onCreate
            // placed it.
            print(((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                    .getPreferenceScreen(), "  ");
        }
    }

    private HostRuntime host(FREExtension extension, String type) {
        return new HostRuntime(extension, type, activity);
    }

    /** Calls the function, prints its return value, then the events it sent (waiting for awaited ones). */
    private static void call(HostRuntime host, String function, int awaited, FREObject... args) throws InterruptedException {
        System.out.println(host.context.getClass().getSimpleName() + "." + function + " returned " + host.call(function, args));
        // The post-decrement waits for exactly awaited events, then keeps draining those already
        // queued. For example, awaited 1 waits once, up to ten seconds, and then loops only while
        // hasEvent is true.
        while (awaited-- > 0 || host.hasEvent()) {
            String[] event = host.nextEvent();
            System.out.println("  status event: code=" + event[0] + " level=" + event[1]);
        }
    }

    /**
     * Prints titles depth-first, adding two spaces of indent for each nested group.
     */
    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            System.out.println(indent + preference.getTitle());
            if (preference instanceof PreferenceGroup) {
                print((PreferenceGroup) preference, indent + "  ");
            }
        }
    }
}

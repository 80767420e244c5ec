/*
 * Drives checkLicenseNative through HostRuntime and reads the outcome from status events: a
 * "license.message" line first, then "licensed", "notLicensed" or "license.extras". One test
 * stores a response in the policy's cache before checking. It then changes the installed version
 * code, to show that a cached response counts only for the version it was stored under.
 */
package com.dortator.ane.googleplay.licensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Base64;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.dortator.ane.HostRuntime;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.ResponseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class AndroidLicensingExtensionTest {

    private static final byte[] SALT = { 7, -12, 33, 4, 95, -80, 1, 18, 64, -3, 22, 9, -45, 71, 0, 13, -99, 5, 40, 88 };

    private Activity activity;
    private HostRuntime host;
    private String publicKey;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new HostRuntime(new AndroidLicensingExtension(), "", activity);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // Only the key's format matters here; the private half of the pair is never used.
        publicKey = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private FREObject check(FREObject key) {
        return host.call("checkLicenseNative", key, FREByteArray.newByteArray(SALT));
    }

    /** The events of one check, after its first "license.message", up to its verdict. */
    private String[] verdict() throws InterruptedException {
        String[] event;
        do {
            event = host.nextEvent();
        } while (!event[0].equals("licensed") && !event[0].equals("notLicensed") && !event[0].equals("license.extras"));
        return event;
    }

    @Test
    public void checkStartsAndTheServerRefuses() throws Exception {
        // An int 1 comes back once the check is under way; the verdict arrives later as events.
        assertEquals(1, check(FREObject.newObject(publicKey)).getAsInt());
        assertArrayEquals(new String[] { "license.message",
                "Checking license for package name 'air.com.dortator.BannerSaga2' version 0" }, host.nextEvent());
        assertArrayEquals(new String[] { "notLicensed", "561" }, verdict());
    }

    @Test
    public void cachedLicenceIsReportedWithItsExtrasForItsVersionOnly() throws Exception {
        AndroidLicensingExtensionContext context = (AndroidLicensingExtensionContext) host.context;
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        ResponseData data = new ResponseData();
        data.extra = "GT=1&VT=2";
        context.new AndroidLicensingExtendedPolicy(activity, "0",
                new AESObfuscator(SALT, activity.getPackageName(), deviceId)).processServerResponse(256, data);
        // Drains the events from storing, so verdict sees only those of the next check.
        while (host.hasEvent()) {
            host.nextEvent();
        }

        check(FREObject.newObject(publicKey));
        // The extras query string "GT=1&VT=2" reaches the game as a JSON object of its pairs.
        assertArrayEquals(new String[] { "license.extras", "{\"GT\":\"1\",\"VT\":\"2\"}" }, verdict());
        assertArrayEquals(new String[] { "licensed", "" }, host.nextEvent());

        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // Installing version code 2 means the response stored for version "0" no longer applies,
        // so the next check is refused.
        info.versionCode = 2;
        shadowOf(activity.getPackageManager()).installPackage(info);
        check(FREObject.newObject(publicKey));
        assertArrayEquals(new String[] { "notLicensed", "561" }, verdict());
    }

    @Test
    public void applicationErrorMapsItsCodeToAReason() throws Exception {
        AndroidLicensingExtensionContext context = (AndroidLicensingExtensionContext) host.context;
        // Code 3 maps to the reason "notMarketManaged", while an unmapped code such as 42 gives an
        // empty reason.
        context.applicationError(3);
        assertArrayEquals(new String[] { "notLicensed", "notMarketManaged" }, host.nextEvent());
        context.applicationError(42);
        assertArrayEquals(new String[] { "notLicensed", "" }, host.nextEvent());
    }

    @Test
    public void keyThatIsNoStringIsReportedAsAnError() throws Exception {
        // A number where the key string belongs makes the function return null and send one error
        // message, with no verdict after it.
        assertNull(check(FREObject.newObject(5)));
        String[] event = host.nextEvent();
        assertEquals("license.message", event[0]);
        assertTrue(event[1], event[1].startsWith("License check error:"));
        assertFalse(host.hasEvent());
    }
}

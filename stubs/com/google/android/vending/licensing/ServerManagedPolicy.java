// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
package com.google.android.vending.licensing;

import android.content.Context;

/** Keeps the licence server's last response, and allows access only when it was "licensed". */
public class ServerManagedPolicy {

    /** The server's response code for a licensed user. */
    public static final int LICENSED = 0x0100;

    private static final String PREFS_FILE = "com.google.android.vending.licensing.ServerManagedPolicy";
    private static final String PREF_LAST_RESPONSE = "lastResponse";

    protected PreferenceObfuscator mPreferences;

    private int mLastResponse;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        mPreferences = new PreferenceObfuscator(
                context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE), obfuscator);
        mLastResponse = Integer.parseInt(mPreferences.getString(PREF_LAST_RESPONSE, "-1"));
    }

    /** Stores the response, with whatever a subclass put in mPreferences before calling this. */
    public void processServerResponse(int response, ResponseData rawData) {
        message("Processing server response " + response + " with extras '" + rawData.extra + "'");
        mLastResponse = response;
        mPreferences.putString(PREF_LAST_RESPONSE, String.valueOf(response));
        mPreferences.commit();
    }

    public boolean allowAccess() {
        return mLastResponse == LICENSED;
    }

    /** Receives a line about each response processed; subclasses pass it on. */
    protected void message(String msg) {
    }
}

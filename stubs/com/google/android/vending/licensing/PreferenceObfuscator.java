// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
package com.google.android.vending.licensing;

import android.content.SharedPreferences;

/** SharedPreferences whose values pass through an Obfuscator; puts are kept until commit. */
public class PreferenceObfuscator {

    private final SharedPreferences mPreferences;
    private final Obfuscator mObfuscator;
    private SharedPreferences.Editor mEditor;

    public PreferenceObfuscator(SharedPreferences preferences, Obfuscator obfuscator) {
        mPreferences = preferences;
        mObfuscator = obfuscator;
    }

    public void putString(String key, String value) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key, mObfuscator.obfuscate(value, key));
    }

    /** A value that is missing, or that this obfuscator can't read, gives the default. */
    public String getString(String key, String defValue) {
        String value = mObfuscator.unobfuscate(mPreferences.getString(key, null), key);
        return value == null ? defValue : value;
    }

    public void commit() {
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}

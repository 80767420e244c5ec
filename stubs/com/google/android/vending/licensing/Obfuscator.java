// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
package com.google.android.vending.licensing;

public interface Obfuscator {

    String obfuscate(String original, String key);

    /** Returns null when the data was not obfuscated by this obfuscator under that key. */
    String unobfuscate(String obfuscated, String key);
}

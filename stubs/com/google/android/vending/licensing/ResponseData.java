// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
package com.google.android.vending.licensing;

/** What the licence server answered beside its response code. */
public class ResponseData {

    /** The extras the server sent, as a URL query ("name=value&..."). */
    public String extra = "";
}

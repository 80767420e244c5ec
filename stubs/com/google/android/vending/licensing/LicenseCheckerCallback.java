// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);

    void message(String message);
}

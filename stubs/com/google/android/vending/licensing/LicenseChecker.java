// Stand-in for the Google Play licensing client (a changed one, which no served package fits),
// written from what AndroidLicensingExtensionContext calls.
// The licence server can't be had: the server behind this checker refuses every request.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class LicenseChecker {

    /** The server's response code for a user who holds no licence. */
    public static final int NOT_LICENSED = 0x0231;

    private final ServerManagedPolicy mPolicy;

    /** Throws IllegalArgumentException when the key is no Base64 X.509 RSA public key. */
    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
        mPolicy = policy;
        try {
            KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(encodedPublicKey, Base64.DEFAULT)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Invalid public key", e);
        }
    }

    /** A licence that the policy already holds is allowed without asking the server. */
    public void checkAccess(LicenseCheckerCallback callback) {
        if (mPolicy.allowAccess()) {
            callback.allow(ServerManagedPolicy.LICENSED);
            return;
        }
        mPolicy.processServerResponse(NOT_LICENSED, new ResponseData());
        callback.dontAllow(NOT_LICENSED);
    }
}

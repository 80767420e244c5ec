/*
 * Runs a Google Play licence check for an ActionScript caller and reports each outcome back as a
 * status event. The caller invokes the function registered as "checkLicenseNative". It reads a
 * public key and a salt byte array, builds a policy and a LicenseChecker, and starts a check whose
 * outcome arrives later through this context's callback methods. Those callbacks turn each outcome
 * into an event code: "licensed", "notLicensed" with a reason, or "license.message". The policy
 * stores server extras as JSON in its preferences, tagged with the app version code, and sends
 * them as a "license.extras" event whenever it allows access.
 */
package com.dortator.ane.googleplay.licensing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.ResponseData;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * This context is the callback passed to checkAccess, so every outcome of a check comes back
 * through allow, dontAllow, applicationError and message on this instance.
 */
public class AndroidLicensingExtensionContext extends FREContext implements LicenseCheckerCallback {

	public static final String TAG = "Stoic.GooglePlay.LicensingContext";
	
	/**
	 * LICENSED, NOT_LICENSED, MESSAGE and LICENSE_EXTRAS are sent as event codes; the constants
	 * from CHECK_IN_PROGRESS down are only sent as the reason that accompanies NOT_LICENSED.
	 */
	private static final String LICENSED = "licensed";
	private static final String NOT_LICENSED = "notLicensed";
	private static final String MESSAGE = "license.message";
	private static final String EMPTY_STRING = "";

	private static final String LICENSE_EXTRAS = "license.extras";
	
	private static final String CHECK_IN_PROGRESS = "checkInProgress";
	private static final String INVALID_PACKAGE_NAME = "invalidPackageName";
	private static final String NON_MATCHING_UID = "nonMatchingUID";
	private static final String NOT_MARKET_MANAGED = "notMarketManaged";
	private static final String INVALID_PUBLIC_KEY = "invalidPublicKey";
	private static final String MISSING_PERMISSION = "missingPermission";
	
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The caller must use this exact key. Each getFunctions call creates a new
		// AndroidLicensing, and each one holds its own checker.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("checkLicenseNative", new AndroidLicensing());
        return functionMap;
	}

	//-------------------------------------------------------------------------
	// LicenseCheckerCallback implementation
	//-------------------------------------------------------------------------
	@Override
	public void allow(int i) {
		Log.d(TAG, "License allowed: " + i);
		// The licensed event carries no payload; extras reach the caller as a separate
		// license.extras event sent from the policy's allowAccess.
		dispatchStatusEventAsync(LICENSED, EMPTY_STRING);
	}

	@Override
	public void dontAllow(int i) {
		Log.d(TAG, "License denied: " + i);
		// The denial code is sent as its decimal text, so a code of 7 arrives as "7".
		dispatchStatusEventAsync(NOT_LICENSED, String.valueOf(i));
	}

	@Override
	public void applicationError(int i) {
		Log.e(TAG, "Application error: " + i);

		// Map the library's error code to the reason string sent to AS
		String reason = EMPTY_STRING;
		// Codes outside 1 to 6 match no case, so the event is "notLicensed" with an empty reason.
		switch(i) {
		case 1:
			reason = INVALID_PACKAGE_NAME;
			break;
			
		case 2:
			reason = NON_MATCHING_UID;
			break;
			
		case 3:
			reason = NOT_MARKET_MANAGED;
			break;
			
		case 4:
			reason = CHECK_IN_PROGRESS;
			break;
			
		case 5:
			reason = INVALID_PUBLIC_KEY;
			break;
			
		case 6:
			reason = MISSING_PERMISSION;
			break;
		}
		
		// Application errors share the notLicensed code with denials, so the caller can tell them
		// apart only by the reason string.
		dispatchStatusEventAsync(NOT_LICENSED, reason);
	}
	
	@Override
	public void message(String message) {
		if (null != message) {
			dispatchStatusEventAsync(MESSAGE, message);
		}
	}
	
	//-------------------------------------------------------------------------
	// Functions for AS
	//-------------------------------------------------------------------------
	public class AndroidLicensing implements FREFunction {

		/**
		 * Replaced on each call, so it holds only the checker from the most recent check.
		 */
		private LicenseChecker mChecker;
		
		@Override
		public FREObject call(FREContext ctx, FREObject[] passedArgs) {
			FREObject result = null;
			try {
	    		// Argument 0 must be the base64 key and argument 1 a byte array; otherwise the
	    		// cast or lookup throws and is caught below.
	    		String BASE64_PUBLIC_KEY = passedArgs[0].getAsString();    		
	    		FREByteArray saltArray = (FREByteArray)passedArgs[1];
	    		// The salt is copied out while the byte array is acquired, so the buffer is not
	    		// read after release.
	    		saltArray.acquire();
	    		byte[] SALT = new byte[(int)saltArray.getLength()];
	    		ByteBuffer buf = saltArray.getBytes(); 
	    		buf.get(SALT);
	    		saltArray.release();
	    		
	    		Activity act = ctx.getActivity();
	    		
	    		Log.d(TAG, "Checking Google Play licensing");
				checkLicense(ctx, act, SALT, BASE64_PUBLIC_KEY);
				Log.d(TAG, "License check initiated: returning 1");
				
				// A result of 1 means only that the check started; the licence outcome arrives
				// later as events. On any caught exception the result stays null and the error
				// text goes out as a "license.message" event.
				result = FREObject.newObject(1);
			} catch (FRETypeMismatchException e) {
				Log.e(TAG, "License check error: " + e.getLocalizedMessage());
				message("License check error: " + e.getLocalizedMessage());
				
				e.printStackTrace(); 
			} catch (FREInvalidObjectException e) {
				Log.e(TAG, "License check error: " + e.getLocalizedMessage());
				message("License check error: " + e.getLocalizedMessage());
				
				e.printStackTrace();
			} catch (FREWrongThreadException e) {
				Log.e(TAG, "License check error: " + e.getLocalizedMessage());
				message("License check error: " + e.getLocalizedMessage());
				
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "License check error: " + e.getMessage());
				message("License check error: " + e.getMessage());
			}
			return result;
		}

		public void checkLicense(FREContext freContext, Context context, byte[] salt, String publicKey) {
			// The device's Android ID, together with the salt and package name, keys the AES
			// cipher that protects the policy's stored data.
			String deviceId = Settings.Secure.getString(context.getContentResolver(), 
					Settings.Secure.ANDROID_ID);
			
			// Construct the LicenseChecker with a policy.
			
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			String versionCode = null;
			try {
				versionCode = String.valueOf(pm.getPackageInfo(packageName, 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Package not found. could not get version code.");
				// Extras cached under this placeholder match only later runs in which the lookup
				// also fails.
				versionCode = "(unknown version)";
			}
			
			message("Checking license for package name '" + packageName + "' version " + versionCode);
			
			AndroidLicensingExtendedPolicy policy = new AndroidLicensingExtendedPolicy(
					context, versionCode, new AESObfuscator(salt, packageName, deviceId));
			
			mChecker = new LicenseChecker(context, policy, publicKey);
			// The outer context is passed, not this function object, so the results reach the
			// event-dispatching callbacks.
			mChecker.checkAccess(AndroidLicensingExtensionContext.this);
		}
	}
	
	public class AndroidLicensingExtendedPolicy extends ServerManagedPolicy {
		private static final String PREF_LAST_VERSION = "lastVersion";
		private static final String PREF_LAST_EXTRAS = "lastExtras";

		private String mVersionCode = EMPTY_STRING;
		private String mExtrasVersion = EMPTY_STRING;
		/**
		 * Defaults to an empty JSON object, so allowAccess always has valid JSON to send.
		 */
		private String mExtrasJSON = "{}";

		public AndroidLicensingExtendedPolicy(Context context, String versionCode, Obfuscator obfuscator) {
			super(context, obfuscator);
			mVersionCode = versionCode;
			
			// Extras saved under another version are ignored. mExtrasVersion then differs from the
			// current code, which also makes allowAccess deny until a licensed response with
			// extras arrives for this version.
			mExtrasVersion = mPreferences.getString(PREF_LAST_VERSION, EMPTY_STRING);
			if (mExtrasVersion.equals(mVersionCode)) {
				mExtrasJSON = mPreferences.getString(PREF_LAST_EXTRAS, "{}");
			}
		}
		
		@Override
		protected void message(String msg) {
			AndroidLicensingExtensionContext.this.message(msg);
		}

		private Map<String, String> decodeExtras(String extras) {
	        Map<String, String> results = new HashMap<String, String>();
	        // The extras are parsed as a URL query string behind a placeholder URL; "a=1&b=x"
	        // yields {a:"1", b:"x"}, and a repeated name keeps its first value.
	        Uri rawExtras = Uri.parse("http://ignored?" + extras);
	        for (String paramName : rawExtras.getQueryParameterNames()) {
	            results.put(paramName, rawExtras.getQueryParameter(paramName));
	        }
	        return results;
	    }

		@Override
		public void processServerResponse(int response, ResponseData rawData) {
			// 256: licensed response
			if (response == 256) {
				Map<String, String> extras = decodeExtras(rawData.extra);

				// An empty extras map leaves both the cached JSON and its version untouched, so an
				// earlier version tag stays in place.
				if (!extras.isEmpty()) {
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.create();
					builder.serializeNulls();
					mExtrasJSON = gson.toJson(extras);
					mPreferences.putString(PREF_LAST_EXTRAS, mExtrasJSON);

					mExtrasVersion = mVersionCode;
					mPreferences.putString(PREF_LAST_VERSION, mVersionCode);
				}
			}
			// The parent policy still processes every response, after any extras are stored.
			super.processServerResponse(response, rawData);
		}
		
		@Override
		public boolean allowAccess() {
			// Both checks must pass: the parent policy's verdict and extras saved for the current
			// version. Without such extras, access is denied even when the parent policy would
			// allow it.
			boolean allowed = mExtrasVersion.equals(mVersionCode) && super.allowAccess();
			
			if (allowed) {
				dispatchStatusEventAsync(LICENSE_EXTRAS, mExtrasJSON);
			}
			return allowed;
		}
	}
}

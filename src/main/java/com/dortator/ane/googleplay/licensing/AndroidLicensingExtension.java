package com.dortator.ane.googleplay.licensing;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public final class AndroidLicensingExtension implements FREExtension {

	@Override
	public void initialize() {
		Log.i(AndroidLicensingExtensionContext.TAG, "extensionInitializer");
	}

	/**
	 * The extension has one context, whatever type name the host asks for.
	 */
	@Override
	public FREContext createContext(String type) {
		return new AndroidLicensingExtensionContext();
	}

	@Override
	public void dispose() {
	}
}

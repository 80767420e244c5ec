/*
 * Entry point the runtime uses for this native extension. It logs when initialized and, for each
 * known context type string, builds the matching FREContext, whose function map the ActionScript
 * side then calls. An unknown type is logged as an error and yields null.
 */
package com.dortator.ane.androidutils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public final class NativeExtension implements FREExtension {

	@Override
	public void initialize() {
		Log.i("LorneRix", "extensionInitializer");
	}

	@Override
    public FREContext createContext(String type) {
		FREContext result = null;
		// Matching is exact and case-sensitive, and a null type throws NullPointerException here.
		if (type.equals("SharedObjectLoader")) {
            result = new SharedObjectLoaderContext();
        } else if (type.equals("MarketActivity")) {
            result = new MarketActivityContext();
        } else if (type.equals("AndroidLog")) {
            result = new AndroidLogContext();
        } else if (type.equals("ScreenFlick")) {
            result = new ScreenFlickContext();
        } else if (type.equals("FilePaths")) {
            result = new FilePathsContext();
        } else if (type.equals("Permissions")) {
            result = new AndroidPermissionsContext();
        } else {
            Log.e("LorneRix", "Failed to create context of type: '" + type + "'");
        }
		return result;
    }

	@Override
	public void dispose() {
	}
}

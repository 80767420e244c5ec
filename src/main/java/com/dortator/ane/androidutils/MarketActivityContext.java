package com.dortator.ane.androidutils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an app's page in the store.
 */
public class MarketActivityContext extends FREContext {

    static public String LOG_TAG = "MarketActivity";

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("openMarket", new openMarket());
        return functionMap;
    }

    public final class openMarket implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            // Expects the package name; returns false when no installed app can open the page.
            try {
                String packageName = args[0].getAsString();
                // Stays true unless the inner catch runs. A true result means only that the intent
                // was dispatched, not that the store page was shown.
                boolean opened = true;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(LOG_TAG, "No app can open the store page of " + packageName + ": " + e.getMessage());
                    opened = false;
                }
                return FREObject.newObject(opened);
            } catch (Exception e) {
                Log.e(LOG_TAG, "openMarket: " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }
}

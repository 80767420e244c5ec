package com.dortator.ane.androidutils;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the values saved in the app's SharedPreferences (those of the settings screen among them)
 * to the game as JSON.
 */
public class SharedObjectLoaderContext extends FREContext {

    static public String LOG_TAG = "SharedObjectLoader";

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("load", new load());
        return functionMap;
    }

    public final class load implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            // Expects the preferences name; "{}" when nothing is saved under it.
            try {
                String name = args[0].getAsString();
                Map<String, ?> values = getActivity().getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
                return FREObject.newObject(new Gson().toJson(values));
            } catch (Exception e) {
                Log.e(LOG_TAG, "load: " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }
}

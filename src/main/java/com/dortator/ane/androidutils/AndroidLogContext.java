/*
 * Exposes one function, "log", to the AIR runtime. It takes a priority, a tag and a message from
 * the call's arguments and writes them with android.util.Log.println. Any failure, such as a
 * missing or wrongly typed argument, is logged under this context's own tag instead of being
 * thrown.
 */
package com.dortator.ane.androidutils;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes lines from the AIR runtime to the Android log.
 */
public class AndroidLogContext extends FREContext {

    /**
     * Tag for this context's own failure lines only; the game's lines go out under whatever tag it
     * passes.
     */
    static public String LOG_TAG = "AndroidLog";

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("log", new log());
        return functionMap;
    }

    public final class log implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            // Expects the priority (android.util.Log's values), the tag and the message.
            try {
                Log.println(args[0].getAsInt(), args[1].getAsString(), args[2].getAsString());
            } catch (Exception e) {
                Log.e(LOG_TAG, "log: " + e.getMessage());
                e.printStackTrace();
            }
            // Returns null on success and on failure alike, so the caller gets no result to check.
            return null;
        }
    }
}

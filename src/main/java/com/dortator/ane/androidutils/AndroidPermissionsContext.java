/*
 * Gives the AIR runtime two functions looked up by name. hasPermission answers with an AIR boolean
 * saying whether the activity's process holds a named permission. requestPermission asks the
 * system to prompt for one. Neither function reports the user's choice, so the game learns it only
 * by calling hasPermission again later. A failure in either one, such as a missing or non-string
 * argument, is logged under LOG_TAG and the function returns null.
 */
package com.dortator.ane.androidutils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the app holds a permission, and asks the user for one.
 */
public class AndroidPermissionsContext extends FREContext {

    static public String LOG_TAG = "Permissions";

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("hasPermission", new hasPermission());
        functionMap.put("requestPermission", new requestPermission());
        return functionMap;
    }

    public final class hasPermission implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                String permission = args[0].getAsString();
                // checkCallingOrSelfPermission also counts this process's own grants, so the
                // answer holds outside any IPC call. Its int result is compared with
                // PERMISSION_GRANTED and wrapped as an AIR boolean.
                return FREObject.newObject(getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {
                Log.e(LOG_TAG, "hasPermission: " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }

    public final class requestPermission implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            // Runtime requests exist only from API 23; the game reads the answer back with
            // hasPermission.
            try {
                String permission = args[0].getAsString();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Every request uses request code 0, so two requests can't be told apart by
                    // their code.
                    getActivity().requestPermissions(new String[] { permission }, 0);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "requestPermission: " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }
    }
}

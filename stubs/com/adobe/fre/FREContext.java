// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here).
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /** The runtime's part: what receives the status events that a context dispatches. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener listener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        StatusEventListener target = listener;
        if (target != null) {
            target.onStatusEvent(code, level);
        }
    }

    /** The runtime's part: gives the context the activity that hosts the application. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The runtime's part: where the context's status events go. */
    public void setStatusEventListener(StatusEventListener listener) {
        this.listener = listener;
    }
}

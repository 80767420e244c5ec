package com.dortator.ane.androidutils;

import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hides the activity's content and shows it again, so that the screen is drawn afresh.
 */
public class ScreenFlickContext extends FREContext {

    @Override
    public void dispose() {
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("flick", new flick());
        return functionMap;
    }

    public final class flick implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            // The content is hidden at once and shown again on the UI thread's next pass.
            final View decor = getActivity().getWindow().getDecorView();
            decor.setVisibility(View.INVISIBLE);
            decor.post(new Runnable() {
                @Override
                public void run() {
                    decor.setVisibility(View.VISIBLE);
                }
            });
            return null;
        }
    }
}

package com.dortator.ane;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Plays the AIR runtime's part for one context: creates it, calls its functions, takes its events. */
public final class HostRuntime implements FREContext.StatusEventListener {

    public final FREContext context;
    private final BlockingQueue<String[]> events = new LinkedBlockingQueue<String[]>();

    public HostRuntime(FREExtension extension, String type, Activity activity) {
        extension.initialize();
        context = extension.createContext(type);
        context.setActivity(activity);
        context.setStatusEventListener(this);
    }

    public FREObject call(String function, FREObject... args) {
        return context.getFunctions().get(function).call(context, args);
    }

    @Override
    public void onStatusEvent(String code, String level) {
        events.add(new String[] { code, level });
    }

    /** The next status event as {code, level}, waiting for it at most ten seconds. */
    public String[] nextEvent() throws InterruptedException {
        String[] event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no status event arrived", event);
        return event;
    }

    public boolean hasEvent() {
        return !events.isEmpty();
    }
}

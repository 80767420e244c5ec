/*
 * Checks how NativeExtension.createContext maps type names to context classes. Each of the six
 * known names must give an instance of its own class, and an unknown name must give null and write
 * an error line to the Android log.
 */
package com.dortator.ane.androidutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeExtensionTest {

    @Test
    public void createsAContextForEachTypeName() {
        NativeExtension extension = new NativeExtension();
        extension.initialize();
        assertEquals(SharedObjectLoaderContext.class, extension.createContext("SharedObjectLoader").getClass());
        assertEquals(MarketActivityContext.class, extension.createContext("MarketActivity").getClass());
        assertEquals(AndroidLogContext.class, extension.createContext("AndroidLog").getClass());
        assertEquals(ScreenFlickContext.class, extension.createContext("ScreenFlick").getClass());
        assertEquals(FilePathsContext.class, extension.createContext("FilePaths").getClass());
        assertEquals(AndroidPermissionsContext.class, extension.createContext("Permissions").getClass());
    }

    @Test
    public void unknownTypeNameGivesNullAndAnErrorLine() {
        // Matching is case-sensitive: "filepaths" differs from "FilePaths", so it is rejected.
        assertNull(new NativeExtension().createContext("filepaths"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LorneRix")) {
            // Passes if any ERROR line under the tag "LorneRix" quotes the rejected name; other
            // lines under that tag don't matter.
            logged |= item.type == Log.ERROR && item.msg.contains("'filepaths'");
        }
        assertTrue(logged);
    }
}

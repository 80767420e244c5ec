/*
 * Tests the FilePaths context through HostRuntime. Its directory functions must return an FREArray
 * holding the absolute path Android gives for each storage volume, index by index, with null where
 * a volume has none. moveFile and deleteFile must do their work and report it as one status event
 * each, whose level is "complete" or "error". Results are read through nextEvent, which waits up
 * to ten seconds, so the tests hold even when events come from another thread.
 */
package com.dortator.ane.androidutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.dortator.ane.HostRuntime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePathsContextTest {

    private Activity activity;
    private HostRuntime host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new HostRuntime(new NativeExtension(), "FilePaths", activity);
    }

    @Test
    public void listsTheAppDirectoriesOfEveryVolume() throws Exception {
        // Adds a second external volume, so the comparison covers several entries and their order.
        ShadowEnvironment.addExternalDir("sdcard1");
        assertPaths(activity.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS), host.call("getDocumentsDirectories"));
        assertPaths(activity.getExternalFilesDirs(null), host.call("getFileDirectories"));
        assertPaths(activity.getObbDirs(), host.call("getObbDirectories"));
    }

    @Test
    public void skipsAVolumeThatIsNotAvailable() throws Exception {
        // With the primary volume's state unknown, Android returns null in slot 0. The context
        // must keep that slot as null rather than drop it, so the indexes still match.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        File[] dirs = activity.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS);
        assertNull(dirs[0]);
        FREArray array = (FREArray) host.call("getDocumentsDirectories");
        assertEquals(dirs.length, array.getLength());
        assertNull(array.getObjectAt(0));
    }

    private static void assertPaths(File[] expected, FREObject result) throws Exception {
        FREArray array = (FREArray) result;
        // Stops the loop from passing with nothing compared when a listing is empty.
        assertTrue(expected.length > 0);
        assertEquals(expected.length, array.getLength());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].getAbsolutePath(), array.getObjectAt(i).getAsString());
        }
    }

    @Test
    public void movesAFileAndReportsTheSource() throws Exception {
        File from = write("save.dat");
        File to = new File(activity.getFilesDir(), "moved.dat");
        host.call("moveFile", FREObject.newObject(from.getPath()), FREObject.newObject(to.getPath()));
        // The event's code is the source file's absolute path, and its level is "complete".
        assertArrayEquals(new String[] { from.getAbsolutePath(), "complete" }, host.nextEvent());
        assertFalse(from.exists());
        assertEquals("saved", new String(Files.readAllBytes(to.toPath()), "UTF-8"));
    }

    @Test
    public void movingAMissingFileReportsAnError() throws Exception {
        File from = new File(activity.getFilesDir(), "missing.dat");
        host.call("moveFile", FREObject.newObject(from.getPath()), FREObject.newObject(from.getPath() + ".moved"));
        // Only the level is checked; the wording of a failed move's code is left open.
        assertEquals("error", host.nextEvent()[1]);
    }

    @Test
    public void aPathThatFailsToConvertIsReportedAndNoThreadCrashes() throws Exception {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        // Records uncaught exceptions from the caller and from any thread it starts, since a new
        // thread joins its creator's group by default.
        ThreadGroup group = new ThreadGroup("calls") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        };
        // An integer where a path string is expected makes getAsString fail; that failure is the
        // conversion error named in the expected events.
        final FREObject notAPath = FREObject.newObject(7);
        final FREObject path = FREObject.newObject(new File(activity.getFilesDir(), "to.dat").getPath());
        Thread caller = new Thread(group, new Runnable() {
            @Override
            public void run() {
                host.call("moveFile", notAPath, path);
                host.call("deleteFile", notAPath);
            }
        });
        caller.start();
        caller.join();
        // One spare slot, because enumerate silently drops threads beyond the array's length.
        // Joining every thread still in the group lets background work end before crashes is read.
        Thread[] started = new Thread[group.activeCount() + 1];
        for (int i = group.enumerate(started) - 1; i >= 0; i--) {
            started[i].join();
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
        // Events must come in call order, each naming its function before the conversion message;
        // hasEvent then shows there is no extra event.
        assertArrayEquals(new String[] { "moveFile: FREGetObjectAsUTF8 - failed to create", "error" }, host.nextEvent());
        assertArrayEquals(new String[] { "deleteFile: FREGetObjectAsUTF8 - failed to create", "error" }, host.nextEvent());
        assertFalse(host.hasEvent());
    }

    @Test
    public void deletesAFileAndReportsThePath() throws Exception {
        File file = write("old.dat");
        host.call("deleteFile", FREObject.newObject(file.getPath()));
        // Unlike moveFile, the delete event carries the path as it was passed.
        assertArrayEquals(new String[] { file.getPath(), "complete" }, host.nextEvent());
        assertFalse(file.exists());
    }

    @Test
    public void deletingAMissingFileNamesTheCause() throws Exception {
        host.call("deleteFile", FREObject.newObject(new File(activity.getFilesDir(), "missing.dat").getPath()));
        // A missing file gets a fixed message instead of the path.
        assertArrayEquals(new String[] { "Cannot delete file: file does not exist", "error" }, host.nextEvent());
    }

    /**
     * Writes "saved" into the app's private files directory, the text movesAFile reads back at the
     * destination.
     */
    private File write(String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("saved".getBytes("UTF-8"));
        out.close();
        return file;
    }
}

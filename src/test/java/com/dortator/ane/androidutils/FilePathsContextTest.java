package com.dortator.ane.androidutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        ShadowEnvironment.addExternalDir("sdcard1");
        assertPaths(activity.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS), host.call("getDocumentsDirectories"));
        assertPaths(activity.getExternalFilesDirs(null), host.call("getFileDirectories"));
        assertPaths(activity.getObbDirs(), host.call("getObbDirectories"));
    }

    private static void assertPaths(File[] expected, FREObject result) throws Exception {
        FREArray array = (FREArray) result;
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
        assertArrayEquals(new String[] { from.getAbsolutePath(), "complete" }, host.nextEvent());
        assertFalse(from.exists());
        assertEquals("saved", new String(Files.readAllBytes(to.toPath()), "UTF-8"));
    }

    @Test
    public void movingAMissingFileReportsAnError() throws Exception {
        File from = new File(activity.getFilesDir(), "missing.dat");
        host.call("moveFile", FREObject.newObject(from.getPath()), FREObject.newObject(from.getPath() + ".moved"));
        assertEquals("error", host.nextEvent()[1]);
    }

    @Test
    public void deletesAFileAndReportsThePath() throws Exception {
        File file = write("old.dat");
        host.call("deleteFile", FREObject.newObject(file.getPath()));
        assertArrayEquals(new String[] { file.getPath(), "complete" }, host.nextEvent());
        assertFalse(file.exists());
    }

    @Test
    public void deletingAMissingFileNamesTheCause() throws Exception {
        host.call("deleteFile", FREObject.newObject(new File(activity.getFilesDir(), "missing.dat").getPath()));
        assertArrayEquals(new String[] { "Cannot delete file: file does not exist", "error" }, host.nextEvent());
    }

    private File write(String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write("saved".getBytes("UTF-8"));
        out.close();
        return file;
    }
}

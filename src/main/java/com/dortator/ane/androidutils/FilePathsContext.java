/*
 * Exposes file-location and file-operation functions to the ActionScript side of a native
 * extension, under five string names. The three directory functions build an FREArray of absolute
 * path strings and return it right away, or return null when the array cannot be created. moveFile
 * and deleteFile convert their path arguments, start a background thread and return null
 * immediately. Each thread later reports its outcome through dispatchStatusEventAsync with level
 * "complete" or "error". A failed argument conversion is reported the same way, through
 * getStringObject.
 */
package com.dortator.ane.androidutils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.provider.DocumentFile;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Lint's NewApi check is silenced for the whole class, and each API 19 call below is guarded by an
 * SDK_INT check at runtime instead.
 */
@SuppressLint("NewApi")
public class FilePathsContext extends FREContext {

    /**
     * Tag used by every Log call in this class and its nested function classes.
     */
    static public String LOG_TAG = "FilePaths";

    /**
     * The context has no instance fields, so there is nothing to release.
     */
    @Override
    public void dispose() {
    }

    /**
     * Builds a new map with new function objects on each call. The function classes are inner
     * classes, so their calls use this context's activity and status events.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("getDocumentsDirectories", new getDocumentsDirectories());
        functionMap.put("getObbDirectories", new getObbDirectories());
        functionMap.put("getFileDirectories", new getFileDirectories());
        functionMap.put("moveFile", new moveFile());
        functionMap.put("deleteFile", new deleteFile());
        return functionMap;
    }
    
    /**
     * Converts one argument to a Java string. On any failure it sends an "error" event prefixed
     * with funcName and returns null, so every caller must check for null. A null param also ends
     * up in the catch, because calling getAsString on it throws NullPointerException.
     */
    public String getStringObject(FREObject param, String funcName) {
        String result = null;
        try {
            result = param.getAsString();
        } catch (Exception e) {
            dispatchStatusEventAsync(funcName + ": FREGetObjectAsUTF8 - failed to create", "error");
        }
        return result;
    }
    
    /**
     * Collects the app-specific external directories for dirType as absolute path strings in an
     * FREArray; a null dirType gives the files root itself. From API 19 it covers every volume the
     * system reports; before that it covers only the primary one. Returns null if the array cannot
     * be created, and logs and leaves out any path that fails to convert.
     */
    private FREArray getFileDirs(String dirType) {
        FREArray out = null;
        // getExternalFilesDirs exists only from API 19, which is why the code splits on the
        // version here.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            File[] dirs = getActivity().getApplicationContext().getExternalFilesDirs(dirType);
            try {
                // The array is sized to the full result, null entries included. For example, two
                // volumes with the second one unavailable give a 2-slot array where only slot 0 is
                // set.
                out = FREArray.newArray(dirs.length);
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREASErrorException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREWrongThreadException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            }
            // The index advances only after a successful set, so a failing entry, or the null entry
            // of a volume that is not available, is skipped, later entries shift down, and
            // trailing slots stay unset.
            int i = 0;
            Log.d(LOG_TAG, "Found " + dirs.length + " documents directories.");
            for (File f : dirs) {
                if (f == null) {
                    continue;
                }
                try {
                    FREObject strObject = FREObject.newObject(f.getAbsolutePath());
                    Log.d(LOG_TAG, "   -> " + f.getAbsolutePath());
                    out.setObjectAt(i, strObject);
                    i++;
                } catch (FREWrongThreadException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (FRETypeMismatchException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        } else {
            // Only the primary volume's directory of the requested type; null while the volume is
            // not available.
            File extDir = getActivity().getApplicationContext().getExternalFilesDir(dirType);
            try {
                // The array always has one slot, even when extDir is null; in that case it is
                // returned with the slot unset.
                out = FREArray.newArray(1);
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREASErrorException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREWrongThreadException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            }
            if (extDir == null) {
                return out;
            }
            try {
                FREObject strObject = FREObject.newObject(extDir.getAbsolutePath());
                Log.d(LOG_TAG, "   -> " + extDir.getAbsolutePath());
                out.setObjectAt(0, strObject);
            } catch (FREWrongThreadException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
            } catch (FREInvalidObjectException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
            } catch (FRETypeMismatchException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return out;
    }
    
    /**
     * Ignores its arguments and returns getFileDirs' array for the Documents subdirectory on the
     * external volumes, or null.
     */
    public final class getDocumentsDirectories implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            return getFileDirs(Environment.DIRECTORY_DOCUMENTS);
        }
    }
    
    /**
     * Passing null makes getFileDirs list the external files roots themselves rather than a named
     * subdirectory.
     */
    public final class getFileDirectories implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            return getFileDirs(null);
        }
    }

    /**
     * Ignores its arguments and builds the same kind of path array as getFileDirs, but over the
     * OBB directories, where expansion files are kept.
     */
    public final class getObbDirectories implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREArray out = null;
            File[] dirs;
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                dirs = getActivity().getApplicationContext().getObbDirs();
            } else {
                // Before API 19 only getObbDir exists, so its result is wrapped in a one-element
                // array to share the loop below. If it is null, the array comes back with its
                // single slot unset.
                dirs = new File[1];
                dirs[0] = getActivity().getApplicationContext().getObbDir();
            }
            try {
                out = FREArray.newArray(dirs.length);
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREASErrorException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            } catch (FREWrongThreadException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
                e.printStackTrace();
                return out;
            }
            // i counts only the slots actually filled, so paths are packed from index 0, just as
            // in getFileDirs.
            int i = 0;
            Log.d(LOG_TAG, "Found " + dirs.length + " documents directories.");
            for (File f : dirs) {
                // A volume that is not available has a null entry, which is skipped.
                if (f == null) {
                    continue;
                }
                try {
                    FREObject strObject = FREObject.newObject(f.getAbsolutePath());
                    Log.d(LOG_TAG, "   -> " + f.getAbsolutePath());
                    out.setObjectAt(i, strObject);
                    i++;
                } catch (FREWrongThreadException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (FREInvalidObjectException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (FRETypeMismatchException e) {
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
            return out;
        }
    }

    /**
     * Expects args[0] to be the source path and args[1] the destination path. It returns null at
     * once; the result of the move arrives later as a status event.
     */
    public final class moveFile implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {

            String fromPathStr = getStringObject(args[0], "moveFile");
            String toPathStr = getStringObject(args[1], "moveFile");
            // A path that failed to convert has already been reported as an "error" event.
            if (fromPathStr == null || toPathStr == null) {
                return null;
            }

            // The move runs on a new thread that is not kept, so a large copy does not block this
            // call and several moves can run at the same time.
            new Thread(new CopyThread(fromPathStr,toPathStr)).start();

            return null;
        }
        
        /**
         * Holds the two paths for one move; as an inner class it reaches getActivity and
         * dispatchStatusEventAsync through the enclosing context.
         */
        class CopyThread implements Runnable {

            String fromPath;
            String toPath;
            
            CopyThread(String fromPath, String toPath) {
                this.fromPath = fromPath;
                this.toPath = toPath;
            }
            
            /**
             * Tries a rename first, then falls back to copying the bytes and deleting the source.
             * Exactly one status event is sent at the end.
             */
            @Override
            public void run() {
                boolean ok = false;
                String err = null;
                File from = new File(fromPath);
                File to = new File(toPath);
                try {
                    // renameTo reports most failures, such as a source and target on different
                    // volumes, by returning false rather than by throwing.
                    ok = from.renameTo(to);
                } catch (SecurityException e) {
                    err = e.getMessage();
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
                if (!ok) {
                    Log.d(LOG_TAG, "Simple move " + from.getAbsolutePath() + " to " + to.getAbsolutePath() + " failed, trying copy and delete.");
                    // Opening the output stream creates or truncates the destination, so an
                    // existing file at toPath is overwritten.
                    try {
                        // Both streams are closed when the copy ends, also when it fails.
                        try (FileInputStream inputStream = new FileInputStream(from);
                                FileOutputStream outputStream = new FileOutputStream(to)) {
                            int bytesRead = 0;
                            int bufferSize = 16384;
                            byte[] buffer = new byte[bufferSize];
                            // Copies in 16384-byte chunks and writes only the bytesRead returned
                            // by each read, which can be smaller than the buffer; read returns -1
                            // only at end of stream. With full reads, a 40000-byte file is copied
                            // as 16384, 16384 and then 7232 bytes.
                            while((bytesRead = inputStream.read(buffer, 0, bufferSize)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        // Deleting the source completes the move. From API 19, a failed
                        // File.delete is retried through a DocumentFile wrapping a file URI built
                        // from the same path.
                        ok = from.delete();
                        if (!ok && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme("file");
                            builder.path(fromPath);
                            Uri docUri = builder.build();
                            DocumentFile fromDoc = DocumentFile.fromSingleUri(getActivity().getApplicationContext(), docUri);
                            ok = fromDoc.delete();
                        }
                        if (!ok) {
                            Log.e(LOG_TAG, "Failed to delete source file " + fromPath + " after move.");
                        }
                        // The copy succeeded, so the move counts as done even if the source remains
                        ok = true;
                    } catch (IOException e) {
                        err = e.getMessage();
                        Log.e(LOG_TAG, e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
                // err is checked before ok, so a SecurityException caught during the rename is
                // reported as "error" even if the copy then succeeded. Otherwise "complete"
                // carries the source's absolute path.
                if (err != null) {
                    dispatchStatusEventAsync(err, "error");
                } else if (!ok) {
                    dispatchStatusEventAsync("Move failed", "error");
                } else {
                    dispatchStatusEventAsync(from.getAbsolutePath(), "complete");
                }
            }
            
        };
      
    }

    /**
     * Expects the path in args[0]. It returns null at once, and a background thread reports the
     * result as a status event.
     */
    public final class deleteFile implements FREFunction  {

        @Override
        public FREObject call(FREContext context, FREObject[] args) {

            String pathStr = getStringObject(args[0], "deleteFile");
            // A path that failed to convert has already been reported as an "error" event.
            if (pathStr == null) {
                return null;
            }

            new Thread(new DeleteThread(pathStr)).start();

            return null;
        }
        
        class DeleteThread implements Runnable {

            String path;
            
            DeleteThread(String path) {
                this.path = path;
            }
            
            /**
             * Tries File.delete first, then, from API 19, a DocumentFile delete of a file URI for
             * the same path. If both fail, it inspects the file to choose an error message.
             */
            @Override
            public void run() {
                boolean ok = false;
                String err = null;
                try {
                    Log.d(LOG_TAG, "Delete " + path);
                    File f = new File(path);
                    ok = f.delete();
                    if (!ok && Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                        Log.d(LOG_TAG, "Delete as document: " + f.getAbsolutePath());
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("file");
                        builder.path(path);
                        Uri docUri = builder.build();
                        DocumentFile doc = DocumentFile.fromSingleUri(getActivity().getApplicationContext(), docUri);
                        ok = doc.delete();
                    }
                    Log.d(LOG_TAG, "Delete finished for " + f.getAbsolutePath());
                    if (!ok) {
                        // The checks run in this order and the first match wins: a directory
                        // (File.delete removes only empty ones), a missing file, a parent that is
                        // not writable, a file that is not writable, and otherwise an unknown
                        // reason. For example, a missing path fails isDirectory and then matches
                        // the !exists check.
                        if (f.isDirectory()) {
                            err = "Cannot delete file: is directory=" + f.isDirectory();
                        } else if (!f.exists()) {
                            err = "Cannot delete file: file does not exist";
                        } else if (!f.getParentFile().canWrite()) {
                            err = "Cannot delete file: parent not writeable";
                        } else if (!f.canWrite()) {
                            err = "Cannot delete file: not writeable";
                        } else {
                            err = "Failed to delete file: reason unknown";
                        }
                        Log.e(LOG_TAG, "Failed to delete " + f.getAbsolutePath() + ": " + err);
                    }
                } catch (SecurityException e) {
                    err = e.getMessage();
                    Log.e(LOG_TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                }
                // Unlike a move, the "complete" event here carries the path exactly as it was
                // given, not its absolute form.
                if (err != null) {
                    dispatchStatusEventAsync(err, "error");
                } else if (!ok) {
                    dispatchStatusEventAsync("Unable to delete file", "error");
                } else {
                    dispatchStatusEventAsync(path, "complete");
                }
            }
            
        };
      
    }

}

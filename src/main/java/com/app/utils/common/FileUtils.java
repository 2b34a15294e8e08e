package com.app.utils.common;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /** Deletes everything inside the directory at path, keeping the directory. */
    public static void clearFileWithPath(String path) {
        // listFiles gives null for a missing path, for a file, or on an I/O error.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file.getAbsolutePath());
            } else {
                // A file that can't be deleted is passed over.
                file.delete();
            }
        }
    }

    /** Deletes the directory at path with all it holds; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        clearFileWithPath(path);
        // Also true when the directory never existed. False while anything inside it could not be
        // deleted.
        return dir.delete() || !dir.exists();
    }

    /** The size of a file, or of all the files under a directory; 0 when there is none. */
    public static long getFileSize(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            // length() is 0 for a missing file.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f.getAbsolutePath());
            }
        }
        return size;
    }

    /** The extension of a file name, without the dot; "" when it has none. */
    public static String getFileFormat(String path) {
        int dot = path.lastIndexOf('.');
        // A dot only in a directory name, as in "a.b/c", is not an extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1);
    }

    /**
     * What the app's caches hold, e.g. "1.25MB": the cache directories (the images among them)
     * and the external files directory.
     */
    public static String getCacheSize(Context context) {
        long size = getFileSize(context.getCacheDir().getAbsolutePath());
        File[] dirs = {context.getExternalCacheDir(), context.getExternalFilesDir(null)};
        for (File dir : dirs) {
            if (dir != null) {
                size += getFileSize(dir.getAbsolutePath());
            }
        }
        return formatSize(size);
    }

    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Division stops at GB, so larger sizes stay in GB. For example, 1310720 bytes gives
        // "1.25MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The decimal separator follows the device's locale.
        return new DecimalFormat("0.00").format(value) + units[unit];
    }
}

package com.app.utils.common;

public class DataCleanManager {

    /** Empties a cache directory, keeping the directory itself. */
    public static void cleanCustomCache(String dirPath) {
        // A missing or unlistable directory is left as it is, without an error.
        FileUtils.clearFileWithPath(dirPath);
    }
}

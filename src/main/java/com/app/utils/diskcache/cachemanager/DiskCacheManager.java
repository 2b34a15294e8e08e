package com.app.utils.diskcache.cachemanager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Objects kept on disk between runs, one file per key in the app's cache directory, the file
 * named by the key's MD5. Used between open and close.
 */
public class DiskCacheManager {

    /**
     * This lies inside the app's cache directory, which the system may clear when storage runs
     * low, so stored values can vanish between runs.
     */
    private static final String DIR = "object_cache";
    private static DiskCacheManager mInstance;
    private File mDir;

    public static synchronized DiskCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new DiskCacheManager();
        }
        return mInstance;
    }

    /** Opens the cache; it stays closed if its directory can't be made. */
    public synchronized void open(Context context) {
        File dir = new File(context.getCacheDir(), DIR);
        // An existing directory is reused. If it can't be made, put and getAsSerializable do
        // nothing.
        mDir = dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public synchronized void close() {
        // Closing only forgets the directory. Stored files stay and are found again after the next
        // open.
        mDir = null;
    }

    public synchronized boolean isClosed() {
        return mDir == null;
    }

    /** Stores value under key, replacing what was there; nothing happens while closed. */
    public synchronized void put(String key, Serializable value) {
        if (mDir == null) {
            return;
        }
        // The MD5 hex gives a 32-character file name for any key, so keys with '/' or other
        // characters still make one file.
        File file = new File(mDir, hashKey(key));
        try {
            // Opening empties the old value before the new one is written.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A half-written file is removed so a later read does not meet it. The old value is
            // then gone as well.
            file.delete();
        }
    }

    /** The value stored under key; null if there is none, it can't be read, or the cache is closed. */
    public synchronized Serializable getAsSerializable(String key) {
        if (mDir == null) {
            return null;
        }
        File file = new File(mDir, hashKey(key));
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (Serializable) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    private static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits with its leading zero, so 0x0a gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // The platform always provides MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}

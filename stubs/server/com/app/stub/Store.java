package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's data: named collections of JSON objects, seeded from the seed folder's
 * *.json files (each {"collection": [items]}), and the files uploaded to it. Items carry their id in
 * "ID". Routes run one at a time, so they may read and change it freely.
 */
public class Store {
    private final File mSeedDir;
    private final Map<String, JsonArray> mLists = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();

    Store(File seedDir) {
        mSeedDir = seedDir;
        seed();
    }

    /** Drops everything and reads the seed files again. */
    public synchronized void seed() {
        mLists.clear();
        mFiles.clear();
        File[] files = mSeedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed folder " + mSeedDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f, e);
            }
        }
    }

    /** The collection (an empty one is made if missing); changes to it are kept. */
    public synchronized JsonArray list(String name) {
        JsonArray a = mLists.get(name);
        if (a == null) {
            mLists.put(name, a = new JsonArray());
        }
        return a;
    }

    /** The item whose "ID" is id (compared as text), or null. */
    public synchronized JsonObject find(String name, Object id) {
        return findBy(name, "ID", id);
    }

    /** The first item whose field equals value (compared as text), or null. */
    public synchronized JsonObject findBy(String name, String field, Object value) {
        for (JsonElement e : list(name)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds item at the front (newest first), giving it the next "ID" if it has none. */
    public synchronized JsonObject add(String name, JsonObject item) {
        if (!item.has("ID")) {
            int max = 0;
            for (JsonElement e : list(name)) {
                JsonElement id = e.getAsJsonObject().get("ID");
                max = id != null && id.isJsonPrimitive() ? Math.max(max, id.getAsInt()) : max;
            }
            item.addProperty("ID", max + 1);
        }
        JsonArray old = list(name);
        JsonArray now = new JsonArray();
        now.add(item);
        now.addAll(old);
        mLists.put(name, now);
        return item;
    }

    /** Removes the item with this "ID"; false if there was none. */
    public synchronized boolean remove(String name, Object id) {
        JsonObject o = find(name, id);
        return o != null && list(name).remove(o);
    }

    public synchronized void putFile(String path, byte[] data) {
        mFiles.put(path, data);
    }

    public synchronized byte[] file(String path) {
        return mFiles.get(path);
    }
}

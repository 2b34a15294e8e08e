package com.app.stub;

import com.google.gson.JsonArray;

import java.util.Base64;

/**
 * The start-up routes (loading advert, version) and the image hosts: any image path answers a small
 * PNG, a file uploaded through POST /File is served back at the path that call returned.
 * Seed: seed/core.json ("loadingAds": AppAdvertBean items; "versions": AppUpdateBean items, newest
 * last).
 */
public class CoreRoutes implements StubServer.Area {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQq72IFTEMLQkA9iRfAToHXUQAAAAASUVORK5CYII=");
    private static final String[] IMAGE_HOSTS = {"img.portal.example", "images.portal.example",
            "pic.news.example", "pic.media.example"};

    @Override
    public void register(StubServer s) {
        s.get("/Ad/Loading", c -> c.store().list("loadingAds"));
        s.get("/Version", c -> {
            JsonArray v = c.store().list("versions");
            return v.size() == 0 ? null : v.get(v.size() - 1);
        });
        s.post("/File", c -> {
            JsonArray paths = new JsonArray();
            for (Call.Part p : c.files()) {
                String path = "/upload/" + System.nanoTime() + "-" + p.fileName.replaceAll("[^\\w.-]", "_");
                c.store().putFile(path, p.data);
                paths.add(path);
            }
            return paths;
        });
        for (String host : IMAGE_HOSTS) {
            s.get(host + "/*", c -> {
                byte[] f = c.store().file(c.path());
                return f != null ? f : PNG;
            });
        }
    }
}

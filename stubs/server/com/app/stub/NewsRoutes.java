package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The news tab: the column navigation, column news lists and adverts, live videos, forum cities and
 * posts, politics items (all, or the logged-in user's), activities and the convenience page.
 * Seed: seed/news.json ("navigation": NewsMultiGroupBean items; "news", "lines" (online news) and
 * "ads": items of a column by "Column"; "liveVideos"; "bbsCities"; "bbsPosts" by "City"; "politics" with the asker's
 * "UserID", listed with the count of their comments; "activities").
 */
public class NewsRoutes implements StubServer.Area {

    @Override
    public void register(StubServer s) {
        s.get("tt.news.example/Navigation", c -> c.store().list("navigation"));
        s.get("/News-{column}", c -> {
            if (!isColumn(c.store().list("navigation"), c.param("column"))) {
                return null;
            }
            JsonArray all = new JsonArray();
            all.addAll(c.store().list("news"));
            all.addAll(c.store().list("lines"));
            return c.page(where(all, "Column", c.param("column")));
        });
        s.get("/Ad/{column}", c -> where(c.store().list("ads"), "Column", c.param("column")));
        s.get("/Video/Live", c -> c.page(c.store().list("liveVideos")));
        s.get("/BBS/City/List", c -> c.store().list("bbsCities"));
        s.get("/BBS/City/{city}/Forum", c -> {
            if (c.store().find("bbsCities", c.intParam("city")) == null) {
                return null;
            }
            return c.page(where(c.store().list("bbsPosts"), "City", c.param("city")));
        });
        s.get("/Politics", c -> replies(c, c.page(c.store().list("politics"))));
        s.get("/User/Politics", c -> replies(c, c.page(where(c.store().list("politics"), "UserID",
                c.needUser().get("ID").getAsString()))));
        s.get("/Activity/", c -> c.page(c.store().list("activities")));
        s.get("news.example/bm.html", c -> "<html><body><a href=\"http://news.example/bm/bus.html\">公交</a>"
                + "</body></html>");
    }

    /** Whether a group of the navigation, or a column of a group, has this param. */
    private static boolean isColumn(JsonArray groups, String param) {
        for (JsonElement e : groups) {
            JsonObject g = (JsonObject) e;
            if (param.equals(g.get("param").getAsString())
                    || g.has("items") && isColumn(g.getAsJsonArray("items"), param)) {
                return true;
            }
        }
        return false;
    }

    /** Copies of the politics items, each with "replies", the count of its stored comments. */
    private static JsonArray replies(Call c, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("replies", c.comments("Politics", o).size());
            out.add(o);
        }
        return out;
    }

    /** The items whose field equals value (compared as text). */
    private static JsonArray where(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonElement v = ((JsonObject) e).get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }
}

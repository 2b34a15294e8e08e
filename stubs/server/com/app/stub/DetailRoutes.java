package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Article detail, its comments, like / share / favourite, and search. Seed: seed/detail.json
 * ("news" and "lines": ColumnListBean items; "newsComments": CommentListBean items with "kind"
 * News or Line and "key" = the article ID, newest first; "favourites": {UserID, kind, key};
 * "searchHot": {key, count}).
 */
public class DetailRoutes implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        for (final String kind : new String[]{"News", "Line"}) {
            final String list = kind.equals("News") ? "news" : "lines";
            s.get("/" + kind + "/{id}", c -> {
                JsonObject a = c.store().find(list, c.intParam("id"));
                if (a == null) return null;
                JsonObject o = a.deepCopy();
                o.addProperty("IsCollection", favourite(c, kind, a) != null);
                return o;
            });
            s.get("/" + kind + "/{id}/Comment", c -> article(c, list) == null ? null : c.page(comments(c, kind, c.intParam("id"))));
            s.get("/" + kind + "/{id}/Like", c -> count(article(c, list), "likeCount"));
            s.get("/" + kind + "/{id}/Share", c -> count(article(c, list), "shareCount"));
            s.get("/" + kind + "/{id}/Collection", c -> {
                JsonObject a = article(c, list);
                if (a == null) return null;
                if (favourite(c, kind, a) == null) {
                    JsonObject f = new JsonObject();
                    f.add("UserID", c.needUser().get("ID"));
                    f.addProperty("kind", kind);
                    f.add("key", a.get("ID"));
                    f.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    c.store().add("favourites", f);
                }
                return "true";
            });
            s.delete("/" + kind + "/{id}/Collection", c -> {
                JsonObject a = article(c, list);
                JsonObject f = a == null ? null : favourite(c, kind, a);
                return f == null ? null : String.valueOf(c.store().remove("favourites", f.get("ID").getAsString()));
            });
            s.post("/" + kind + "/Comment", c -> {
                JsonObject u = c.needUser();
                JsonObject body = c.json();
                String content = body.has("content") ? body.get("content").getAsString().trim() : "";
                if (content.isEmpty()) throw c.fail(400);
                JsonObject a = c.store().find(list, body.get("key").getAsString());
                if (a == null) return null;
                JsonObject user = new JsonObject();
                user.add("nick", u.get("nick"));
                user.add("face", u.get("face"));
                JsonObject o = new JsonObject();
                o.add("UserID", u.get("ID"));
                o.addProperty("kind", kind);
                o.add("key", a.get("ID"));
                o.add("user", user);
                o.add("UserID", u.get("ID"));
                o.addProperty("content", content);
                o.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                count(a, "commentCount");
                return c.store().add("newsComments", o);
            });
        }
        s.get("/Search/Hot", c -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonElement e : c.store().list("searchHot")) hot.add(e.getAsJsonObject());
            hot.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            JsonArray out = new JsonArray();
            for (int i = 0; i < hot.size() && i < 10; i++) out.add(hot.get(i).get("key"));
            return out;
        });
        s.get("/Search/{type}/{key}", c -> {
            String key = c.param("key").trim();
            JsonObject h = c.store().findBy("searchHot", "key", key);
            if (h == null) {
                h = new JsonObject();
                h.addProperty("key", key);
                h.addProperty("count", 0);
                c.store().add("searchHot", h);
            }
            h.addProperty("count", h.get("count").getAsInt() + 1);
            JsonArray found = new JsonArray();
            int type = c.intParam("type");
            String[] lists = type == 2 ? new String[]{"news", "lines"} : type == 4 ? new String[]{"bbsPosts"} : type == 5 ? new String[]{"politics"} : new String[0];
            for (String l : lists) {
                for (JsonElement e : c.store().list(l)) {
                    JsonObject a = e.getAsJsonObject();
                    if (!a.has("title") || !a.get("title").getAsString().contains(key)) continue;
                    JsonObject r = new JsonObject();
                    r.add("ID", a.get("ID"));
                    r.addProperty("type", l.equals("lines") ? 23 : type);
                    r.add("title", a.get("title"));
                    JsonElement face = a.get("face");
                    if (face != null && face.isJsonArray() && face.getAsJsonArray().size() > 0)
                        r.add("face", face.getAsJsonArray().get(0));
                    found.add(r);
                }
            }
            return c.page(found);
        });
    }

    private static JsonObject article(Call c, String list) {
        return c.store().find(list, c.intParam("id"));
    }

    /** Adds one to a count of the article and answers the new count. */
    private static Object count(JsonObject a, String field) {
        if (a == null) return null;
        int n = a.has(field) ? a.get(field).getAsInt() + 1 : 1;
        a.addProperty(field, n);
        return String.valueOf(n);
    }

    private static JsonArray comments(Call c, String kind, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store().list("newsComments")) {
            JsonObject o = e.getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString()) && o.get("key").getAsInt() == id) out.add(o);
        }
        return out;
    }

    /** The logged-in user's favourite of this article, or null. */
    private static JsonObject favourite(Call c, String kind, JsonObject a) {
        JsonObject u = c.user();
        if (u == null) return null;
        for (JsonElement e : c.store().list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("UserID").getAsString().equals(u.get("ID").getAsString()) && kind.equals(f.get("kind").getAsString())
                    && f.get("key").getAsString().equals(a.get("ID").getAsString())) return f;
        }
        return null;
    }
}

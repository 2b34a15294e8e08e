package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
                o.addProperty("IsCollection", c.favourite(kind, a) != null);
                return o;
            });
            s.get("/" + kind + "/{id}/Comment", c -> article(c, list) == null ? null : c.page(c.comments(kind, article(c, list))));
            s.get("/" + kind + "/{id}/Like", c -> Call.count(article(c, list), "likeCount"));
            s.get("/" + kind + "/{id}/Share", c -> Call.count(article(c, list), "shareCount"));
            s.collection("/" + kind + "/{id}/Collection", kind, list);
            s.post("/" + kind + "/Comment", c -> {
                JsonObject o = c.comment(kind, c.store().find(list, c.json().get("key").getAsString()));
                if (o != null) Call.count(c.store().find(list, o.get("key")), "commentCount");
                return o;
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
}

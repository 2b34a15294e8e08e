package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Forum post and politics item details with their comments, like / share / favourite, the user's
 * posts, the complaint parameters and complaints (kept as politics items of the user, their photos
 * as files of the image host). Seed: seed/bbswz.json ("bbsPosts" with "City" and "UserID";
 * "politics" with "UserID", "rtype", "answer"; "newsComments" with "kind" BBS or Politics and "key"
 * = the item ID; "complaintParameters" with "Group" 0 industry, 1 department, 2 area).
 */
public class BbsWzRoutes implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        s.get("/Politics/Parameter", c -> {
            JsonArray out = new JsonArray();
            for (int g = 0; g < 3; g++) {
                JsonArray group = new JsonArray();
                for (JsonElement e : c.store().list("complaintParameters")) {
                    if (e.getAsJsonObject().get("Group").getAsInt() == g) group.add(e);
                }
                out.add(group);
            }
            return out;
        });
        s.post("/Politics", c -> {
            JsonObject b = c.json();
            for (String f : new String[]{"name", "tel", "title", "content", "questionType", "industryid", "areaid"}) {
                if (!b.has(f) || b.get(f).getAsString().trim().isEmpty() || b.get(f).getAsString().equals("0")) throw c.fail(400);
            }
            JsonObject u = c.user();
            JsonObject o = b.deepCopy();
            o.remove("images");
            if (u != null) o.add("UserID", u.get("ID"));
            o.add("author", b.get("name"));
            o.add("text", b.get("content"));
            o.addProperty("dateLine", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            o.addProperty("rtype", "0");
            o.add("answer", new JsonArray());
            c.store().add("politics", o);
            JsonArray images = new JsonArray();
            if (b.has("images")) {
                for (JsonElement e : b.getAsJsonArray("images")) {
                    JsonObject img = e.getAsJsonObject();
                    String path = "/politics/" + o.get("ID").getAsString() + "-" + images.size() + "." + img.get("ext").getAsString();
                    c.store().putFile(path, Base64.getMimeDecoder().decode(img.get("image").getAsString()));
                    images.add("http://img.portal.example" + path);
                }
            }
            o.add("images", images);
            return o.get("ID").getAsString();
        });
        item(s, "BBS", "bbsPosts");
        item(s, "Politics", "politics");
        s.get("/BBS/{id}/Comment/{page}", c -> {
            if (c.store().find("bbsPosts", c.intParam("id")) == null) return null;
            JsonArray all = c.comments("BBS", c.store().find("bbsPosts", c.intParam("id"))), out = new JsonArray();
            for (int i = (c.intParam("page") - 1) * 20; i >= 0 && i < all.size() && out.size() < 20; i++) out.add(all.get(i));
            return out;
        });
        s.post("/BBS/Reply", c -> c.comment("BBS", find(c, "bbsPosts", "subjectID")));
        s.post("/Politics/Comment", c -> c.comment("Politics", find(c, "politics", "id")));
        s.get("/User/BBS", c -> {
            String user = c.needUser().get("ID").getAsString();
            JsonArray mine = new JsonArray();
            for (JsonElement e : c.store().list("bbsPosts")) {
                JsonElement owner = e.getAsJsonObject().get("UserID");
                if (owner != null && owner.getAsString().equals(user)) mine.add(e);
            }
            return c.page(mine);
        });
    }

    /** The detail, comment list, like, share and favourite routes of one kind of item. */
    private static void item(StubServer s, final String kind, final String list) {
        s.get("/" + kind + "/{id}", c -> {
            JsonObject a = c.store().find(list, c.intParam("id"));
            if (a == null) return null;
            JsonObject o = a.deepCopy();
            JsonArray all = c.comments(kind, a);
            o.addProperty("replies", all.size());
            o.addProperty("IsCollection", c.favourite(kind, a) != null);
            if (kind.equals("Politics")) {
                JsonArray first = new JsonArray();
                for (int i = 0; i < all.size() && i < 10; i++) first.add(all.get(i));
                o.add("commentList", first);
            } else {
                JsonArray relative = new JsonArray();
                for (JsonElement e : c.store().list(list)) {
                    JsonObject p = e.getAsJsonObject();
                    if (p != a && p.get("City").equals(a.get("City")) && relative.size() < 5) {
                        JsonObject r = new JsonObject();
                        r.add("ID", p.get("ID"));
                        r.add("title", p.get("title"));
                        relative.add(r);
                    }
                }
                o.add("relative", relative);
            }
            return o;
        });
        s.get("/" + kind + "/{id}/Comment", c -> found(c, list) == null ? null : c.page(c.comments(kind, found(c, list))));
        s.get("/" + kind + "/{id}/Like", c -> Call.count(found(c, list), "likeCount"));
        s.get("/" + kind + "/{id}/Share", c -> Call.count(found(c, list), "shareCount"));
        s.collection("/" + kind + "/{id}/Collection", kind, list);
    }

    private static JsonObject found(Call c, String list) {
        return c.store().find(list, c.intParam("id"));
    }

    /** The item of list whose ID is the JSON body's idField, or null. */
    private static JsonObject find(Call c, String list, String idField) {
        JsonObject b = c.json();
        return b.has(idField) ? c.store().find(list, b.get(idField).getAsString()) : null;
    }
}

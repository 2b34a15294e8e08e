package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activities and their sign-ups; vote campaigns, their candidates, votes, comments and entries.
 * Seed: seed/vote.json ("activities": ActivityDetailBean items with "type" and "face";
 * "activitySigns": {UserID, activity {ID, type, title, face}, contact, tel, price, people, total,
 * remark}; "votes": ActivityVoteDetailBean items, "views" counting visits, "userCanIn" allowing
 * entries; "voteItems": candidates {VoteID, number, title, face, banner, participant, content,
 * votes, view}; "voteRecords": {UserID, key = candidate ID}). Comments are "newsComments" of kind
 * VoteItem, favourites of kind Activity or Vote. A user votes once for a candidate, while the
 * campaign runs (times "yyyy-MM-ddTHH:mm:ss").
 */
public class VoteRoutes implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        s.get("/Activity/{id}", c -> {
            JsonObject a = c.store().find("activities", c.intParam("id"));
            if (a == null) return null;
            JsonObject o = a.deepCopy();
            o.addProperty("IsCollection", c.favourite("Activity", a) != null);
            return o;
        });
        // the app asks with two slashes (HttpUrls.Activity ends in one)
        s.collection("/Activity//{id}/Collection", "Activity", "activities");
        s.collection("/Vote/{id}/Collection", "Vote", "votes");
        s.post("/Activity/Sign", c -> {
            JsonObject u = c.needUser(), b = c.json();
            JsonObject a = c.store().find("activities", text(b, "targetID"));
            if (a == null) return null;
            int people = b.get("people").getAsInt(), join = a.get("joinCount").getAsInt();
            if (text(b, "contact").isEmpty() || text(b, "tel").isEmpty() || people <= 0) throw c.fail(400);
            if (now("yyyy-MM-dd'T'HH:mm:ss").compareTo(a.get("deadline").getAsString()) > 0) throw c.fail(403);
            if (join + people > a.get("places").getAsInt()) throw c.fail(409);
            a.addProperty("joinCount", join + people);
            JsonObject act = new JsonObject(), o = copy(b, "contact", "tel", "people", "remark");
            for (String f : new String[]{"ID", "type", "title", "face"}) act.add(f, a.get(f));
            o.add("UserID", u.get("ID"));
            o.add("activity", act);
            o.add("price", a.get("price"));
            o.addProperty("total", a.get("price").getAsDouble() * people);
            return c.store().add("activitySigns", o);
        });
        s.get("/Activity/Sign/{id}", c -> {
            JsonObject o = c.store().find("activitySigns", c.intParam("id"));
            return o != null && o.get("UserID").equals(c.needUser().get("ID")) ? o : null;
        });
        s.get("/Vote/{id}", c -> {
            JsonObject v = c.store().find("votes", c.param("id"));
            if (v == null) return null;
            v.addProperty("views", v.get("views").getAsInt() + 1);
            JsonObject o = v.deepCopy();
            int votes = 0, views = v.get("views").getAsInt();
            JsonArray candidates = new JsonArray();
            for (JsonObject i : items(c, v)) {
                votes += i.get("votes").getAsInt();
                views += i.get("view").getAsInt();
                candidates.add(i);
            }
            o.addProperty("candidates", candidates.size());
            o.addProperty("votes", votes);
            o.addProperty("views", views);
            o.add("items", candidates);
            o.addProperty("IsCollection", c.favourite("Vote", v) != null);
            o.addProperty("userCanIn", v.get("userCanIn").getAsBoolean() && state(c, v, null) < 3);
            return o;
        });
        s.get("/Vote/{id}/Items", c -> list(c, null));
        s.get("/Vote/{id}/Rank", c -> list(c, "votes"));
        s.get("/Vote/{id}/Hot", c -> list(c, "view"));
        s.get("/Vote/Item/{id}", c -> {
            JsonObject i = item(c, c.param("id"));
            if (i == null) return null;
            i.addProperty("view", i.get("view").getAsInt() + 1);
            JsonObject v = c.store().find("votes", i.get("VoteID")), o = i.deepCopy();
            int rank = 1;
            for (JsonObject other : items(c, v)) {
                if (other.get("votes").getAsInt() > i.get("votes").getAsInt()) rank++;
            }
            o.addProperty("ranking", rank);
            o.addProperty("canVote", state(c, v, i));
            o.addProperty("commentCount", c.comments("VoteItem", i).size());
            return o;
        });
        s.get("/Vote/Item/{id}/Comment", c -> {
            JsonObject i = item(c, c.param("id"));
            return i == null ? null : c.page(c.comments("VoteItem", i));
        });
        s.post("/Vote/Item/Comment", c -> c.comment("VoteItem", item(c, text(c.json(), "key"))));
        s.get("/Vote/item/{id}/Good", c -> {
            JsonObject u = c.needUser(), i = item(c, c.param("id"));
            if (i == null) return null;
            if (state(c, c.store().find("votes", i.get("VoteID")), i) != 0) throw c.fail(403);
            JsonObject r = new JsonObject();
            r.add("UserID", u.get("ID"));
            r.add("key", i.get("ID"));
            c.store().add("voteRecords", r);
            i.addProperty("votes", i.get("votes").getAsInt() + 1);
            i.addProperty("view", i.get("view").getAsInt() + 1);
            return "true";
        });
        s.post("/Vote/UserJoin", c -> {
            JsonObject u = c.needUser(), b = c.json(), v = c.store().find("votes", text(b, "voteID"));
            if (v == null) return null;
            if (!v.get("userCanIn").getAsBoolean() || state(c, v, null) == 3) throw c.fail(403);
            if (text(b, "title").isEmpty() || text(b, "content").isEmpty()) throw c.fail(400);
            int number = 0;
            for (JsonObject i : items(c, v)) number = Math.max(number, i.get("number").getAsInt());
            JsonArray banner = b.has("banner") ? b.getAsJsonArray("banner") : new JsonArray();
            JsonObject o = copy(b, "title", "participant", "content");
            o.add("VoteID", v.get("ID"));
            o.add("UserID", u.get("ID"));
            o.addProperty("number", number + 1);
            o.add("banner", banner);
            o.addProperty("face", banner.size() > 0 ? banner.get(0).getAsString() : "");
            o.addProperty("votes", 0);
            o.addProperty("view", 0);
            return c.store().add("voteItems", o).get("ID").getAsString();
        });
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String text(JsonObject b, String f) {
        return b.has(f) ? b.get(f).getAsString().trim() : "";
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.add(f, from.get(f));
        return o;
    }

    private static JsonObject item(Call c, String id) {
        return c.store().find("voteItems", id);
    }

    /** canVote: 0 may vote, 1 voted for this candidate (item null: never), 2 not started, 3 ended. */
    private static int state(Call c, JsonObject v, JsonObject item) {
        String now = now("yyyy-MM-dd'T'HH:mm:ss");
        if (now.compareTo(v.get("startTime").getAsString()) < 0) return 2;
        if (now.compareTo(v.get("endTime").getAsString()) > 0) return 3;
        JsonObject u = c.user();
        for (JsonElement e : c.store().list("voteRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (u != null && item != null && r.get("UserID").equals(u.get("ID")) && r.get("key").equals(item.get("ID"))) return 1;
        }
        return 0;
    }

    /** The campaign's candidates by number, each with canVote for the asking user. */
    private static List<JsonObject> items(Call c, JsonObject v) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.store().list("voteItems")) {
            JsonObject i = e.getAsJsonObject(), o = i.deepCopy();
            o.addProperty("canVote", state(c, v, i));
            if (i.get("VoteID").equals(v.get("ID"))) out.add(o);
        }
        out.sort((a, b) -> a.get("number").getAsInt() - b.get("number").getAsInt());
        return out;
    }

    /** A page of the candidates (name or number matching "keyword"), by a field downwards or by number. */
    private static Object list(Call c, String by) {
        JsonObject v = c.store().find("votes", c.param("id"));
        if (v == null) return null;
        List<JsonObject> items = items(c, v);
        String key = c.query("keyword");
        if (key != null) items.removeIf(i -> !i.get("title").getAsString().contains(key) && !i.get("number").getAsString().equals(key));
        if (by != null) items.sort((a, b) -> b.get(by).getAsInt() - a.get(by).getAsInt());
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return c.page(out);
    }
}

package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * The account (SMS codes, register, login by phone or third party, password reset and change,
 * face and nickname), the user's lists (favourites, messages, comments, sign-ups), feedback and
 * the about-us / agreement texts. Seed: seed/user.json ("users": {ID, mobile, password, nick, face,
 * Token, OAuth: [{type, openID}]}; "messages": {UserID, type, param, content}; "activitySigns":
 * {UserID, activity, people, IsPayment, contact, tel, price, total, remark}; "helps": {ID (0 about
 * us, 1 agreement), content}). A comment or favourite counts as the user's by its "UserID".
 * An SMS code goes to the log and to "smsCodes" {mobile, kind, code}, as the SMS would carry it.
 */
public class UserRoutes implements StubServer.Area {
    private static final String[][] KINDS = {{"News", "news", "2"}, {"Line", "lines", "23"},
            {"BBS", "bbsPosts", "4"}, {"Politics", "politics", "5"},
            {"Activity", "activities", "3"}, {"Vote", "votes", "32"}};

    @Override
    public void register(StubServer s) {
        s.get("/User/RegisterCode/{phone}", c -> {
            if (c.store().findBy("users", "mobile", c.param("phone")) != null) throw c.fail(409);
            return code(c, "register");
        });
        s.get("/User/ResetCode/{phone}", c -> {
            if (c.store().findBy("users", "mobile", c.param("phone")) == null) return null;
            code(c, "reset");
            return "true";
        });
        s.post("/User", c -> {
            JsonObject b = c.json();
            String mobile = text(b, "mobile"), nick = text(b, "nick"), pwd = text(b, "password");
            if (mobile.isEmpty() || nick.isEmpty() || pwd.isEmpty()) throw c.fail(400);
            if (c.store().findBy("users", "mobile", mobile) != null) throw c.fail(409);
            checkCode(c, b, "register");
            JsonObject u = new JsonObject();
            u.addProperty("mobile", mobile);
            u.addProperty("password", pwd);
            u.addProperty("nick", nick);
            u.addProperty("face", "");
            return token(c.store().add("users", u));
        });
        s.post("/User/Login", c -> {
            JsonObject b = c.json();
            JsonObject u = c.store().findBy("users", "mobile", text(b, "mobile"));
            if (u == null || !u.get("password").getAsString().equals(text(b, "password"))) throw c.fail(403);
            return token(u);
        });
        s.post("/User/Login/OAuth", c -> {
            JsonObject b = c.json();
            String openID = text(b, "openID");
            if (openID.isEmpty() || text(b, "token").isEmpty()) throw c.fail(400);
            for (JsonElement e : c.store().list("users")) {
                JsonObject u = e.getAsJsonObject();
                for (JsonElement o : u.has("OAuth") ? u.getAsJsonArray("OAuth") : new JsonArray()) {
                    if (o.getAsJsonObject().get("openID").getAsString().equals(openID)
                            && o.getAsJsonObject().get("type").getAsInt() == b.get("type").getAsInt()) return token(u);
                }
            }
            JsonObject u = new JsonObject(), o = new JsonObject();
            u.addProperty("nick", openID);
            u.addProperty("face", "");
            o.add("type", b.get("type"));
            o.addProperty("openID", openID);
            JsonArray a = new JsonArray();
            a.add(o);
            u.add("OAuth", a);
            return token(c.store().add("users", u));
        });
        s.put("/User/Reset", c -> {
            JsonObject b = c.json();
            JsonObject u = c.store().findBy("users", "mobile", text(b, "mobile"));
            if (u == null) return null;
            if (text(b, "password").isEmpty()) throw c.fail(400);
            checkCode(c, b, "reset");
            u.addProperty("password", text(b, "password"));
            return "true";
        });
        s.put("/User/ChangePwd", c -> {
            JsonObject u = c.needUser(), b = c.json();
            if (!u.get("password").getAsString().equals(text(b, "oldPassword"))) throw c.fail(403);
            if (text(b, "password").isEmpty()) throw c.fail(400);
            u.addProperty("password", text(b, "password"));
            return "true";
        });
        // Logged out, the user tab's request is answered with a null body, which the app leaves as it is.
        s.get("/User", c -> c.user() == null ? JsonNull.INSTANCE : info(c.user()));
        s.put("/User", c -> change(c, true, true));
        s.put("/User/ChangeFace", c -> change(c, true, false));
        s.put("/User/ChangeNick", c -> change(c, false, true));
        s.get("/User/Collection", c -> {
            String me = c.needUser().get("ID").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store().list("favourites")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject a = mine(f, me) ? target(c, f) : null;
                if (a == null) continue;
                a.addProperty("intime", f.has("intime") ? f.get("intime").getAsString() : "");
                out.add(a);
            }
            return c.page(out);
        });
        s.get("/User/Message", c -> c.page(mine(c, "messages")));
        s.get("/User/Activity", c -> c.page(mine(c, "activitySigns")));
        s.get("/User/Comment", c -> {
            String me = c.needUser().get("ID").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store().list("newsComments")) {
                JsonObject o = e.getAsJsonObject();
                if (!mine(o, me)) continue;
                o = o.deepCopy();
                o.add("source", target(c, o));
                out.add(o);
            }
            return c.page(out);
        });
        s.post("/Feedback", c -> {
            JsonObject b = c.json();
            if (text(b, "content").trim().isEmpty()) throw c.fail(400);
            JsonObject u = c.user();
            if (u != null) b.add("UserID", u.get("ID"));
            b.addProperty("intime", now());
            return c.store().add("feedback", b).get("ID").getAsString();
        });
        s.get("/Helps/{id}", c -> {
            JsonObject h = c.store().find("helps", c.param("id"));
            return h == null ? null : h.get("content").getAsString();
        });
    }

    private static String text(JsonObject b, String f) {
        return b.has(f) && !b.get(f).isJsonNull() ? b.get(f).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Sends a new code of kind to the phone: logged, and kept for the check. */
    private static JsonObject code(Call c, String kind) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) throw c.fail(400);
        JsonObject o = c.store().findBy("smsCodes", "mobile", phone);
        if (o == null) o = c.store().add("smsCodes", new JsonObject());
        o.addProperty("mobile", phone);
        o.addProperty("kind", kind);
        o.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        System.out.println("SMS to " + phone + ": your code is " + o.get("code").getAsString());
        return new JsonObject();
    }

    /** A wrong or used code answers 400; a right one is used up. */
    private static void checkCode(Call c, JsonObject b, String kind) {
        JsonObject o = c.store().findBy("smsCodes", "mobile", text(b, "mobile"));
        if (o == null || !o.get("kind").getAsString().equals(kind) || !o.get("code").getAsString().equals(text(b, "code"))) {
            throw c.fail(400);
        }
        c.store().remove("smsCodes", o.get("ID"));
    }

    private static JsonObject token(JsonObject u) {
        if (!u.has("Token")) u.addProperty("Token", UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.add("token", u.get("Token"));
        return o;
    }

    private static JsonObject info(JsonObject u) {
        JsonObject o = new JsonObject();
        o.add("face", u.get("face"));
        o.add("nick", u.get("nick"));
        return o;
    }

    private static JsonObject change(Call c, boolean face, boolean nick) {
        JsonObject u = c.needUser(), b = c.json();
        if (face && text(b, "face").isEmpty() || nick && text(b, "nick").trim().isEmpty()) throw c.fail(400);
        if (face) u.add("face", b.get("face"));
        if (nick) u.addProperty("nick", text(b, "nick").trim());
        return info(u);
    }

    private static boolean mine(JsonObject o, String me) {
        return o.has("UserID") && o.get("UserID").getAsString().equals(me);
    }

    private static JsonArray mine(Call c, String list) {
        String me = c.needUser().get("ID").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store().list(list)) {
            if (mine(e.getAsJsonObject(), me)) out.add(e);
        }
        return out;
    }

    /** What a favourite or comment ({kind, key}) is on: {ID, type, title}, or null when gone. */
    private static JsonObject target(Call c, JsonObject o) {
        for (String[] k : KINDS) {
            if (!k[0].equals(o.get("kind").getAsString())) continue;
            JsonObject a = c.store().find(k[1], o.get("key").getAsString());
            if (a == null) return null;
            JsonObject t = new JsonObject();
            t.add("ID", a.get("ID"));
            t.addProperty("type", Integer.parseInt(k[2]));
            t.add("title", a.get("title"));
            return t;
        }
        return null;
    }
}

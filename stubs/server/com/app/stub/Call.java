package com.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the stand-in server, as a route sees it (see {@link StubServer}). */
public class Call {
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> mQuery = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpExchange mEx;
    private final String mHost;
    private final byte[] mBody;
    private final Store mStore;

    Call(HttpExchange ex, String host, byte[] body, Store store) {
        mEx = ex;
        mHost = host;
        mBody = body;
        mStore = store;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                mQuery.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Store store() {
        return mStore;
    }

    public String host() {
        return mHost;
    }

    public String path() {
        return mEx.getRequestURI().getRawPath();
    }

    public String header(String name) {
        return mEx.getRequestHeaders().getFirst(name);
    }

    /** A path parameter of the route's pattern ("*" for the rest of the path). */
    public String param(String name) {
        return params.get(name);
    }

    /** A path parameter as a number; not a number answers 404. */
    public int intParam(String name) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            throw fail(404);
        }
    }

    public String query(String name) {
        return mQuery.get(name);
    }

    public int intQuery(String name, int orElse) {
        String v = query(name);
        return v == null || v.isEmpty() ? orElse : Integer.parseInt(v);
    }

    public String body() {
        return new String(mBody, StandardCharsets.UTF_8);
    }

    /** The JSON body the app sent (AppRequest.setRequestBody); an empty or other body answers 400. */
    public JsonObject json() {
        try {
            return new JsonParser().parse(body()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw fail(400);
        }
    }

    /**
     * The page of list the query asks for: pageIndex counts from 1, pageSize defaults to 20 (the app
     * sends "?pageSize=20&pageIndex=1"). A page past the end is empty.
     */
    public JsonArray page(JsonArray list) {
        int size = Math.max(1, intQuery("pageSize", 20));
        int from = (Math.max(1, intQuery("pageIndex", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The logged-in user (item of "users" whose "Token" is the request's Token header), or null. */
    public JsonObject user() {
        String token = header("Token");
        return token == null || token.isEmpty() ? null : mStore.findBy("users", "Token", token);
    }

    /** The logged-in user; without one the request is answered 401. */
    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) {
            throw fail(401);
        }
        return u;
    }

    /** The logged-in user's favourite ("favourites": {UserID, kind, key}) of item a, or null. */
    public JsonObject favourite(String kind, JsonObject a) {
        JsonObject u = user();
        if (u == null) return null;
        for (JsonElement e : mStore.list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("UserID").getAsString().equals(u.get("ID").getAsString()) && kind.equals(f.get("kind").getAsString())
                    && f.get("key").getAsString().equals(a.get("ID").getAsString())) return f;
        }
        return null;
    }

    /** The comments ("newsComments" with "kind" and "key" = the item's ID) on item a. */
    public JsonArray comments(String kind, JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mStore.list("newsComments")) {
            JsonObject o = e.getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString()) && o.get("key").getAsString().equals(a.get("ID").getAsString())) out.add(o);
        }
        return out;
    }

    /** Stores the body's "content" as the logged-in user's comment on item a (400 when empty, 404 when a is null). */
    public JsonObject comment(String kind, JsonObject a) {
        JsonObject u = needUser(), b = json();
        String content = b.has("content") ? b.get("content").getAsString().trim() : "";
        if (content.isEmpty()) throw fail(400);
        if (a == null) return null;
        JsonObject user = new JsonObject();
        user.add("nick", u.get("nick"));
        user.add("face", u.get("face"));
        JsonObject o = new JsonObject();
        o.add("UserID", u.get("ID"));
        o.addProperty("kind", kind);
        o.add("key", a.get("ID"));
        o.add("user", user);
        o.addProperty("content", content);
        o.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return mStore.add("newsComments", o);
    }

    /** Adds one to a count of item a and answers the new count (404 when a is null). */
    public static Object count(JsonObject a, String field) {
        if (a == null) return null;
        int n = a.has(field) ? a.get(field).getAsInt() + 1 : 1;
        a.addProperty(field, n);
        return String.valueOf(n);
    }

    /** To answer with another status: {@code throw c.fail(403)}. */
    public Failure fail(int code) {
        return new Failure(code);
    }

    public static class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /** The parts of a multipart body, in order. */
    public List<Part> files() {
        List<Part> out = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(header("Content-Type")));
        if (!b.find()) {
            return out;
        }
        byte[] sep = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] d = new byte[mBody.length + 2];
        d[0] = '\r';
        d[1] = '\n';
        System.arraycopy(mBody, 0, d, 2, mBody.length);
        int pos = indexOf(d, sep, 0);
        while (pos >= 0 && pos + sep.length + 2 <= d.length && d[pos + sep.length] != '-') {
            int head = pos + sep.length + 2;
            int data = indexOf(d, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int end = indexOf(d, sep, data);
            String h = new String(d, head, data - head, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            byte[] bytes = new byte[end - data];
            System.arraycopy(d, data, bytes, 0, bytes.length);
            out.add(new Part(name.find() ? name.group(1) : "", file.find() ? file.group(1) : "", bytes));
            pos = end;
        }
        return out;
    }

    private static int indexOf(byte[] d, byte[] s, int from) {
        outer:
        for (int i = from; i <= d.length - s.length; i++) {
            for (int j = 0; j < s.length; j++) {
                if (d[i + j] != s[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }
}

package com.app.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yolanda.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's HTTP servers: one server on 127.0.0.1:80 answers for every host of
 * stubs/hosts (api.portal.example, tt.news.example, news.example and the image hosts
 * img.portal.example, images.portal.example, pic.news.example, pic.media.example).
 *
 * <p>Tests: call {@code StubServer.start()} (in @Before; it does nothing when already running, and a
 * test class run in another Robolectric sandbox takes the port over with a freshly seeded store; a
 * test run of another worktree on the machine holding the port makes it wait).
 * Answers reach the app on the main looper: after an action that sends requests, call
 * {@code StubServer.settle()}, which waits for them and runs the main looper until all is quiet.
 * {@code StubServer.reset()} seeds the store again; {@code StubServer.store()} reads or changes it.
 *
 * <p>Routes: each area writes its own class {@code XxxRoutes implements StubServer.Area} and adds ONE
 * line {@code new XxxRoutes(),} to {@link #AREAS}. In {@code register(StubServer s)} it calls
 * {@code s.get/post/put/delete(pattern, route)}: the pattern is a path ("/News/{id}/Comment"), or a
 * host and path ("tt.news.example/Navigation"), matched without the query and ignoring case;
 * {name} takes one path segment or part of one ("/News-{id}"), a final * takes the rest. The route
 * gets a {@link Call} (path and query parameters, JSON body, uploaded files, the logged-in user,
 * paging, the store) and returns what is answered: a JsonElement, bean or list is sent as JSON with
 * status 200, a String as it is, a byte[] as a PNG; null answers 404 (unknown id). Other statuses:
 * {@code throw c.fail(code)}; {@code c.needUser()} answers 401 when no user is logged in.
 *
 * <p>Data: the store ({@link Store}) holds named collections of JSON objects seeded from
 * stubs/server/seed/*.json, each file an object {"collection": [ {...}, ... ], ...} (files of
 * several areas may fill the same collection). Items are found by their "ID"; what the app sends is
 * kept there, so later reads see it.
 *
 * <p>Users: the app sends the logged-in user's token in the "Token" header; {@code c.user()} is the
 * item of collection "users" whose "Token" equals it.
 */
public class StubServer {
    /** The areas' route classes: add one line per area. */
    private static final Area[] AREAS = {
            new CoreRoutes(),
            new BbsWzRoutes(),
            new DetailRoutes(),
            new NewsRoutes(),
            new UserRoutes(),
            new VoteRoutes(),
    };

    public interface Area {
        void register(StubServer s);
    }

    public interface Route {
        Object handle(Call c) throws Exception;
    }

    private static final String STOP = "/__stub/stop";
    private static final Gson GSON = new Gson();
    private static StubServer sServer;

    private final List<Object[]> mRoutes = new ArrayList<>();
    private final Store mStore = new Store(new File(System.getProperty("basedir", "."), "stubs/server/seed"));
    private HttpServer mHttp;

    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        lockPort();
        StubServer s = new StubServer();
        for (Area a : AREAS) {
            a.register(s);
        }
        s.listen();
        sServer = s;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.mHttp.stop(0);
            sServer = null;
        }
    }

    public static Store store() {
        start();
        return sServer.mStore;
    }

    public static void reset() {
        store().seed();
    }

    /** Waits for the app's requests and downloads, running the main looper until nothing is left. */
    public static void settle() {
        for (int i = 0; i < 1000; i++) {
            if (NoHttp.isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (NoHttp.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError("requests still running after 10 s");
    }

    public void get(String pattern, Route r) {
        route("GET", pattern, r);
    }

    public void post(String pattern, Route r) {
        route("POST", pattern, r);
    }

    public void put(String pattern, Route r) {
        route("PUT", pattern, r);
    }

    public void delete(String pattern, Route r) {
        route("DELETE", pattern, r);
    }

    /** GET at path makes the item of list (by the path's {id}) a favourite of the logged-in user; DELETE takes it away. */
    public void collection(String path, String kind, String list) {
        get(path, c -> {
            JsonObject a = c.store().find(list, c.intParam("id"));
            if (a == null) return null;
            if (c.favourite(kind, a) == null) {
                JsonObject f = new JsonObject();
                f.add("UserID", c.needUser().get("ID"));
                f.addProperty("kind", kind);
                f.add("key", a.get("ID"));
                f.addProperty("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                c.store().add("favourites", f);
            }
            return "true";
        });
        delete(path, c -> {
            JsonObject a = c.store().find(list, c.intParam("id"));
            JsonObject f = a == null ? null : c.favourite(kind, a);
            return f == null ? null : String.valueOf(c.store().remove("favourites", f.get("ID").getAsString()));
        });
    }

    private void route(String method, String pattern, Route r) {
        int slash = pattern.indexOf('/');
        StringBuilder re = new StringBuilder(slash == 0 ? "[^/]*" : Pattern.quote(pattern.substring(0, slash)));
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}|\\*$|[^{*]+").matcher(pattern.substring(slash));
        while (m.find()) {
            if (m.group(1) != null) {
                names.add(m.group(1));
                re.append("([^/]+)");
            } else if (m.group().equals("*")) {
                names.add("*");
                re.append("(.*)");
            } else {
                re.append(Pattern.quote(m.group()));
            }
        }
        mRoutes.add(new Object[]{method, Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE), names, r});
    }

    private void listen() {
        for (int i = 0; ; i++) {
            try {
                mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                break;
            } catch (BindException e) {
                if (i == 0) {
                    askToStop();
                } else if (i == 20) {
                    System.err.println("StubServer: port 80 is taken by another process; waiting up to 2 min");
                } else if (i == 1200) {
                    throw new IllegalStateException("port 80 is taken", e);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        mHttp.createContext("/", this::serve);
        mHttp.start();
    }

    /**
     * Test runs of other worktrees on this machine want port 80 too: the JVM holding this lock owns
     * the port until it exits; others wait here.
     */
    private static void lockPort() {
        // One channel holds the lock for the JVM's life, kept where every Robolectric sandbox sees
        // it: a channel of the file that is collected or closed would free the lock.
        if (System.getProperties().containsKey("com.app.stub.port80.lock")) {
            return;
        }
        try {
            FileChannel ch = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "com.app.stub.port80.lock")
                    .toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            if (ch.tryLock() == null) {
                System.err.println("StubServer: waiting for another test run to free port 80");
                ch.lock();
            }
            System.getProperties().put("com.app.stub.port80.lock", ch);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A server left by a test class of another Robolectric sandbox stops when asked. */
    private static void askToStop() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            s.getOutputStream().write(("POST " + STOP + " HTTP/1.0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            readAll(s.getInputStream());
        } catch (IOException e) {
            // nothing to stop
        }
    }

    @SuppressWarnings("unchecked")
    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals(STOP)) {
            ex.sendResponseHeaders(200, -1);
            ex.close();
            // Stopped for another sandbox: this sandbox's next start() listens again.
            synchronized (StubServer.class) {
                if (sServer == this) sServer = null;
            }
            new Thread(() -> mHttp.stop(0)).start();
            return;
        }
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String target = host + ex.getRequestURI().getRawPath();
            Object result = null;
            boolean found = false;
            for (Object[] r : mRoutes) {
                Matcher m = ((Pattern) r[1]).matcher(target);
                if (r[0].equals(ex.getRequestMethod()) && m.matches()) {
                    Call c = new Call(ex, host, readAll(ex.getRequestBody()), mStore);
                    List<String> names = (List<String>) r[2];
                    for (int i = 0; i < names.size(); i++) {
                        c.params.put(names.get(i), Call.decode(m.group(i + 1)));
                    }
                    result = ((Route) r[3]).handle(c);
                    found = true;
                    break;
                }
            }
            if (result == null) {
                code = 404;
                out = (found ? "no such item" : "no route for " + ex.getRequestMethod() + " " + target)
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                out = GSON.toJson(result instanceof JsonElement ? result : GSON.toJsonTree(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Call.Failure f) {
            code = f.code;
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}

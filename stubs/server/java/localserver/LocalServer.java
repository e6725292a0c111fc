/*
 * Stand-in for every server the app talks to: the content API (api.example: home, genre tabs,
 * album detail, related, ads, new-message poll, search, upgrade), the member API (members.example:
 * login, logout, favourites, play history), the area-limit service (service.example), live TV
 * (live.example), the BI analytics upload (analytics-host.example), the Vimeo API
 * (api.vimeo.com) and the media hosts (HLS playlists and segments, MP4 files with Range, images).
 * RetrofitUtils sends every host to the address of the setting sollano.server, so one plain JDK
 * HTTP server on 127.0.0.1 answers all paths. Every answer is built from the catalog
 * (localserver/catalog.json) and from what clients posted (logins, favourites, history and
 * analytics sequences, all kept in memory).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    public static final int DEFAULT_PORT = 8089;
    private static final byte[] FTYP = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
    /** A silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, joint stereo, no padding. */
    private static final byte[] MP3_FRAME = java.util.Arrays.copyOf(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x44}, 417);
    private static final Map<Long, byte[]> MP4 = new ConcurrentHashMap<>();

    private final JsonObject catalog;
    private final HttpServer http;
    private final Map<Pattern, Function<Req, JsonElement>> routes = new LinkedHashMap<>();
    private final Map<String, Long> sequences = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, JsonObject>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, JsonObject>> history = new ConcurrentHashMap<>();
    private final Map<String, Long> polls = new ConcurrentHashMap<>();
    private final List<JsonObject> analytics = Collections.synchronizedList(new ArrayList<>());
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> contentMd5 = new ConcurrentHashMap<>();

    /** One request: its parameters (query and form), the path groups and the server's own base URL. */
    private static final class Req {
        HttpExchange ex;
        Matcher m;
        Map<String, String> p;
        String base;

        String p(String k) { return p.getOrDefault(k, ""); }

        int g(int i) { return Integer.parseInt(m.group(i)); }
    }

    private static final class Status extends RuntimeException {
        final int code;

        Status(int code, String msg) { super(msg); this.code = code; }
    }

    /** Runs until killed; the port comes from the first argument or -Dsollano.server.port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("sollano.server.port", DEFAULT_PORT);
        LocalServer server = start(port);
        System.out.println("Local server stand-in at " + server.url() + " (set -Dsollano.server=" + server.url() + ")");
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port). */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    private LocalServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(LocalServer.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = new Gson().fromJson(in, JsonObject.class);
        }
        route("home/?", this::home);
        route("home/(\\d+)/?", this::homeTab);
        route("hasnewmsg/?", this::newMsg);
        route("api/v1/limit/([^/]+)/?", this::limit);
        route("api/ad/v1/([^/]+)/?", this::ads);
        route("album_detial/(\\d+)/?", r -> detail(r, album(r.g(1))));
        route("related/(\\d+)/?", this::related);
        route("tv/nav/?", this::liveNav);
        route("tv/channel/(\\d+)/?", this::liveChannels);
        // before search/?, which would take category/search/ too
        route("unlock/?", this::unlock);
        route("category/menu/(\\d+)/?", this::categoryMenu);
        route("category/search/?", this::categorySearch);
        route("album/(\\d+)/?", this::sectionAlbums);
        route("search/hot/?", this::hotSearch);
        route("search/?", this::search);
        route("app/upgrade/?", this::upgrade);
        route("app/feedback/?", r -> {
            if (r.p("content").isEmpty()) return status(0, "empty feedback");
            feedbacks.add(r.p("content"));
            return status(1, "ok");
        });
        route("app/member/doLogin\\.do", this::login);
        route("app/member/doLoginOut\\.do", this::logout);
        route("app/member/(doObtainCollect|doSaveCollection|doCancelCollection|doObtainCollectList)\\.do", this::favorite);
        route("app/member/(doSaveHistory|doObtainHistory)\\.do", this::history);
        route("app/bi/(watch|collect|download|search|searchHot)\\.do", this::analytics);
        route("videos/(\\d+)", r -> vimeoFields(r, vimeoVideo(r, r.g(1))));
        route("albums/(\\d+)/videos", this::vimeoAlbum);
        route("web/(\\d+)/(\\d+)/?", this::webPage);
        route("media/hls/(.+)/index\\.m3u8", this::playlist);
        route("media/hls/(.+)/seg(\\d+)\\.ts", this::segment);
        route("media/file/(.+)", this::file);
        route("media/img/(.+)\\.png", this::image);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** Every analytics upload received: type, the posted fields, and the errorcode answered. */
    public List<JsonObject> analytics() { return new ArrayList<>(analytics); }

    /** Every feedback text received. */
    public List<String> feedbacks() { return new ArrayList<>(feedbacks); }

    private void route(String regex, Function<Req, JsonElement> handler) {
        routes.put(Pattern.compile("(?:^|/)" + regex + "$"), handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            r.p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), r.p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body.toString(StandardCharsets.UTF_8), r.p);
            JsonElement out = null;
            boolean found = false;
            for (Map.Entry<Pattern, Function<Req, JsonElement>> e : routes.entrySet()) {
                r.m = e.getKey().matcher(ex.getRequestURI().getPath());
                if (r.m.find()) {
                    found = true;
                    out = e.getValue().apply(r);
                    break;
                }
            }
            if (!found) throw new Status(404, "no such endpoint");
            if (out != null) send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Status s) {
            JsonObject err = new JsonObject();
            err.addProperty("success", false);
            err.addProperty("msg", s.getMessage());
            err.addProperty("error", s.getMessage());
            err.addProperty("developer_message", s.getMessage());
            send(ex, s.code, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    // ---- catalog helpers

    private JsonArray arr(String key) { return catalog.getAsJsonArray(key); }

    private JsonObject album(int id) {
        for (JsonElement a : arr("albums")) if (a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject();
        throw new Status(404, "no album " + id);
    }

    private static boolean has(JsonObject o, String arrayKey, int value) {
        if (!o.has(arrayKey)) return false;
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsInt() == value) return true;
        return false;
    }

    private static JsonObject ok(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", success ? "ok" : "failed");
        return o;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    private JsonObject common(Req r, JsonObject a) {
        JsonObject o = copy(a, "id", "name", "subtitle", "description", "update_progress", "score", "attributes");
        o.addProperty("pic", r.base + "/media/img/album-" + a.get("id").getAsInt() + ".png");
        return o;
    }

    // ---- content API

    private JsonElement home(Req r) {
        JsonObject o = new JsonObject();
        o.add("genres", arr("genres"));
        o.add("config", copy(catalog.getAsJsonObject("config"), "id", "once_num", "init_num", "has_incentive"));
        return o;
    }

    private JsonElement homeTab(Req r) {
        int genre = r.g(1);
        genre(genre); // 404 for an unknown genre
        JsonArray carousel = new JsonArray(), data = new JsonArray();
        for (JsonElement e : arr("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (has(a, "genres", genre) && a.has("carousel") && a.get("carousel").getAsBoolean()) {
                JsonObject c = common(r, a);
                carousel.add(copy(c, "id", "pic", "name"));
            }
        }
        for (JsonElement e : arr("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("genre").getAsInt() != genre) continue;
            JsonObject o = copy(s, "id", "name", "sub_name", "template", "more", "refresh");
            JsonArray items = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("albums")) items.add(common(r, album(id.getAsInt())));
            o.add("data", items);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("carousel", carousel);
        o.add("data", data);
        o.add("adinfo", catalog.getAsJsonObject("ads").get("home"));
        return o;
    }

    private JsonElement newMsg(Req r) {
        if (r.p("device_id").isEmpty()) throw new Status(400, "device_id missing");
        Long last = polls.put(r.p("device_id"), r.p.containsKey("index") ? Long.parseLong(r.p("index")) : System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("hasNewMsg", last == null);
        data.addProperty("hasScreenadAd", catalog.getAsJsonObject("ads").has("screen") ? 1 : 0);
        data.addProperty("userSecret", catalog.getAsJsonObject("vimeo").get("token").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("msg", "ok");
        o.add("data", data);
        return o;
    }

    private JsonElement limit(Req r) {
        JsonObject limit = catalog.getAsJsonObject("limit");
        boolean blocked = false;
        for (JsonElement m : limit.getAsJsonArray("blocked_modules")) blocked |= m.getAsString().equals(r.p("module"));
        JsonObject o = new JsonObject();
        o.addProperty("success", !blocked);
        o.addProperty("errcode", blocked ? 1 : 0);
        o.addProperty("msg", blocked ? limit.get("msg").getAsString() : "");
        return o;
    }

    private JsonElement ads(Req r) {
        JsonObject ads = catalog.getAsJsonObject("ads");
        JsonObject o = ok(ads.has(r.m.group(1)));
        o.add("data", ads.has(r.m.group(1)) ? ads.get(r.m.group(1)) : new JsonArray());
        return o;
    }

    private JsonElement detail(Req r, JsonObject a) {
        int id = a.get("id").getAsInt();
        JsonObject o = common(r, a);
        for (String k : new String[]{"category", "actor", "director"}) o.add(k, a.get(k));
        o.addProperty("score", a.get("score").getAsFloat());
        o.addProperty("share_links", r.base + "/web/" + id + "/1/");
        JsonArray playInfo = new JsonArray();
        int eps = 0;
        JsonArray sources = a.getAsJsonArray("sources");
        for (int s = 1; s <= sources.size(); s++) {
            JsonObject src = sources.get(s - 1).getAsJsonObject();
            JsonObject p = copy(src, "name");
            p.addProperty("source_id", src.has("vimeo") ? src.get("vimeo").getAsString() : "");
            p.addProperty("url", r.base + "/web/" + id + "/" + s + "/");
            p.addProperty("down", src.has("down") ? src.get("down").getAsInt() : 0);
            p.addProperty("icon", r.base + "/media/img/" + src.get("icon").getAsString() + ".png");
            JsonArray episodes = new JsonArray();
            int count = src.has("episodes") ? src.get("episodes").getAsInt() : 0;
            for (int e = 1; e <= count; e++) {
                JsonObject ep = new JsonObject();
                ep.addProperty("title", "Episode " + e);
                String key = id + "-" + s + "-" + e;
                ep.addProperty("url", r.base + ("mp4".equals(src.get("kind").getAsString()) ? "/media/file/" + key + ".mp4" : "/media/hls/" + key + "/index.m3u8"));
                episodes.add(ep);
            }
            eps = Math.max(eps, count);
            p.add("episodes", episodes);
            playInfo.add(p);
        }
        o.addProperty("eps", eps);
        o.add("play_info", playInfo);
        return o;
    }

    private JsonElement related(Req r) {
        JsonObject a = album(r.g(1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject b = e.getAsJsonObject();
            if (b == a) continue;
            boolean shared = false;
            for (JsonElement g : a.getAsJsonArray("genres")) shared |= g.getAsInt() != 1 && has(b, "genres", g.getAsInt());
            if (shared) list.add(b);
        }
        list.sort(Comparator.comparing((JsonObject b) -> b.get("score").getAsFloat()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject b : list.subList(0, Math.min(6, list.size()))) data.add(common(r, b));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonElement liveNav(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement n : arr("live")) data.add(copy(n.getAsJsonObject(), "id", "name"));
        JsonObject o = ok(true);
        o.add("data", data);
        return o;
    }

    private JsonElement liveChannels(Req r) {
        for (JsonElement n : arr("live")) {
            if (n.getAsJsonObject().get("id").getAsInt() != r.g(1)) continue;
            JsonArray data = new JsonArray();
            for (JsonElement c : n.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject ch = copy(c.getAsJsonObject(), "id", "name");
                ch.addProperty("pic", r.base + "/media/img/live-" + ch.get("id").getAsInt() + ".png");
                ch.addProperty("url", r.base + "/media/hls/live-" + ch.get("id").getAsInt() + "/index.m3u8");
                data.add(ch);
            }
            JsonObject o = ok(true);
            o.add("data", data);
            return o;
        }
        throw new Status(404, "no nav " + r.m.group(1));
    }

    private JsonElement hotSearch(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement h : arr("hot_searches")) {
            JsonObject a = album(h.getAsJsonObject().get("album").getAsInt());
            JsonObject o = copy(a, "id", "name", "subtitle");
            o.add("mark", h.getAsJsonObject().get("mark"));
            data.add(o);
        }
        JsonObject o = ok(true);
        o.add("data", data);
        return o;
    }

    private JsonElement search(Req r) {
        String word = r.p("keyword").toLowerCase();
        JsonArray data = new JsonArray();
        for (JsonElement e : arr("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!word.isEmpty() && (a.get("name").getAsString() + " " + a.get("actor").getAsString()).toLowerCase().contains(word)) data.add(common(r, a));
        }
        JsonObject o = ok(true);
        o.add("data", data);
        return o;
    }

    // ---- the pridario screens: unlock list, a genre's tag groups and its albums page by page

    private JsonElement unlock(Req r) {
        JsonArray data = new JsonArray();
        JsonArray genres = arr("unlock_genres");
        for (int i = 0; i < genres.size(); i++) {
            JsonObject e = new JsonObject();
            e.addProperty("id", i + 1);
            e.add("name", genre(genres.get(i).getAsInt()).get("name"));
            e.add("genre_id", genres.get(i));
            data.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject genre(int id) {
        for (JsonElement g : arr("genres")) if (g.getAsJsonObject().get("id").getAsInt() == id) return g.getAsJsonObject();
        throw new Status(404, "no genre " + id);
    }

    private int albumYear(JsonObject a) {
        return catalog.getAsJsonObject("category_search").getAsJsonObject("album_years").get(a.get("id").getAsString()).getAsInt();
    }

    /** Two tag groups of the genre's albums: classes 1 their categories, classes 2 their years (newest first). */
    private JsonElement categoryMenu(Req r) {
        genre(r.g(1));
        JsonArray categories = new JsonArray(), years = new JsonArray();
        for (JsonElement c : catalog.getAsJsonObject("category_search").getAsJsonArray("categories")) {
            for (JsonElement e : arr("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (has(a, "genres", r.g(1)) && a.get("category").getAsInt() == c.getAsJsonObject().get("id").getAsInt()) {
                    categories.add(c);
                    break;
                }
            }
        }
        List<Integer> found = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (has(a, "genres", r.g(1)) && !found.contains(albumYear(a))) found.add(albumYear(a));
        }
        found.sort(Comparator.reverseOrder());
        for (int y : found) {
            JsonObject t = new JsonObject();
            t.addProperty("id", y);
            t.addProperty("name", String.valueOf(y));
            years.add(t);
        }
        JsonArray data = new JsonArray();
        data.add(tagGroup(1, "All categories", categories));
        data.add(tagGroup(2, "All years", years));
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject tagGroup(int classes, String name, JsonArray tags) {
        JsonObject g = new JsonObject();
        g.addProperty("id", classes);
        g.addProperty("classes", classes);
        g.addProperty("name", name);
        g.add("data", tags);
        return g;
    }

    /** The genre's albums of a category and a year (0: any), page by page (page from 1). */
    private JsonElement categorySearch(Req r) {
        int genre = Integer.parseInt(r.p("genre")), category = Integer.parseInt(r.p("category"));
        int year = Integer.parseInt(r.p("year")), page = Integer.parseInt(r.p("page"));
        int size = catalog.getAsJsonObject("category_search").get("page_size").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (has(a, "genres", genre) && (category == 0 || a.get("category").getAsInt() == category)
                    && (year == 0 || albumYear(a) == year)) list.add(a);
        }
        JsonArray results = new JsonArray();
        for (JsonObject a : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) results.add(common(r, a));
        JsonObject album = new JsonObject();
        album.add("results", results);
        album.addProperty("count", list.size());
        album.addProperty("next", page * size < list.size() ? String.valueOf(page + 1) : null);
        album.addProperty("previous", page > 1 ? String.valueOf(page - 1) : null);
        JsonObject o = new JsonObject();
        o.add("album", album);
        return o;
    }

    /** A home section as an album of albums (AlbumActivity; the client's version is not read). */
    private JsonElement sectionAlbums(Req r) {
        for (JsonElement e : arr("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsInt() != r.g(1)) continue;
            JsonArray data = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("albums")) data.add(common(r, album(id.getAsInt())));
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("data", data);
            return o;
        }
        throw new Status(404, "no section " + r.g(1));
    }

    private JsonElement upgrade(Req r) {
        JsonObject u = catalog.getAsJsonObject("upgrade");
        JsonObject data = copy(u, "version_number", "version_name", "description", "size");
        data.addProperty("file", r.base + "/media/file/" + u.get("file").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("success", "mobile-android".equals(r.p("platform")) ? "true" : "false");
        o.add("data", data);
        return o;
    }

    // ---- member API

    private JsonElement login(Req r) {
        for (JsonElement e : arr("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("account").getAsString().equals(r.p("account")) && m.get("password").getAsString().equals(r.p("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, r.p("account"));
                JsonObject o = status(1, "ok");
                o.addProperty("token", token);
                JsonObject data = copy(m, "account", "nickname");
                data.addProperty("token", token);
                o.add("data", data);
                return o;
            }
        }
        return status(0, "wrong account or password");
    }

    private JsonElement logout(Req r) {
        return tokens.remove(r.p("token")) != null ? status(1, "ok") : status(2, "login expired");
    }

    private JsonElement favorite(Req r) {
        String account = tokens.get(r.p("token"));
        if (account == null) return status(2, "login expired");
        String action = r.m.group(1);
        Map<Integer, JsonObject> mine = favorites.computeIfAbsent(account, k -> new ConcurrentHashMap<>());
        if (action.equals("doObtainCollectList")) {
            List<JsonObject> list = new ArrayList<>(mine.values());
            list.sort(Comparator.comparing((JsonObject f) -> f.get("collectTime").getAsLong()).reversed());
            JsonObject o = status(3, "ok");
            o.add("data", new Gson().toJsonTree(list));
            return o;
        }
        String signed = r.p("token") + r.p("platform") + r.p("albumId") + (action.equals("doSaveCollection") ? r.p("albumTitle") + r.p("albumImg") : "");
        if (!md5(signed).equals(r.p("sign"))) return status(1, "bad sign");
        int id = album(Integer.parseInt(r.p("albumId"))).get("id").getAsInt();
        switch (action) {
            case "doObtainCollect": {
                JsonObject o = status(3, "ok");
                o.addProperty("isCollect", mine.containsKey(id) ? 1 : 0);
                return o;
            }
            case "doSaveCollection": {
                JsonObject f = new JsonObject();
                f.addProperty("albumId", id);
                f.addProperty("albumTitle", r.p("albumTitle"));
                f.addProperty("albumImg", r.p("albumImg"));
                f.addProperty("collectTime", System.currentTimeMillis());
                return mine.putIfAbsent(id, f) == null ? status(3, "ok") : status(4, "already collected");
            }
            default:
                return mine.remove(id) != null ? status(3, "ok") : status(4, "not collected");
        }
    }

    private JsonElement history(Req r) {
        String account = tokens.get(r.p("token"));
        if (account == null) return status(2, "login expired");
        Map<Integer, JsonObject> mine = history.computeIfAbsent(account, k -> new ConcurrentHashMap<>());
        if (r.m.group(1).equals("doObtainHistory")) {
            List<JsonObject> list = new ArrayList<>(mine.values());
            list.sort(Comparator.comparing((JsonObject h) -> h.get("playTimestamp").getAsLong()).reversed());
            JsonObject o = status(3, "ok");
            o.add("data", new Gson().toJsonTree(list));
            return o;
        }
        if (r.p.containsKey("sign") && !md5(r.p("token") + r.p("platform") + r.p("albumId")).equals(r.p("sign"))) return status(1, "bad sign");
        int id = album(Integer.parseInt(r.p("albumId"))).get("id").getAsInt();
        JsonObject h = new JsonObject();
        h.addProperty("albumId", id);
        for (String k : new String[]{"albumTitle", "albumImg", "playbackProgress"}) h.addProperty(k, r.p(k));
        h.addProperty("episodes", r.p("episodes").isEmpty() ? 0 : Integer.parseInt(r.p("episodes")));
        h.addProperty("playTimestamp", r.p("playTimestamp").isEmpty() ? System.currentTimeMillis() : Long.parseLong(r.p("playTimestamp")));
        mine.put(id, h);
        return status(3, "ok");
    }

    // ---- analytics: each device (mac) must send the server's current sequence; it then advances

    private JsonElement analytics(Req r) {
        JsonObject o = new JsonObject();
        long first = catalog.getAsJsonObject("analytics").get("first_sequence").getAsLong();
        String mac = r.p("mac");
        int code;
        synchronized (sequences) {
            long current = mac.isEmpty() ? first : sequences.getOrDefault(mac, first);
            long sent;
            try {
                sent = Long.parseLong(r.p("sequence"));
            } catch (NumberFormatException e) {
                sent = -1;
            }
            if (mac.isEmpty() || r.p("movie_id").isEmpty()) code = 1;
            else if (sent != current) code = 27;
            else {
                code = 0;
                sequences.put(mac, ++current);
            }
            o.addProperty("errorcode", code);
            o.addProperty("sequence", current);
        }
        o.addProperty("msg", code == 0 ? "ok" : code == 27 ? "sequence out of step" : "missing fields");
        JsonObject record = new JsonObject();
        record.addProperty("type", r.m.group(1));
        record.add("params", new Gson().toJsonTree(r.p));
        record.addProperty("errorcode", code);
        analytics.add(record);
        return o;
    }

    // ---- Vimeo API

    private JsonObject vimeoVideo(Req r, int id) {
        String auth = r.ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.equals("Bearer " + catalog.getAsJsonObject("vimeo").get("token").getAsString()))
            throw new Status(401, "a valid access token is required");
        for (JsonElement al : catalog.getAsJsonObject("vimeo").getAsJsonArray("albums")) {
            int n = 0;
            for (JsonElement v : al.getAsJsonObject().getAsJsonArray("videos")) {
                n++;
                if (v.getAsJsonObject().get("id").getAsInt() != id) continue;
                JsonObject o = copy(v.getAsJsonObject(), "name", "duration");
                String media = r.base + "/media/";
                o.addProperty("uri", "/videos/" + id);
                o.add("description", al.getAsJsonObject().get("name"));
                // The link points back at this server's own /videos path, unlike the Vimeo API,
                // where link is the video's public page on vimeo.com.
                o.addProperty("link", r.base + "/videos/" + id);
                // Every video reports the same fixed 1280x720 size here, unlike the Vimeo API,
                // which gives each video its own dimensions.
                o.addProperty("width", 1280);
                o.addProperty("height", 720);
                o.addProperty("created_time", String.format("2020-01-%02dT00:00:00+00:00", n));
                JsonObject stats = new JsonObject();
                stats.add("plays", v.getAsJsonObject().get("plays"));
                o.add("stats", stats);
                JsonObject size = new JsonObject();
                size.addProperty("width", 640);
                size.addProperty("height", 360);
                size.addProperty("link", media + "img/vimeo-" + id + ".png");
                JsonArray sizes = new JsonArray();
                sizes.add(size);
                JsonObject pictures = new JsonObject();
                pictures.addProperty("uri", "/videos/" + id + "/pictures/1");
                pictures.add("sizes", sizes);
                o.add("pictures", pictures);
                JsonArray files = new JsonArray(), download = new JsonArray();
                files.add(vimeoFile("hls", "application/x-mpegURL", 0, media + "hls/vimeo-" + id + "/index.m3u8"));
                for (int h : new int[]{360, 720}) {
                    JsonObject f = vimeoFile(h > 360 ? "hd" : "sd", "video/mp4", h, media + "file/vimeo-" + id + "-" + h + ".mp4");
                    files.add(f);
                    download.add(f);
                }
                o.add("files", files);
                o.add("download", download);
                return o;
            }
        }
        throw new Status(404, "no video " + id);
    }

    private JsonObject vimeoFile(String quality, String type, int height, String link) {
        JsonObject f = new JsonObject();
        f.addProperty("quality", quality);
        f.addProperty("type", type);
        if (height > 0) {
            f.addProperty("width", height * 16 / 9);
            f.addProperty("height", height);
            // Every MP4 rendition reports the one catalog length whatever its quality, unlike the
            // Vimeo API, where each file's size is its own.
            f.addProperty("size", catalog.getAsJsonObject("media").get("mp4_length").getAsLong());
        }
        f.addProperty("link", link);
        return f;
    }

    /** Keeps only the top-level members the fields parameter names, as the Vimeo API does. */
    private static JsonObject vimeoFields(Req r, JsonObject video) {
        // A dotted entry such as pictures.sizes.link keeps the whole top-level pictures member
        // here, unlike the Vimeo API, which also trims nested objects down to the subfields named.
        if (r.p("fields").isEmpty()) return video;
        JsonObject o = new JsonObject();
        for (String f : r.p("fields").split(",")) {
            String top = f.trim().split("\\.")[0];
            if (video.has(top)) o.add(top, video.get(top));
        }
        return o;
    }

    private JsonElement vimeoAlbum(Req r) {
        for (JsonElement al : catalog.getAsJsonObject("vimeo").getAsJsonArray("albums")) {
            if (!al.getAsJsonObject().get("id").getAsString().equals(r.m.group(1))) continue;
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement v : al.getAsJsonObject().getAsJsonArray("videos")) videos.add(vimeoVideo(r, v.getAsJsonObject().get("id").getAsInt()));
            if ("alphabetical".equals(r.p("sort"))) videos.sort(Comparator.comparing(v -> v.get("name").getAsString()));
            if ("desc".equals(r.p("direction"))) Collections.reverse(videos);
            int perPage = r.p("per_page").isEmpty() ? 25 : Integer.parseInt(r.p("per_page"));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            int last = Math.max(1, (videos.size() + perPage - 1) / perPage);
            String path = "/albums/" + r.m.group(1) + "/videos?per_page=" + perPage + "&page=";
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * perPage; i >= 0 && i < Math.min(videos.size(), page * perPage); i++) data.add(vimeoFields(r, videos.get(i)));
            JsonObject paging = new JsonObject();
            paging.addProperty("next", page < last ? path + (page + 1) : null);
            paging.addProperty("previous", page > 1 ? path + (page - 1) : null);
            paging.addProperty("first", path + 1);
            paging.addProperty("last", path + last);
            JsonObject o = new JsonObject();
            o.addProperty("total", videos.size());
            o.addProperty("page", page);
            o.addProperty("per_page", perPage);
            o.add("paging", paging);
            o.add("data", data);
            return o;
        }
        throw new Status(404, "no album " + r.m.group(1));
    }

    // ---- media

    private JsonElement webPage(Req r) throws Status {
        JsonObject d = detail(r, album(r.g(1))).getAsJsonObject();
        if (r.g(2) < 1 || r.g(2) > d.getAsJsonArray("play_info").size()) throw new Status(404, "no source " + r.g(2));
        StringBuilder html = new StringBuilder("<html><head><title>").append(d.get("name").getAsString()).append("</title></head><body>");
        for (JsonElement e : d.getAsJsonArray("play_info").get(r.g(2) - 1).getAsJsonObject().getAsJsonArray("episodes"))
            html.append("<a href=\"").append(e.getAsJsonObject().get("url").getAsString()).append("\">").append(e.getAsJsonObject().get("title").getAsString()).append("</a>");
        return media(r, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 410 Gone for an episode the catalog marks as lost ("gone"), as the download engine expects. */
    private void checkGone(String key) {
        Matcher m = Pattern.compile("^(\\d+)-(\\d+)-(\\d+)").matcher(key);
        if (!m.find()) return;
        JsonArray sources = album(Integer.parseInt(m.group(1))).getAsJsonArray("sources");
        int s = Integer.parseInt(m.group(2)), e = Integer.parseInt(m.group(3));
        if (s < 1 || s > sources.size() || e < 1 || e > sources.get(s - 1).getAsJsonObject().get("episodes").getAsInt()) throw new Status(404, "no episode " + key);
        if (has(sources.get(s - 1).getAsJsonObject(), "gone", e)) throw new Status(410, "url lost");
    }

    private JsonElement playlist(Req r) {
        String key = r.m.group(1);
        checkGone(key);
        JsonObject media = catalog.getAsJsonObject("media");
        int count = media.get("segments").getAsInt(), secs = media.get("segment_seconds").getAsInt();
        boolean live = key.startsWith("live-");
        long first = live ? System.currentTimeMillis() / 1000 / secs : 0;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + secs + "\n");
        if (!live) m3u8.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        m3u8.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        for (long i = first; i < first + count; i++) m3u8.append("#EXTINF:").append(secs).append(".0,\nseg").append(i).append(".ts\n");
        if (!live) m3u8.append("#EXT-X-ENDLIST\n");
        return media(r, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A segment of MPEG-TS: PAT, PMT and one PES of silent MPEG-1 Layer III frames (128 kbit/s,
     * 44.1 kHz) filling the segment's seconds; PTS and continuity counters run on from segment n - 1.
     */
    private JsonElement segment(Req r) {
        checkGone(r.m.group(1));
        long n = Long.parseLong(r.m.group(2));
        if (!r.m.group(1).startsWith("live-") && n >= catalog.getAsJsonObject("media").get("segments").getAsInt()) throw new Status(404, "no segment " + n);
        int secs = catalog.getAsJsonObject("media").get("segment_seconds").getAsInt(), frames = (secs * 44100 + 1151) / 1152;
        long pts = n * secs * 90000L & 0x1FFFFFFFFL;
        ByteArrayOutputStream pes = new ByteArrayOutputStream();
        int pesLength = 8 + frames * 417;
        pes.write(new byte[]{0, 0, 1, (byte) 0xC0, (byte) (pesLength >> 8), (byte) pesLength, (byte) 0x80, (byte) 0x80, 5,
                (byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)}, 0, 14);
        for (int f = 0; f < frames; f++) pes.write(MP3_FRAME, 0, MP3_FRAME.length);
        byte[] es = pes.toByteArray();
        int packets = (es.length + 183) / 184;
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        tsPacket(ts, 0, n, true, psi(0x00, new byte[]{0, 1, (byte) 0xF0, 0})); // program 1: PMT on PID 0x1000
        tsPacket(ts, 0x1000, n, true, psi(0x02, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xF0, 0, 3, (byte) 0xE1, 1, (byte) 0xF0, 0})); // MPEG audio on PID 0x101
        for (int p = 0; p < packets; p++)
            tsPacket(ts, 0x101, n * packets + p, p == 0, java.util.Arrays.copyOfRange(es, p * 184, Math.min(es.length, p * 184 + 184)));
        return media(r, "video/mp2t", ts.toByteArray());
    }

    /** A PSI section (pointer field first) of program 1 with its MPEG-2 CRC-32. */
    private static byte[] psi(int tableId, byte[] body) {
        byte[] s = new byte[body.length + 13];
        int len = body.length + 9;
        s[1] = (byte) tableId;
        s[2] = (byte) (0xB0 | len >> 8);
        s[3] = (byte) len;
        s[5] = 1;
        s[6] = (byte) 0xC1;
        System.arraycopy(body, 0, s, 9, body.length);
        int crc = -1;
        for (int i = 1; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) s[s.length - 4 + i] = (byte) (crc >> 24 - 8 * i);
        return s;
    }

    /** One 188-byte TS packet; a short payload is padded by adaptation-field stuffing. */
    private static void tsPacket(ByteArrayOutputStream out, int pid, long counter, boolean unitStart, byte[] payload) {
        int stuffing = 184 - payload.length;
        out.write(0x47);
        out.write((unitStart ? 0x40 : 0) | pid >> 8);
        out.write(pid);
        out.write((stuffing > 0 ? 0x30 : 0x10) | (int) (counter & 0x0F));
        if (stuffing > 0) out.write(stuffing - 1);
        if (stuffing > 1) out.write(0);
        for (int i = 2; i < stuffing; i++) out.write(0xFF);
        out.write(payload, 0, payload.length);
    }

    /** The byte at offset i of the upgrade file: i % 251. */
    public static byte fileByte(long i) {
        return (byte) (i % 251);
    }

    /**
     * The MP4 file of the given length: ftyp, moov (one audio track: mp4a whose esds names MPEG-1
     * audio, every sample one chunk), mdat with as many of the HLS segments' silent MPEG-1 Layer III
     * frames as fit, and a free box padding it to the length.
     */
    public static byte[] mp4(long length) {
        return MP4.computeIfAbsent(length, len -> {
            int head = FTYP.length + moov(0, 0).length + 8;
            int frames = (int) ((len - head - 8) / 417);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(FTYP, 0, FTYP.length);
            byte[] moov = moov(frames, head);
            out.write(moov, 0, moov.length);
            out.write(join(ints(frames * 417 + 8), "mdat".getBytes(StandardCharsets.US_ASCII)), 0, 8);
            for (int f = 0; f < frames; f++) out.write(MP3_FRAME, 0, MP3_FRAME.length);
            int rest = (int) (len - head - frames * 417L);
            out.write(box("free", new byte[rest - 8]), 0, rest);
            return out.toByteArray();
        });
    }

    /** The movie box of an MPEG audio track of the given frames (44.1 kHz, 1152 samples a frame) at offset data. */
    private static byte[] moov(int frames, int data) {
        int samples = frames * 1152, ms = (int) (samples * 1000L / 44100);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] esds = join(ints(0), new byte[]{3, 21, 0, 1, 0, 4, 13, 0x6B, 0x15, 0, 0, 0}, ints(128000, 128000), new byte[]{6, 1, 2});
        byte[] mp4a = join(new byte[6], new byte[]{0, 1}, new byte[8], new byte[]{0, 2, 0, 16, 0, 0, 0, 0}, ints(44100 << 16), box("esds", esds));
        byte[] stbl = join(box("stsd", join(ints(0, 1), box("mp4a", mp4a))), box("stts", ints(0, 1, frames, 1152)),
                box("stsc", ints(0, 1, 1, frames, 1)), box("stsz", ints(0, 417, frames)), box("stco", ints(0, 1, data)));
        byte[] minf = join(box("smhd", ints(0, 0)), box("dinf", box("dref", join(ints(0, 1), box("url ", ints(1))))), box("stbl", stbl));
        byte[] mdia = join(box("mdhd", join(ints(0, 0, 0, 44100, samples), new byte[]{0x55, (byte) 0xC4, 0, 0})),
                box("hdlr", join(ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), new byte[13])), box("minf", minf));
        byte[] tkhd = join(ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0x01000000), matrix, ints(0, 0));
        byte[] mvhd = join(ints(0, 0, 0, 1000, ms, 0x10000, 0x01000000, 0, 0), matrix, new byte[24], ints(2));
        return box("moov", join(box("mvhd", mvhd), box("trak", join(box("tkhd", tkhd), box("mdia", mdia)))));
    }

    private static byte[] box(String type, byte[] body) {
        return join(ints(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] content(boolean apk, long len) {
        if (!apk) return mp4(len);
        byte[] all = new byte[(int) len];
        for (int i = 0; i < len; i++) all[i] = fileByte(i);
        return all;
    }

    /** A file of known length and content that honours single Range requests (206 / 416), sent at file_rate bytes a second. */
    private JsonElement file(Req r) {
        String key = r.m.group(1);
        checkGone(key);
        JsonObject upgrade = catalog.getAsJsonObject("upgrade");
        long len = key.equals(upgrade.get("file").getAsString()) ? upgrade.get("size").getAsLong() : catalog.getAsJsonObject("media").get("mp4_length").getAsLong();
        long from = 0, to = len - 1, rate = catalog.getAsJsonObject("media").get("file_rate").getAsLong();
        int code = 200;
        HttpExchange ex = r.ex;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean apk = key.endsWith(".apk");
        byte[] body = content(apk, len);
        String md5 = contentMd5.computeIfAbsent(apk + " " + len, k -> md5(body));
        ex.getResponseHeaders().set("md5", md5);
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        try {
            if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
                String[] p = range.substring(6).trim().split("-", 2);
                if (p[0].isEmpty()) from = Math.max(0, len - Long.parseLong(p[1]));
                else {
                    from = Long.parseLong(p[0]);
                    if (!p[1].isEmpty()) to = Math.min(to, Long.parseLong(p[1]));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                    ex.sendResponseHeaders(416, -1);
                    return null;
                }
                code = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            }
            ex.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "video/mp4");
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
                ex.sendResponseHeaders(code, -1);
                return null;
            }
            ex.sendResponseHeaders(code, to - from + 1);
            OutputStream out = ex.getResponseBody();
            for (long i = from; i <= to; ) {
                int n = (int) Math.min(8192, to - i + 1);
                out.write(body, (int) i, n);
                i += n;
                Thread.sleep(n * 1000L / rate);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** A 16x9 PNG of one colour taken from the image's name. */
    private JsonElement image(Req r) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = r.m.group(1).hashCode() & 0x7F7F7F | 0x404040;
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return media(r, "image/png", png.toByteArray());
    }

    private static JsonElement media(Req r, String type, byte[] body) {
        try {
            send(r.ex, 200, type, body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}

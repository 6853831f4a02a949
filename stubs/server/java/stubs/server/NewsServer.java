/*
 * Stand-in for the app's own news server, which cannot be had here: answers every path of
 * pysh.CONSTANT on 127.0.0.1 at CONSTANT.server's port, GET or POST, parameters from the query or the
 * form (the signing parameters are ignored), with the content of Data and the state of State, plus
 * an HTML page for every link, a placeholder PNG for every /img/ path and small media files.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubs.server.Data.m;

public class NewsServer implements HttpHandler {
    private interface Route {
        Object answer(Map<String, String> p);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static State state;
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();
    private static final Set<String> garbled = ConcurrentHashMap.newKeySet();
    private static final Set<String> emptied = ConcurrentHashMap.newKeySet();

    private final Map<String, Route> routes = new HashMap<>();
    private final Data data;

    /** Starts the server in this JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Data data = new Data();
            state = new State(data);
            URI uri = URI.create(CONSTANT.server);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", new NewsServer(data, state));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "news-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next request to url's path fails (HTTP 500), as a failed load does: for tests of the app's retry. */
    public static void failNext(String url) {
        failing.add(URI.create(url).getPath());
    }

    /** The next answer to url's path is no JSON (a gateway's HTML page, status 200): for tests of the app's parse errors. */
    public static void garbleNext(String url) {
        garbled.add(URI.create(url).getPath());
    }

    /** The next answer to url's path is an empty JSON list, as a list with nothing in it yet: for tests of empty lists. */
    public static void emptyNext(String url) {
        emptied.add(URI.create(url).getPath());
    }

    /** The server's state (users, SMS codes, ...), once started. */
    public static State state() {
        return state;
    }

    private NewsServer(Data d, State s) {
        data = d;
        String main = CONSTANT.main_url, cloud = CONSTANT.main_cloud, hudong = CONSTANT.hudong, user = CONSTANT.host_verson;
        on(main + CONSTANT.ad, p -> d.ad);
        on(main + CONSTANT.verson, p -> d.version);
        for (String banner : new String[]{CONSTANT.viewpager_url, CONSTANT.yuanchuangviewpager, CONSTANT.kejiviewpager,
                CONSTANT.zhaokaoviewpager}) {
            on(main + banner, p -> d.focus);
        }
        on(main + CONSTANT.viewpagerid, p -> rotate(d.focus, id(p)));
        String[] lists = {CONSTANT.main_listview, CONSTANT.yuanchuanglistview, CONSTANT.kejilistview, CONSTANT.zhaokaolistview};
        for (int i = 0; i < lists.length; i++) {
            int offset = 5 * i;
            on(main + lists[i], p -> Data.paged("list", d.rotated(offset, d.news.size()), State.page(p)));
        }
        on(main + CONSTANT.baoliaoid, p -> Data.paged("list", d.rotated(id(p), d.news.size()), State.page(p)));
        on(main + CONSTANT.activity_listview, p -> Data.paged("list", d.activities, State.page(p)));
        on(main + CONSTANT.baoliao, p -> d.departments);
        on(CONSTANT.zhengwu, p -> d.departments);
        on(CONSTANT.shixianbumen, p -> d.departments);
        on(main + CONSTANT.column, p -> d.columns);
        on(main + CONSTANT.column_items, p -> d.columnItems.getOrDefault(p.get("id"), Collections.<Data.Obj>emptyList()));
        on(main + CONSTANT.zhibolist, p -> Data.paged("data", d.rooms, 1));
        on(main + CONSTANT.huifanglist, p -> Data.paged("data", d.replays, State.page(p)));
        on(main + CONSTANT.videos, p -> d.videos);
        on(main + CONSTANT.lives, p -> d.lives);
        on(main + CONSTANT.radio, p -> d.radio);
        on(main + CONSTANT.podcast_hot, p -> d.podcastHot);
        on(main + CONSTANT.podcast_new, p -> d.podcastNew);
        on(main + CONSTANT.podcast_son, p -> d.episodes.getOrDefault(p.get("id"), Collections.<Data.Obj>emptyList()));

        on(cloud + CONSTANT.new_tuijian, p -> m("focus", d.focus, "recommends", d.accounts, "topics", d.topics,
                "news", d.rotated(0, 10)));
        on(cloud + CONSTANT.zhengzhou, p -> m("focus", rotate(d.focus, 1), "recommends", d.accounts,
                "news", d.rotated(6, 10)));
        on(cloud + CONSTANT.zhongyuanhao_shouye, p -> m("focus", rotate(d.focus, 2), "recommends", d.accounts,
                "news", d.rotated(12, 10)));
        on(cloud + CONSTANT.zhongyuanhao_fenlei, p -> d.categories);
        on(cloud + Data.ZYH_LIST, p -> d.accountsOf(id(p)));
        on(cloud + Data.ZYH_ARTICLES, p -> m("articles", d.articles.getOrDefault(p.get("id"), Collections.<Data.Obj>emptyList())));
        on(cloud + CONSTANT.shenghuo, p -> d.shenghuo);
        on(cloud + CONSTANT.new_baoliao, s::tips);
        on(cloud + CONSTANT.add_baoliao, s::addTip);
        on(cloud + CONSTANT.server_list, p -> d.services);
        on(CONSTANT.json_main + CONSTANT.tuijian, p -> m("focus", d.focus, "features", d.rotated(0, 5),
                "topics", d.topics, "news", d.rotated(8, 10)));

        on(hudong + CONSTANT.cxgz, s::followees);
        on(hudong + CONSTANT.ckfs, s::followers);
        on(hudong + CONSTANT.tianjiaguanzhu, s::follow);
        on(hudong + CONSTANT.zbhfnr, s::messages);
        on(hudong + CONSTANT.hdxx, p -> m("success", true));
        on(hudong + CONSTANT.tijiao_pinglun, s::comment);
        on(hudong + CONSTANT.pinglun_list, s::comments);

        on(user + CONSTANT.login, s::login);
        on(user + "/api/user/thirdLoginCallback", s::thirdLogin);
        on(user + CONSTANT.code, s::code);
        on(user + CONSTANT.up_password, s::password);
        on(user + CONSTANT.register, s::register);
        on(CONSTANT.jiaoguanglist, this::jiaoguang);
    }

    private void on(String url, Route route) {
        routes.put(URI.create(url).getPath(), route);
    }

    /** Signed with md5hex(appid + nonce + secret + timestamp); paged by the cursor t. */
    private Object jiaoguang(Map<String, String> p) {
        String sign = DigestUtils.md5Hex(CONSTANT.jiaoguangappid + p.get("nonce") + CONSTANT.jiaoguangappsecret + p.get("timestamp"));
        if (!sign.equals(p.get("sign"))) {
            return m("success", false, "message", "签名错误");
        }
        return data.jiaoguang(p.getOrDefault("t", "").trim(), (int) Data.num(p.get("max"), 10));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            Route route = routes.get(path);
            if (failing.remove(path)) {
                sendJson(ex, 500, m("success", false, "message", "服务器错误"));
            } else if (garbled.remove(path)) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (emptied.remove(path)) {
                sendJson(ex, 200, new ArrayList<>());
            } else if (route != null) {
                sendJson(ex, 200, route.answer(p));
            } else if (path.contains("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode() & 0x7f7f7f | 0x404040));
            } else if (path.startsWith("/page/") && path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6, path.length() - 5)));
            } else if (path.endsWith(".m3u8")) {
                send(ex, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                        + CONSTANT.server + "/media/seg1.ts\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".apk")) {
                // Any .apk path gets 64 KiB of zero bytes here, not an installable Android package
                // as a real download would be.
                send(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            } else if (path.startsWith("/media/")) {
                send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg"
                        : "application/octet-stream", new byte[4096]);
            } else {
                sendJson(ex, 404, m("success", false, "message", "无此接口"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, m("success", false, "message", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private byte[] page(String name) {
        String title = data.title(name).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><img src=\"/img/" + name + ".png\"><p>" + title + "</p>"
                + "<a href=\"javascript:Android.intivideo('" + CONSTANT.server + "/media/v1.mp4')\">播放视频</a>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Object rotate(List<Data.Obj> list, int by) {
        List<Data.Obj> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(list.get(Math.floorMod(i + by, list.size())));
        }
        return out;
    }

    private static int id(Map<String, String> p) {
        return (int) Data.num(p.get("id"), 0);
    }

    /** Parses a query or form body leniently (values the app did not encode stay as sent). */
    private static void form(String s, Map<String, String> p) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, Object answer) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 64, line = 1 + 3 * size;
        byte[] pixels = new byte[size * line];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % line;
            pixels[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(pixels);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}

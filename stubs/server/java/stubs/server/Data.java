/*
 * Stand-in for the content of the app's news server (its database of articles, banners, accounts,
 * stations, videos, ...): every list is built from the seed rows of /seed.json, with ids, dates, links
 * and image paths made here.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the server's content once, at construction, from the JSON resource /seed.json, and gives
 * each row its id, dates, links and image paths as it goes. The constructor fills the lists in a
 * fixed order: news comes first, because rotated() indexes into it when the accounts get their
 * article lists. The titles map collects each page name and numeric id with its title, for title()
 * to look up later. The static helpers m, slice, pages and paged shape answers as ordered maps and
 * cut lists into pages of PAGE rows.
 */
class Data {
    /** A JSON object of an answer. */
    static class Obj extends LinkedHashMap<String, Object> {
    }

    static final String S = CONSTANT.server;
    // server-chosen links (on main_cloud) of the 中原号 categories and accounts
    static final String ZYH_LIST = "/zyh/list", ZYH_ARTICLES = "/zyh/articles";
    /**
     * Rows per page: page n holds rows (n-1)*8 through n*8-1.
     */
    static final int PAGE = 8;
    static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /**
     * One clock reading, taken before the constructor body runs; the dates below are all offsets
     * from it.
     */
    final long now = System.currentTimeMillis();
    /**
     * Counter behind id(); each call takes the next value, so ids rise from 1001 in the order the
     * items are made.
     */
    private int nextId = 1001;
    /**
     * Holds page names (fuwuN, the seed's page keys, "ad") and numeric ids as strings; title()
     * falls back to a default for anything else.
     */
    private final Map<String, String> titles = new ConcurrentHashMap<>(); // page name -> title
    final List<Obj> news = new ArrayList<>(), focus = new ArrayList<>(), accounts = new ArrayList<>(),
            categories = new ArrayList<>(), topics = new ArrayList<>(), shenghuo = new ArrayList<>(),
            departments = new ArrayList<>(), services = new ArrayList<>(), radio = new ArrayList<>(),
            videos = new ArrayList<>(), lives = new ArrayList<>(), rooms = new ArrayList<>(),
            replays = new ArrayList<>(), podcastHot = new ArrayList<>(), podcastNew,
            columns = new ArrayList<>(), jiaoguang = new ArrayList<>(), activities = new ArrayList<>(),
            tips = new ArrayList<>();
    /**
     * Parallel to accounts: the entry at index i is the category of the account at index i, which
     * accountsOf reads.
     */
    private final List<Integer> accountCats = new ArrayList<>();
    /**
     * articles is keyed by account id, episodes by podcast channel_id and columnItems by column
     * id, each as a string.
     */
    final Map<String, List<Obj>> articles = new HashMap<>(), episodes = new HashMap<>(), columnItems = new HashMap<>();
    final List<String> users = new ArrayList<>(), comments = new ArrayList<>();
    final Obj ad, version;

    Data() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        int k = 0;
        for (JsonArray a : arrays(seed, "news")) {
            // Each news seed is [title, channel, image count, optional other category]; row k is
            // dated 2k hours before now, so the seed order runs newest first.
            news.add(row(s(a, 0), s(a, 1), now - 2 * HOUR * k++, a.get(2).getAsInt(), a.size() > 3 ? s(a, 3) : null));
        }
        for (JsonElement e : seed.getAsJsonArray("focus")) {
            focus.add(item(e.getAsString(), e.getAsString(), "焦点", now));
        }
        k = 0;
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            // The id and the link's query both use k before it is incremented, so category i links
            // to ZYH_LIST?id=i.
            categories.add(m("id", k, "title", e.getAsString(), "link", CONSTANT.main_cloud + ZYH_LIST + "?id=" + k++));
        }
        k = 0;
        for (JsonArray a : arrays(seed, "accounts")) {
            Obj o = item(s(a, 0), s(a, 1), s(a, 0), now);
            o.put("link", CONSTANT.main_cloud + ZYH_ARTICLES + "?id=" + o.get("id"));
            accounts.add(o);
            accountCats.add(a.get(2).getAsInt());
            // Account k gets six news rows starting at index 3k and wrapping round; account 2 gets
            // rows 6 to 11.
            articles.put("" + o.get("id"), rotated(3 * k++, 6));
        }
        k = 0;
        for (JsonArray a : arrays(seed, "topics")) {
            topics.add(item(s(a, 0), s(a, 1), s(a, 2), now - DAY * k++));
        }
        k = 0;
        for (JsonArray a : arrays(seed, "shenghuo")) {
            // The title doubles as desc, and the second seed field is the channel; rows are three
            // hours apart.
            shenghuo.add(item(s(a, 0), s(a, 0), s(a, 1), now - 3 * HOUR * k++));
        }
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            departments.add(m("id", departments.size() + 1, "name", e.getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("services")) {
            // Service n (counted from 1) is named fuwuN, and its title is registered under that
            // name for title().
            String name = "fuwu" + (services.size() + 1);
            titles.put(name, e.getAsString());
            services.add(m("id", services.size() + 1, "title", e.getAsString(), "link", S + "/page/" + name + ".html",
                    "src", S + "/img/" + name + ".png"));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            titles.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonArray a : arrays(seed, "radio")) {
            int id = radio.size() + 1;
            radio.add(m("id", id, "name", s(a, 0), "description", s(a, 1), "image", "/img/r" + id + ".png",
                    "url", S + "/media/r" + id + ".m3u8"));
        }
        for (JsonArray a : arrays(seed, "videos")) {
            // Videos go one day further back each; lives below go one hour further ahead each.
            videos.add(video(a, S + "/media/v" + (videos.size() + 1) + ".mp4", now - DAY * videos.size()));
        }
        for (JsonArray a : arrays(seed, "lives")) {
            lives.add(video(a, S + "/media/live" + (lives.size() + 1) + ".m3u8", now + HOUR * lives.size()));
        }
        for (JsonArray a : arrays(seed, "rooms")) {
            // A room whose seed state is "0" starts a day from now; any other state starts now.
            rooms.add(room("r" + (rooms.size() + 1), s(a, 0), s(a, 1), s(a, 2), "0".equals(s(a, 2)) ? now + DAY : now));
        }
        // Two passes over the replay seeds, issue 2 first; n counts across both passes, so ids run
        // h1, h2, ... and each later replay is one day older.
        for (int issue = 2; issue > 0; issue--) {
            for (JsonArray a : arrays(seed, "replays")) {
                int n = replays.size() + 1;
                replays.add(room("h" + n, s(a, 0) + " 第" + issue + "期", s(a, 1), "2", now - DAY * n));
            }
        }
        for (JsonArray a : arrays(seed, "podcasts")) {
            String id = "" + (podcastHot.size() + 1), icon = "/img/p" + id + ".png";
            // A podcast seed is [title, hot, age in days, episode titles]; episode i is dated i
            // hours after the channel's createtime.
            long time = now - DAY * a.get(2).getAsInt();
            podcastHot.add(m("channel_id", id, "title", s(a, 0), "icon", icon, "createtime", date(time),
                    "hot", a.get(1).getAsInt()));
            List<Obj> list = new ArrayList<>();
            for (JsonElement e : a.get(3).getAsJsonArray()) {
                list.add(m("title", e.getAsString(), "createtime", date(time + HOUR * list.size()),
                        "url", S + "/media/p" + id + "_" + (list.size() + 1) + ".mp3", "icon", icon));
            }
            episodes.put(id, list);
        }
        // podcastNew is copied before podcastHot is sorted. It is ordered by the createtime
        // string, newest first, which works because the date format is fixed-width.
        podcastNew = new ArrayList<>(podcastHot);
        podcastNew.sort(Comparator.comparing((Obj o) -> (String) o.get("createtime")).reversed());
        // Highest hot value first.
        podcastHot.sort(Comparator.comparing((Obj o) -> (Integer) o.get("hot")).reversed());
        for (JsonArray a : arrays(seed, "columns")) {
            int id = columns.size() + 1;
            columns.add(m("id", id, "name", s(a, 0), "title", s(a, 0), "desc", s(a, 1), "icon", "/img/c" + id + ".png"));
            List<Obj> list = new ArrayList<>();
            for (JsonElement e : a.get(2).getAsJsonArray()) {
                list.add(item(e.getAsString(), e.getAsString(), s(a, 0), now - DAY * list.size()));
            }
            columnItems.put("" + id, list);
        }
        JsonArray roads = seed.getAsJsonArray("jiaoguang");
        // The 25 items cycle through the road titles, each half an hour older than the one before;
        // t holds its millisecond time as the cursor that jiaoguang() compares.
        for (int i = 0; i < 25; i++) {
            String title = roads.get(i % roads.size()).getAsString();
            int id = id(title);
            long t = now - HOUR / 2 * i;
            jiaoguang.add(m("t", "" + t, "url", S + "/page/" + id + ".html", "title", title,
                    "image", S + "/img/jg" + id + ".png", "time", date(t)));
        }
        // starttime/endtime "yyyy-MM-dd": 0 running, 1 open for sign-up, 2 over
        long[][] spans = {{-3, 5}, {3, 10}, {-30, -20}};
        for (int round = 0; round < 2; round++) {
            for (JsonArray a : arrays(seed, "activities")) {
                // The second seed field picks a row of spans; for {-3, 5}, the start is three days
                // back and the end five days ahead, written as whole days.
                long[] span = spans[a.get(1).getAsInt()];
                // The second round appends a suffix to the title; activities.size() grows across
                // both rounds, so each activity is one day older than the one before.
                Obj o = row(s(a, 0) + (round > 0 ? "（第二季）" : ""), "活动", now - DAY * activities.size(), 1, null);
                o.put("starttime", day(now + DAY * span[0]));
                o.put("endtime", day(now + DAY * span[1]));
                activities.add(o);
            }
        }
        for (JsonArray a : arrays(seed, "tips")) {
            // Image counts cycle 0, 1, 2, 0, ... in seed order.
            tips.add(tip(s(a, 0), s(a, 1), now - HOUR * tips.size(), tips.size() % 3));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(e.getAsString());
        }
        titles.put("ad", seed.get("ad").getAsString());
        ad = m("phone_src", S + "/img/ad.png", "url", S + "/page/ad.html");
        JsonArray v = seed.getAsJsonArray("version");
        // The seed gives the version and a path; the path is made absolute with S.
        version = m("version", s(v, 0), "url", S + s(v, 1));
    }

    /** A 报料 row: the tip's text as title, the user's icon as a relative src. */
    Obj tip(String content, String uid, long time, int images) {
        Obj o = row(content, "网友报料", time, images, null);
        o.put("src", "/img/u" + uid + ".png");
        return o;
    }

    /**
     * Wraps with floorMod, so offsets past the end restart at the front: with 10 news rows,
     * rotated(9, 3) gives rows 9, 0, 1. A count of 0 gives an empty list; otherwise an empty news
     * list throws ArithmeticException.
     */
    List<Obj> rotated(int offset, int count) {
        List<Obj> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(news.get(Math.floorMod(offset + i, news.size())));
        }
        return list;
    }

    /**
     * Keeps seed order; a category with no accounts gives an empty list.
     */
    List<Obj> accountsOf(int category) {
        List<Obj> list = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            if (accountCats.get(i) == category) {
                list.add(accounts.get(i));
            }
        }
        return list;
    }

    /** The 交广 items older than the cursor t ("" = the newest), at most max. */
    List<Obj> jiaoguang(String t, int max) {
        List<Obj> list = new ArrayList<>();
        // A null, blank or non-numeric cursor becomes Long.MAX_VALUE, so any item qualifies.
        // Because the list runs newest first, the result is the newest max items strictly older
        // than t.
        long before = num(t, Long.MAX_VALUE);
        for (Obj o : jiaoguang) {
            if (list.size() < max && Long.parseLong((String) o.get("t")) < before) {
                list.add(o);
            }
        }
        return list;
    }

    String title(String page) {
        // A null page becomes the key "null", which is never registered, so it gets the default
        // title.
        return titles.getOrDefault(String.valueOf(page), "河南云");
    }

    private Obj item(String title, String desc, String channel, long time) {
        // The id names both the image and page paths and, through id(), maps back to the title.
        int id = id(title);
        return m("id", id, "title", title, "desc", desc, "src", S + "/img/i" + id + ".png",
                "link", S + "/page/" + id + ".html", "channel", channel, "createtime", date(time));
    }

    /** A news row (MainListviewBean.ListBean): images of category IMG, plus one of another category if given. */
    private Obj row(String title, String channel, long time, int images, String other) {
        // desc is the channel, then 讯：, then the title; time repeats createtime under a second
        // key.
        Obj o = item(title, channel + "讯：" + title, channel, time);
        o.put("time", o.get("createtime"));
        List<Obj> list = new ArrayList<>();
        for (int i = 1; i <= images; i++) {
            // Image files are numbered from 1: /img/n<id>_1.png, /img/n<id>_2.png, and so on.
            list.add(m("category", "IMG", "url", "/img/n" + o.get("id") + "_" + i + ".png"));
        }
        if (other != null) {
            list.add(m("category", other, "url", "/media/v1.mp4"));
        }
        o.put("images", list);
        return o;
    }

    private Obj video(JsonArray a, String src, long time) {
        return m("id", id(s(a, 0)), "src", src, "title", s(a, 0), "author", s(a, 1), "channel", s(a, 2),
                "createtime", date(time));
    }

    private static Obj room(String id, String title, String remark, String state, long start) {
        return m("live_roomid", id, "live_title", title, "live_remark", remark, "live_state", state,
                "liveStream", S + "/media/" + id + ".m3u8", "vod_url", "2".equals(state) ? S + "/media/" + id + ".mp4" : "",
                "logo", S + "/img/" + id + ".png", "start_time", date(start));
    }

    private int id(String title) {
        // Every call uses up a number, even for a title seen before, and registers the title under
        // it.
        int id = nextId++;
        titles.put("" + id, title);
        return id;
    }

    static Obj m(Object... kv) {
        // Takes alternating keys and values, keeping their order. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        Obj o = new Obj();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static <T> List<T> slice(List<T> all, int page) {
        // Pages count from 1, and page 0 or below is read as 1; a page past the end gives an empty
        // list. With 20 rows, page 3 gives rows 16 to 19. The copy keeps the answer apart from the
        // source list.
        int from = Math.min(all.size(), Math.max(0, page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static int pages(int count) {
        // Rounds up and never gives fewer than one page: 0 or 8 rows give 1 page, 9 rows give 2.
        return Math.max(1, (count + PAGE - 1) / PAGE);
    }

    /** {"pages":"n", key:[this page]}, the shape of MainListviewBean and LiveBean. */
    static Obj paged(String key, List<?> all, int page) {
        // The page count is sent as a string.
        return m("pages", "" + pages(all.size()), key, slice(all, page));
    }

    static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t));
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
    }

    /**
     * Throws if any element under key is not itself an array.
     */
    private static List<JsonArray> arrays(JsonObject seed, String key) {
        List<JsonArray> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonArray());
        }
        return list;
    }

    private static String s(JsonArray a, int i) {
        return a.get(i).getAsString();
    }
}

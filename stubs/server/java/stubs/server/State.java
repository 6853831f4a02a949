/*
 * Stand-in for what the app's server keeps of what the app writes: users, SMS codes, follows,
 * comments (and the replies they make) and 报料 tips, held in memory for the life of the JVM.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import static stubs.server.Data.m;

public class State {
    private static class User {
        int id;
        String mobile, password, nickname, icon, unionid;
    }

    private final Data data;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> last code sent
    private String verified; // the phone whose code was verified last
    private final Set<String> follows = new LinkedHashSet<>(); // "uid>followId"
    private final List<Data.Obj> comments = new ArrayList<>(); // oldest first
    private final List<Data.Obj> tips; // newest first
    private final Random random = new Random();

    State(Data data) {
        this.data = data;
        // user 1 is 13800000000 / 123456; the others 13800000001... with the same password
        for (String nickname : data.users) {
            user(String.format("138%08d", users.size()), "123456", nickname);
        }
        // user 1 follows 2..11 and is followed by 6..15 (mutual with 6..11)
        for (int i = 2; i <= 15; i++) {
            follows.add(i <= 11 ? "1>" + i : i + ">1");
            if (i >= 6 && i <= 11) {
                follows.add(i + ">1");
            }
        }
        // user 1 commented first on three articles, then four others: replies to user 1
        long time = data.now - 3 * Data.DAY;
        for (int a = 0; a < 3; a++) {
            for (int u = 0; u < 5; u++) {
                User user = users.get(u);
                addComment("" + data.news.get(a).get("id"), "" + user.id, user.nickname, user.icon,
                        data.comments.get((a + u) % data.comments.size()), "1", time += 10 * 60000);
            }
        }
        tips = new ArrayList<>(data.tips);
    }

    /** The last SMS code sent to this phone (null if none), as the user would read it in the SMS. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    synchronized Object login(Map<String, String> p) {
        JsonObject j = json(p);
        User u = byMobile(str(j, "mobile"));
        if (u == null || !Objects.equals(u.password, str(j, "password"))) {
            return m("status", "0");
        }
        return m("status", "1", "data", m("id", u.id, "icon", u.icon, "nickname", u.nickname, "mobile", u.mobile));
    }

    /** QQ/Weibo sign-in: the same user (id) for the same unionid, created the first time. */
    synchronized Object thirdLogin(Map<String, String> p) {
        JsonObject j = json(p);
        String unionid = str(j, "unionid"), nickname = str(j, "nickname"), icon = str(j, "icon");
        User u = null;
        for (User x : users) {
            if (unionid != null && unionid.equals(x.unionid)) {
                u = x;
            }
        }
        if (u == null) {
            u = user(null, null, "网友" + (users.size() + 1));
            u.unionid = unionid;
        }
        if (nickname != null && !nickname.isEmpty()) {
            u.nickname = nickname;
        }
        if (icon != null && !icon.isEmpty()) {
            u.icon = icon;
        }
        return m("id", u.id, "icon", u.icon, "nickname", u.nickname);
    }

    /** Sends a code (mobile only) or checks one (mobile and code). */
    synchronized Object code(Map<String, String> p) {
        String mobile = p.get("mobile"), code = p.get("code");
        if (code == null) {
            String sent = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, sent);
            // The code goes to standard output instead of out by SMS; tests read it back through
            // codeFor.
            System.out.println("【河南云】短信 " + mobile + "：您的验证码是 " + sent);
            return m("msg", "发送成功");
        }
        if (!code.equals(codes.get(mobile))) {
            return m("msg", "验证码错误");
        }
        verified = mobile;
        return m("msg", "验证成功");
    }

    synchronized Object register(Map<String, String> p) {
        JsonObject j = json(p);
        String mobile = str(j, "mobile"), code = codes.get(mobile);
        if (code == null || !code.equals(str(j, "code"))) {
            return m("msg", "验证码错误");
        }
        if (byMobile(mobile) != null) {
            return m("msg", "该手机号已注册");
        }
        user(mobile, str(j, "password"), "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        return m("msg", "注册成功");
    }

    /** By mobile (a verified phone) when sent, else by user id, or for id "0"/unknown the phone verified last. */
    synchronized Object password(Map<String, String> p) {
        if (!Objects.equals(p.get("password"), p.get("password2"))) {
            return m("msg", "两次密码不一致");
        }
        User u = p.containsKey("mobile") ? byMobile(p.get("mobile")) : byId(p.get("id"));
        if (u == null) {
            u = byMobile(verified);
        }
        if (u == null) {
            return m("msg", "用户不存在");
        }
        u.password = p.get("password");
        return m("msg", "密码修改成功");
    }

    synchronized Object follow(Map<String, String> p) {
        User me = byId(p.get("uid")), other = byId(p.get("followId"));
        if (me == null || other == null) {
            return m("success", false, "message", "用户不存在");
        }
        boolean added = follows.add(me.id + ">" + other.id);
        return m("success", added, "message", added ? "关注成功" : "您已关注");
    }

    /** cxgz: whom uid follows. */
    synchronized Object followees(Map<String, String> p) {
        return people(p, true);
    }

    /** ckfs: who follows uid. */
    synchronized Object followers(Map<String, String> p) {
        return people(p, false);
    }

    private Object people(Map<String, String> p, boolean followees) {
        User me = byId(p.get("uid"));
        List<Data.Obj> list = new ArrayList<>();
        for (User x : users) {
            if (me != null && (followees ? follows(me, x) : follows(x, me))) {
                list.add(m("id", x.id, "nickname", x.nickname, "icon", x.icon,
                        "mutualConcern", followees ? follows(x, me) : follows(me, x)));
            }
        }
        if (list.isEmpty() && !followees) {
            return m("success", false, "message", "暂无数据", "result", m("pages", 0, "list", list));
        }
        return m("success", true, "message", "", "result",
                m("pages", Data.pages(list.size()), "list", Data.slice(list, page(p))));
    }

    private boolean follows(User a, User b) {
        return follows.contains(a.id + ">" + b.id);
    }

    /** zbhfnr: the comments others made on a topic after uid commented on it, newest first. */
    synchronized Object messages(Map<String, String> p) {
        String uid = String.valueOf(p.get("uid"));
        List<Data.Obj> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Data.Obj c = comments.get(i);
            for (int j = 0; j < i && !uid.equals(c.get("user_id")); j++) {
                Data.Obj mine = comments.get(j);
                if (uid.equals(mine.get("user_id")) && Objects.equals(mine.get("topic_id"), c.get("topic_id"))) {
                    list.add(c);
                    break;
                }
            }
        }
        if ("0".equals(p.get("operation"))) {
            return m("success", true, "message", "", "result", list.size());
        }
        return m("success", true, "message", "", "result",
                m("pages", Data.pages(list.size()), "list", Data.slice(list, page(p))));
    }

    synchronized Object comment(Map<String, String> p) {
        addComment(p.get("id"), p.get("user_id"), p.get("user_name"), p.get("user_ico"), p.get("content"),
                p.get("type"), System.currentTimeMillis());
        return m("success", true);
    }

    /** The comments of topic id, newest first, in the XinWen_PinglunBean shape. */
    synchronized Object comments(Map<String, String> p) {
        String id = p.get("id");
        List<Data.Obj> list = new ArrayList<>();
        for (Data.Obj c : comments) {
            if (Objects.equals(id, c.get("topic_id"))) {
                list.add(0, c);
            }
        }
        long now = System.currentTimeMillis();
        Data.Obj topic = m("id", id, "name", data.title(id), "create_time", data.now, "update_time", now,
                "tpv", list.size(), "is_show", true, "time", now);
        return m("success", true, "message", null, "result", m("talkTopic", topic, "list", list));
    }

    synchronized Object addTip(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return m("success", false, "message", "内容不能为空");
        }
        tips.add(0, data.tip(content, p.get("user_id"), System.currentTimeMillis(), 0));
        return m("success", true);
    }

    synchronized List<Data.Obj> tips(Map<String, String> p) {
        return Data.slice(tips, page(p));
    }

    private void addComment(String topic, String uid, String name, String icon, String content, String type, long time) {
        comments.add(m("id", comments.size() + 1, "topic_id", topic, "user_id", uid, "user_name", name,
                "user_ico", icon, "content", content, "type", (int) Data.num(type, 1), "top", false, "ischeck", true,
                "good_point", 0, "create_time", time, "update_time", time, "title", data.title(topic)));
    }

    private User user(String mobile, String password, String nickname) {
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname;
        u.icon = Data.S + "/img/u" + u.id + ".png";
        users.add(u);
        return u;
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private User byId(String id) {
        long n = Data.num(id, 0);
        return n >= 1 && n <= users.size() ? users.get((int) n - 1) : null;
    }

    static int page(Map<String, String> p) {
        return (int) Data.num(p.get("page"), 1);
    }

    private static JsonObject json(Map<String, String> p) {
        return new JsonParser().parse(p.getOrDefault("json", "{}")).getAsJsonObject();
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

/*
 * Robolectric tests drive the 中原号, 政务 关注, 服务 and 互动 screens through their visible views. In each
 * test the app loads its data asynchronously, and the test polls with waitFor until a list or
 * layout is ready. Expected content is fetched directly from the same endpoints with
 * TestSupport.get, so a list's rows, order and paging can be compared exactly. The Intent a tap
 * starts is read with next and checked for its target class and the "item" JSON extra. The private
 * helpers titles and str turn adapters, beans and JSON strings into plain title lists and string
 * fields, so every comparison is between lists of strings.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelor.cloudhenan.cloudhenan.activity.BuMenSonActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NewMainActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.PengYouQuanActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ServerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.Tianjia_GuzhuActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ZYH_XqActivity;
import com.lornelor.cloudhenan.cloudhenan.fragment.BoLiaoMouldFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.BuMenFatherFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.GuanZhuFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.GuanZuSonFragment02;
import com.lornelor.cloudhenan.cloudhenan.fragment.NewBaoLiaoFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ServeFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.TuiJianNewsFragment;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.find;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.get;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.host;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.next;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.recycledPicture;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.scrollToEnd;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.start;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 添加关注, 中原号, 政务 关注, 服务 and 互动, run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ZhongyuanJobsTest {

    /** One tab per category lists that category's accounts (政务 too); a tap opens the account. */
    @Test
    public void addFollowListsEachCategoryAndOpensAccount() throws Exception {
        // The category list is read straight from the server, apart from what the activity loaded,
        // so it can serve as the expected value.
        Tianjia_GuzhuActivity a = start(Tianjia_GuzhuActivity.class, new Intent());
        JsonArray cats = get(CONSTANT.main_cloud + CONSTANT.zhongyuanhao_fenlei).getAsJsonArray();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.hs_lin);
        // Tabs are added once the activity's own request returns, so the test waits until there is
        // exactly one tab per category before tapping by index.
        waitFor("category tabs", () -> tabs.getChildCount() == cats.size());
        ListView list = null;
        for (int i = 0; i < cats.size(); i++) {
            JsonObject cat = cats.get(i).getAsJsonObject();
            // The tap targets the tab's inner recommend_tuijian view, and the looper is then idled
            // so the fragment transaction commits and the category's fragment is attached before
            // it is searched for.
            tabs.getChildAt(i).findViewById(R.id.recommend_tuijian).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The "item" argument is a JSON string, so str parses it; a fragment is matched by
                // its category link, not by its position among the fragments.
                if (f instanceof GuanZuSonFragment02 && str(cat, "link").equals(str(f.getArguments().getString("item"), "link"))) {
                    list = (ListView) f.getView().findViewById(R.id.listview_02);
                }
            }
            // The lambda below needs an effectively final variable, so the current value of list
            // is copied.
            ListView l = list;
            List<String> want = titles(get(str(cat, "link")).getAsJsonArray());
            // The expected titles come from fetching the category's own link, so the tab must show
            // that response in order, not merely some rows.
            waitFor(str(cat, "title") + " accounts", () -> l.getAdapter() != null && titles(l).equals(want));
        }
        // After the loop, list still refers to the last category's ListView, so it is that
        // category's first account that is tapped.
        list.performItemClick(null, 0, 0);
        Intent open = next(a);
        assertEquals(ZYH_XqActivity.class.getName(), open.getComponent().getClassName());
        // The two sides are compared by their "link" field: the adapter item is serialised with
        // GSON and the extra is parsed, and the object types are never compared.
        assertEquals(str(list.getAdapter().getItem(0), "link"), str(open.getStringExtra("item"), "link"));
    }

    /** The account from the 推荐 strip lists its articles, a row opens one; follow is kept and agrees with the strip. */
    @Test
    public void accountArticlesAndFollowAgreeWithStrip() throws Exception {
        // The controller is kept, not only the activity, so home can be paused and resumed around
        // each visit to the account page the way it would be when covered and uncovered.
        NewsServer.start();
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, new Intent()).setup();
        NewMainActivity home = c.get();
        ListView news = (ListView) find(home.getSupportFragmentManager(), TuiJianNewsFragment.class).getView()
                .findViewById(R.id.listview);
        // More than four rows must be loaded, because strip scrolls to position 4.
        waitFor("推荐 news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 4);
        strip(news).performClick();
        Intent open = next(home);
        JsonObject account = new JsonParser().parse(open.getStringExtra("item")).getAsJsonObject();
        // Home is paused before the account page starts, so the later resume is what makes it
        // rebind and show the changed follow state.
        c.pause();
        ZYH_XqActivity zyh = start(ZYH_XqActivity.class, open);
        assertEquals(str(account, "title"), ((TextView) zyh.findViewById(R.id.xq_name)).getText().toString());
        ListView articles = (ListView) zyh.findViewById(R.id.xq_listview);
        // The account's link returns an object whose "articles" array is the expected list, in the
        // order it must appear.
        JsonArray want = get(str(account, "link")).getAsJsonObject().getAsJsonArray("articles");
        waitFor("articles", () -> articles.getAdapter() != null && titles(articles).equals(titles(want)));
        // Row 1 is tapped rather than row 0, so an adapter that ignored the position would fail
        // the title check below.
        articles.performItemClick(null, 1, 0);
        Intent web = next(zyh);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(str(want.get(1), "title"), str(web.getStringExtra("item"), "title"));
        // The account's title travels as a separate "name" extra alongside the article.
        assertEquals(str(account, "title"), web.getStringExtra("name"));

        // One follow tap on the account page must be reflected in the strip once home resumes: its
        // guanzu_rela background becomes hui_yuanjiao.
        zyh.findViewById(R.id.xq_guanzu).performClick();
        c.resume();
        assertEquals(R.drawable.hui_yuanjiao, bg(strip(news).findViewById(R.id.guanzu_rela)));
        c.pause();
        // A new ZYH_XqActivity for the same account starts out showing the followed background, so
        // the follow state outlives the first page instance.
        View again = start(ZYH_XqActivity.class, open).findViewById(R.id.xq_guanzu);
        assertEquals(R.drawable.hui_yuanjiao, bg(again));
        // A second tap reverses the state, and the strip then shows hong_yuanjiao again.
        again.performClick();
        c.resume();
        assertEquals(R.drawable.hong_yuanjiao, bg(strip(news).findViewById(R.id.guanzu_rela)));
        // Toggling from the strip side must equally be seen by the next account page that opens,
        // so the state is checked in both directions.
        strip(news).findViewById(R.id.guanzu_rela).performClick();
        assertEquals(R.drawable.hui_yuanjiao, bg(start(ZYH_XqActivity.class, open).findViewById(R.id.xq_guanzu)));
    }

    /** 政务's 关注 lists departments; a tap opens the department's list, paged to its end; a row opens the page. */
    @Test
    public void departmentsOpenPagedLists() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        // The lin_02 tab opens 政务; each click is followed by idling the main looper so the
        // fragment it adds is attached before find looks it up.
        home.findViewById(R.id.lin_02).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        find(home.getSupportFragmentManager(), BuMenFatherFragment.class).getView().findViewById(R.id.remen_guanzu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView deps = (ListView) find(home.getSupportFragmentManager(), GuanZhuFragment.class).getView()
                .findViewById(R.id.guanzhu_listview);
        // Departments are compared by their "name" field, because the expected list is built from
        // names, not titles.
        JsonArray want = get(CONSTANT.shixianbumen).getAsJsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement d : want) {
            names.add(str(d, "name"));
        }
        waitFor("departments", () -> deps.getAdapter() != null && titles(deps).equals(names));
        // Row 2 is tapped, and the department id sent in the "id" extra must match that row's
        // JSON; getIntExtra falls back to 0 when the extra is missing.
        deps.performItemClick(null, 2, 0);
        Intent open = next(home);
        assertEquals(BuMenSonActivity.class.getName(), open.getComponent().getClassName());
        int id = want.get(2).getAsJsonObject().get("id").getAsInt();
        assertEquals(id, open.getIntExtra("id", 0));
        BuMenSonActivity son = start(BuMenSonActivity.class, open);
        List<String> all = new ArrayList<>();
        // The expected list is built by reading pages 1, 2, … until a page's "list" array is
        // empty, joining them in order; for example, pages of 10, 10 and 3 followed by an empty
        // page give 23 titles.
        for (int p = 1; ; p++) {
            JsonArray page = get(CONSTANT.main_url + CONSTANT.baoliaoid + id + "&page=" + p).getAsJsonObject().getAsJsonArray("list");
            if (page.size() == 0) {
                break;
            }
            all.addAll(titles(page));
        }
        ListView list = (ListView) son.findViewById(R.id.listview);
        pageToEnd(list);
        // An exact equality means every page appears once and in order, so a page loaded twice or
        // skipped fails here.
        assertEquals(all, titles(list));
        // Row 9 is tapped, which lies on page 1 only if pages hold at least ten rows, and the
        // opened DocActivity must carry that row's title.
        list.performItemClick(null, 9, 0);
        Intent doc = next(son);
        assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(all.get(9), str(doc.getStringExtra("item"), "title"));
    }

    /** In a department's list a row view recycled from a row with a picture shows none for a row without one. */
    @Test
    public void departmentRowWithoutImageShowsNoOldPicture() throws Exception {
        // The first department's id is taken from the live department list rather than hard-coded.
        int id = get(CONSTANT.shixianbumen).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        ListView list = (ListView) start(BuMenSonActivity.class, new Intent().putExtra("id", id)).findViewById(R.id.listview);
        // At least two rows are needed for recycledPicture to have a row view to reuse.
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The zhanweitu placeholder is expected in muti_image_01, not the earlier row's picture.
        assertEquals(R.drawable.zhanweitu, recycledPicture(list, R.id.muti_image_01));
    }

    /** A tap on the loading footer, while a department's next page loads, opens nothing. */
    @Test
    public void loadingFooterTapOpensNothing() throws Exception {
        // Only id and name are passed, as the activity would receive them from the department
        // list.
        BuMenSonActivity son = start(BuMenSonActivity.class, new Intent().putExtra("id", 1).putExtra("name", "部门"));
        ListView list = (ListView) son.findViewById(R.id.listview);
        // No footer means page 1 has finished loading.
        waitFor("page 1", () -> list.getAdapter() != null && list.getFooterViewsCount() == 0);
        scrollToEnd(list);
        // Scrolling to the end starts the next page, and the single footer is the loading
        // indicator that shows during the load.
        assertEquals(1, list.getFooterViewsCount());
        // The last position is the footer itself, and tapping it must not start any activity.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(shadowOf(son).getNextStartedActivity());
    }

    /** A department's paged list as the 报料 tabs show it (BoLiaoMouldFragment): a retry tapped twice loads page 1 once; the loading footer opens nothing; each page comes once. */
    @Test
    public void tipTabListRetriesOncePagesOnceAndIgnoresTheLoadingFooter() throws Exception {
        // The department at index 1 of the baoliao list is used, and its id and name become the
        // fragment's arguments just as the 报料 tabs pass them.
        JsonObject dep = get(CONSTANT.main_url + CONSTANT.baoliao).getAsJsonArray().get(1).getAsJsonObject();
        int id = dep.get("id").getAsInt();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("name", str(dep, "name"));
        BoLiaoMouldFragment tab = new BoLiaoMouldFragment();
        tab.setArguments(args);
        // The next request to this department's first-page URL is made to fail, so the fragment
        // starts in its error layout.
        NewsServer.failNext(CONSTANT.main_url + CONSTANT.baoliaoid + id);
        AppCompatActivity a = host(tab);
        View v = tab.getView();
        ListView list = (ListView) v.findViewById(R.id.listview);
        waitFor("the error layout", () -> v.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // The retry button is tapped twice in a row; the final comparison would show page 1's
        // titles twice if each tap started its own load.
        v.findViewById(R.id.button_shuaxin).performClick();
        v.findViewById(R.id.button_shuaxin).performClick();
        waitFor("page 1", () -> list.getAdapter() != null && list.getFooterViewsCount() == 0);

        scrollToEnd(list);
        // The tap lands on the loading footer while page 2 is in flight, and it must start
        // nothing.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor("page 2", () -> list.getFooterViewsCount() == 0);
        pageToEnd(list);
        List<String> all = new ArrayList<>();
        // Built only after paging ends, the expected list is every page's "list" titles in page
        // order, up to the first empty page.
        for (int p = 1; ; p++) {
            JsonArray page = get(CONSTANT.main_url + CONSTANT.baoliaoid + id + "&page=" + p).getAsJsonObject().getAsJsonArray("list");
            if (page.size() == 0) {
                break;
            }
            all.addAll(titles(page));
        }
        assertEquals(all, titles(list));
    }

    /** The three tiles and 生活动态 rows open their pages; 更多服务 lists the services, which open. */
    @Test
    public void serviceTilesRowsAndMoreServices() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        home.findViewById(R.id.lin_03).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = find(home.getSupportFragmentManager(), ServeFragment.class).getView();
        // Tiles and links are paired by index: each tile must open DocActivity with exactly that
        // constant as the "item" link.
        int[] tiles = {R.id.rela_server_01, R.id.rela_server_02, R.id.banshi_rela};
        String[] links = {CONSTANT.weizhang, CONSTANT.jiashizhengjifen, CONSTANT.banshi};
        for (int i = 0; i < tiles.length; i++) {
            v.findViewById(tiles[i]).performClick();
            // Each tap's Intent is taken at once with next, so each check is against the tap just
            // made.
            Intent doc = next(home);
            assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
            assertEquals(links[i], str(doc.getStringExtra("item"), "link"));
        }
        ListView rows = (ListView) v.findViewById(R.id.server_listview);
        JsonArray life = get(CONSTANT.main_cloud + CONSTANT.shenghuo).getAsJsonArray();
        // 生活动态 is checked by row count against the fetched array; then row 1 must open WebActivity
        // with that entry's link.
        waitFor("生活动态", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == life.size());
        rows.performItemClick(null, 1, 0);
        Intent web = next(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(str(life.get(1), "link"), str(web.getStringExtra("item"), "link"));

        v.findViewById(R.id.rela_server_12).performClick();
        // The Intent from rela_server_12 is used to start ServerActivity directly, so the test
        // also relies on it naming that class.
        ServerActivity more = start(ServerActivity.class, next(home));
        ListView services = (ListView) more.findViewById(R.id.server_listview);
        JsonArray want = get(CONSTANT.main_cloud + CONSTANT.server_list).getAsJsonArray();
        waitFor("更多服务", () -> services.getAdapter() != null && titles(services).equals(titles(want)));
        services.performItemClick(null, 2, 0);
        Intent doc = next(more);
        assertEquals(DocActivity.class.getName(), doc.getComponent().getClassName());
        // Services are compared by title order, and row 2 must open DocActivity with the third
        // service's link.
        assertEquals(str(want.get(2), "link"), str(doc.getStringExtra("item"), "link"));
    }

    /** 互动 lists the tips page by page; a row opens it; an empty tip is refused, a sent one heads the list after. */
    @Test
    public void tipsPagedAndSentTipHeadsList() throws Exception {
        NewsServer.start();
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, new Intent()).setup();
        NewMainActivity home = c.get();
        // lin_05 opens 互动, and the looper is idled so NewBaoLiaoFragment is attached before it is
        // found.
        home.findViewById(R.id.lin_05).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View v = find(home.getSupportFragmentManager(), NewBaoLiaoFragment.class).getView();
        ListView list = (ListView) v.findViewById(R.id.paike_listview);
        List<String> all = new ArrayList<>();
        for (int p = 1; ; p++) {
            // Unlike the department pages, this endpoint takes "?page=" and returns a bare array,
            // and an empty array ends the loop.
            JsonArray page = get(CONSTANT.main_cloud + CONSTANT.new_baoliao + "?page=" + p).getAsJsonArray();
            if (page.size() == 0) {
                break;
            }
            all.addAll(titles(page));
        }
        pageToEnd(list);
        assertEquals(all, titles(list));
        list.performItemClick(null, 9, 0);
        Intent web = next(home);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(all.get(9), str(web.getStringExtra("item"), "title"));

        v.findViewById(R.id.paike_rela_01).performClick();
        Intent write = next(home);
        // Home is paused and stopped while the writing page covers it, and it is restarted only
        // after the tip is sent.
        c.pause().stop();
        PengYouQuanActivity p = start(PengYouQuanActivity.class, write);
        p.findViewById(R.id.baoliao_fasong).performClick();
        // Sending with an empty edit box must give this toast and leave the page open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        // System.nanoTime makes the text unique, so a tip already on the server cannot satisfy the
        // final check.
        String tip = "路口积水 " + System.nanoTime();
        ((EditText) p.findViewById(R.id.baoliao_edit)).setText(tip);
        p.findViewById(R.id.baoliao_fasong).performClick();
        // The page finishing is taken as the sign that the send succeeded.
        waitFor("the tip sent", p::isFinishing);
        c.restart().resume();
        // Once home is restarted and resumed, the list must show the new tip as its first row.
        waitFor("the tip heading the list", () -> !titles(list).isEmpty() && tip.equals(titles(list).get(0)));
    }

    /** Scrolls the list to its end until it says all is loaded. */
    private static void pageToEnd(ListView list) throws Exception {
        // Paging starts only after page 1 is there, since scrolling an empty list loads nothing.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // At most ten scroll rounds are made, and each waits for the loading footer to go before
        // the next; the loop stops early once the latest toast is "已经加载全部内容".
        for (int i = 0; i < 10 && !"已经加载全部内容".equals(ShadowToast.getTextOfLatestToast()); i++) {
            scrollToEnd(list);
            waitFor("the next page", () -> list.getFooterViewsCount() == 0);
        }
        // If ten rounds pass without that toast, the helper fails here instead of looping on.
        assertEquals("已经加载全部内容", ShadowToast.getTextOfLatestToast());
    }

    /** The 中原号 strip's first account on screen: the 推荐 list scrolled to its row 3 (after the banner), rebound only when its data changed. */
    private static View strip(ListView news) throws Exception {
        // setSelection(4) brings list position 4 to the top, so the strip row is child 0 of the
        // ListView.
        news.setSelection(4);
        waitFor("the strip shown", () -> news.getFirstVisiblePosition() == 4 && news.getChildCount() > 0);
        // This is called anew after each resume, because the row view that was on screen earlier
        // may have been rebound or replaced.
        return ((ViewGroup) news.getChildAt(0).findViewById(R.id.hor_lin)).getChildAt(0);
    }

    /**
     * The resource id the background drawable was inflated from, as Robolectric records it, lets
     * backgrounds be compared with R.drawable ids.
     */
    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Null items are skipped, String items are taken as they stand, and any other item gives its
     * "title" field; the order of the adapter is kept.
     */
    private static List<String> titles(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o != null) {
                out.add(o instanceof String ? (String) o : str(o, "title"));
            }
        }
        return out;
    }

    /**
     * An element with no "title" contributes a null entry, so its position is kept.
     */
    private static List<String> titles(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(str(e, "title"));
        }
        return out;
    }

    /**
     * A JsonElement is used as is, a String is parsed as JSON, and anything else is first
     * serialised with GSON, so beans, extras and server JSON are all read the same way.
     */
    private static String str(Object o, String key) {
        JsonElement e = o instanceof JsonElement ? (JsonElement) o
                : new JsonParser().parse(o instanceof String ? (String) o : GSON.toJson(o));
        JsonElement v = e.getAsJsonObject().get(key);
        // A missing key or a JSON null gives null, while a nested object or array makes
        // getAsString throw.
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}

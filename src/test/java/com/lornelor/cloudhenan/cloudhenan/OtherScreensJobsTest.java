/*
 * Starts screens through their intents under Robolectric, talking to the NewsServer, and checks
 * each screen's lists, toasts and opened intents against what the same server answers to direct
 * HTTP calls. Follow relations are seeded synchronously with post to FOLLOW. The current user is
 * written to SharePreferenceU under "id" before a screen starts. waitFor runs the main looper
 * until the asynchronous answers land. Expected lists come from people and titles reading the
 * server's JSON, and texts reads rows back through the adapter so both can be compared in order.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelor.cloudhenan.cloudhenan.activity.AnchorMainActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ChangeinformationActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ChosenActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ColumnActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ColumnPersonActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.FSActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.GuanzuActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.JiaoguangActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NewDPZJActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.New_MainActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebVideoPlayerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WeelViewActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.ColumnBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.HeaderGridView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.NewsServer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.get;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.idle;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.next;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.scrollToEnd;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.start;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the app declares but no menu opens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {
    /**
     * One client for all seeding calls; each call runs synchronously, so a relation exists before
     * the next step starts.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Each call here records that uid follows followId.
     */
    private static final String FOLLOW = CONSTANT.hudong + CONSTANT.tianjiaguanzhu;

    /**
     * Fans are expected as 8 rows after page 1 and 9 after page 2, follows as 8 then 10, counted
     * by getCount, which includes any header or footer rows.
     */
    @Test
    public void fansAndFollowsArePagedAndAFanIsFollowedBack() throws Exception {
        // A new user has no relations yet, so the counts below come only from this loop.
        String me = freshUser();
        for (int k = 2; k <= 15; k++) {
            // Users 2 to 10 each follow me, giving 9 fans; only 2 to 5 are followed back.
            if (k <= 10) {
                post(FOLLOW, "uid", "" + k, "followId", me); // fans 2..10
            }
            if (k <= 5 || k >= 11) {
                post(FOLLOW, "uid", me, "followId", "" + k); // follows 2..5 (mutual) and 11..15
            }
        }
        // The screens read the current user from shared preferences, so this write must come
        // before start.
        SharePreferenceU.getInstance(RuntimeEnvironment.getApplication()).write("id", me);
        ListView fans = (ListView) start(FSActivity.class, new Intent()).findViewById(R.id.listview);
        waitFor("fans page 1", () -> fans.getCount() == 8);
        // Reaching the last row with scrolling stopped is what makes the screen ask for the next
        // page.
        scrollToEnd(fans);
        waitFor("fans page 2", () -> fans.getCount() == 9);
        // people reads pages 1 to 3 from the server, so the whole expected list is compared in
        // order with every bound row.
        assertEquals(people(CONSTANT.ckfs, me), texts(fans, R.id.textveiw_01));
        // getView with no recycled view builds a separate row for position 4, so its button can be
        // clicked and watched without the list rebinding it.
        ImageView button = (ImageView) fans.getAdapter().getView(4, null, fans).findViewById(R.id.imageview_02);
        assertEquals(R.drawable.gz, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        // The click posts asynchronously; the drawable switching from gz to hg is the sign that
        // the follow went through.
        waitFor("fan 6 followed back", () -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.hg);

        ListView follows = (ListView) start(GuanzuActivity.class, new Intent()).findViewById(R.id.listview);
        waitFor("follows page 1", () -> follows.getCount() == 8);
        scrollToEnd(follows);
        waitFor("follows page 2", () -> follows.getCount() == 10);
        assertEquals(people(CONSTANT.cxgz, me), texts(follows, R.id.textveiw_01));
    }

    /** Reaching the end again while a page loads asks for that page once: no one is listed twice. */
    @Test
    public void aPageIsAskedForOnceWhileItLoads() throws Exception {
        String me = freshUser();
        // Two new users plus ids 1 to 15 give 17 others, more than two pages of 8.
        List<String> others = new ArrayList<>(Arrays.asList(freshUser(), freshUser()));
        for (int k = 1; k <= 15; k++) {
            others.add("" + k);
        }
        for (String k : others) { // 17 fans and follows: three pages
            post(FOLLOW, "uid", k, "followId", me);
            post(FOLLOW, "uid", me, "followId", k);
        }
        SharePreferenceU.getInstance(RuntimeEnvironment.getApplication()).write("id", me);
        // The same check runs on both screens for the same user.
        for (Class<? extends Activity> screen : Arrays.asList(FSActivity.class, GuanzuActivity.class)) {
            ListView list = (ListView) start(screen, new Intent()).findViewById(R.id.listview);
            waitFor("page 1", () -> list.getCount() == 8);
            scrollToEnd(list);
            // scrollToEnd already reported the scroll stopping; reporting it again while page 2
            // loads must not send a second request.
            idle(list);
            // The condition uses ">=", so a page answered twice still ends the wait and then fails
            // the comparison below instead of timing out.
            waitFor("page 2", () -> list.getCount() >= 16);
            // Gives a duplicate answer, if one was sent, time to arrive before the rows are read.
            settle();
            // Pages 1 and 2 hold 16 of the 17 names. A page listed twice would repeat names and
            // break the match.
            assertEquals(people(screen == FSActivity.class ? CONSTANT.ckfs : CONSTANT.cxgz, me).subList(0, 16), texts(list, R.id.textveiw_01));
        }
    }

    /** A user without fans is told so; an answer that is no JSON says the data is wrong, and the screen stays. */
    @Test
    public void fansScreenSaysNoFansAndSurvivesABrokenAnswer() throws Exception {
        // A new user has no fans, so the first answer has an empty list.
        SharePreferenceU.getInstance(RuntimeEnvironment.getApplication()).write("id", freshUser());
        start(FSActivity.class, new Intent());
        waitFor("no fans", () -> "暂无粉丝".equals(ShadowToast.getTextOfLatestToast()));
        // garbleNext makes the next answer at this path something that does not parse as JSON.
        NewsServer.garbleNext(CONSTANT.hudong + CONSTANT.ckfs);
        FSActivity broken = start(FSActivity.class, new Intent());
        waitFor("data error", () -> "数据错误加载异常".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is still returned and usable, with no rows bound from the broken answer.
        assertEquals(0, ((ListView) broken.findViewById(R.id.listview)).getCount());
    }

    /**
     * Every enabled grid cell must open ColumnPersonActivity for its own column. The intent from
     * the last click is then started, and its rows are compared with that column's items.
     */
    @Test
    public void aTappedColumnOpensThatColumn() throws Exception {
        ColumnActivity a = start(ColumnActivity.class, new Intent());
        HeaderGridView grid = (HeaderGridView) a.findViewById(R.id.gridveiw);
        // Waits until an adapter is set and more than one row's worth of children plus one are
        // laid out.
        waitFor("the columns", () -> grid.getAdapter() != null && grid.getChildCount() > grid.getNumColumns() + 1);
        JsonArray columns = get(CONSTANT.main_url + CONSTANT.column).getAsJsonArray();
        Intent opened = null;
        for (int j = 0; j < grid.getChildCount(); j++) {
            View cell = grid.getChildAt(j);
            // The adapter position can differ from the child index j, so the position is looked up
            // from the view.
            int pos = grid.getPositionForView(cell);
            // Disabled positions are skipped because they are not expected to open anything.
            if (grid.getAdapter().isEnabled(pos)) {
                grid.performItemClick(cell, pos, grid.getItemIdAtPosition(pos));
                opened = next(a);
                // At position 0 the expected name is the server's first column, not the cell's
                // column_name text.
                String shown = pos == 0 ? columns.get(0).getAsJsonObject().get("name").getAsString() : text(cell, R.id.column_name);
                assertEquals(ColumnPersonActivity.class.getName(), opened.getComponent().getClassName());
                // The column extra is a ColumnBean serialized as JSON.
                assertEquals(shown, GSON.toObject(opened.getStringExtra("column"), ColumnBean.class).getName());
            }
        }
        // opened holds the intent from the last enabled cell clicked.
        ColumnBean column = GSON.toObject(opened.getStringExtra("column"), ColumnBean.class);
        ListView items = (ListView) start(ColumnPersonActivity.class, opened).findViewById(R.id.column_listview);
        waitFor("the column's items", () -> items.getAdapter() != null);
        // The items path ends with the column id. Titles must match the zyh_title texts row for
        // row, in server order.
        assertEquals(titles(get(CONSTANT.main_url + CONSTANT.column_items + column.getId()).getAsJsonArray(), "title"),
                texts(items, R.id.zyh_title));
    }

    @Test
    public void jiaoguangRetriesAfterAFailureThenPagesByCursorAndOpensARow() throws Exception {
        NewsServer.start();
        // failNext makes the first list request fail, so the screen must show its error layout.
        NewsServer.failNext(CONSTANT.jiaoguanglist);
        JiaoguangActivity a = start(JiaoguangActivity.class, new Intent().putExtra("id", 2).putExtra("name", "交广路况"));
        View error = a.findViewById(R.id.error_layout);
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor("the error layout", () -> error.getVisibility() == View.VISIBLE);
        // The refresh button must retry the request that failed.
        a.findViewById(R.id.button_shuaxin).performClick();
        // Page 1 counts as loaded when the error layout is gone, no loading footer is attached and
        // 10 rows show.
        waitFor("page 1", () -> error.getVisibility() == View.GONE && list.getFooterViewsCount() == 0 && list.getCount() == 10);
        scrollToEnd(list);
        // After reaching the end, the last position is the loading footer, and tapping it must
        // start nothing.
        list.performItemClick(null, list.getCount() - 1, 0); // the loading footer
        assertNull(shadowOf(a).getNextStartedActivity());
        // Page 2 adds 10 more rows and removes the footer again.
        waitFor("page 2", () -> list.getFooterViewsCount() == 0 && list.getCount() == 20);
        long now = System.currentTimeMillis();
        // Asks for the 20 newest items directly, signing as the screen does: the MD5 hex of appid,
        // nonce "1", secret and timestamp joined in that order.
        JsonArray newest = post(CONSTANT.jiaoguanglist, "max", "20", "nonce", "1", "timestamp", "" + now,
                "sign", DigestUtils.md5Hex(CONSTANT.jiaoguangappid + "1" + CONSTANT.jiaoguangappsecret + now)).getAsJsonArray();
        // Rows show each item's time, so the comparison uses the "time" field.
        assertEquals(titles(newest, "time"), texts(list, R.id.jiaoguang_time));
        // Row 12 belongs to page 2, so the tap also checks that the second page's rows open their
        // own item.
        list.performItemClick(null, 12, 0);
        assertEquals(newest.get(12).getAsJsonObject().get("url").getAsString(),
                GSON.toObject(next(a).getStringExtra("item"), ItemBean.class).getLink());
    }

    @Test
    public void activitiesShowTheirStatusOpenOnTapAndTheBannerAdvancesUntilTheScreenCloses() throws Exception {
        NewsServer.start();
        // A controller is kept so the activity can later be paused, stopped and destroyed.
        ActivityController<New_MainActivity> c = Robolectric.buildActivity(New_MainActivity.class, new Intent()).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        ViewPager banner = (ViewPager) c.get().findViewById(R.id.pages);
        waitFor("banner and rows", () -> banner.getAdapter() != null && list.getCount() > 1);
        // Page 1 of the activities, read from the "list" array.
        JsonArray rows = get(CONSTANT.main_url + CONSTANT.activity_listview + 1).getAsJsonObject().getAsJsonArray("list");
        // Comparing yyyy-MM-dd strings lexicographically orders them by date when starttime and
        // endtime use the same form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            // Adapter position 0 is the banner's row, so server row i is bound at position i + 1.
            View row = list.getAdapter().getView(i + 1, null, list);
            String start = r.get("starttime").getAsString(), end = r.get("endtime").getAsString();
            assertEquals(r.get("title").getAsString(), text(row, R.id.text_context));
            // Before the start day the row shows 报名中; from the start day through the end day, both
            // included, it shows 进行中; after the end day it shows 已结束.
            assertEquals(today.compareTo(start) < 0 ? "报名中" : today.compareTo(end) <= 0 ? "进行中" : "已结束",
                    text(row, R.id.text_jinxingzhong));
        }
        list.performItemClick(list.getChildAt(0), 0, 0); // the banner's row: nothing opens
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        // Position 2 is server row 1 because of the banner's row.
        list.performItemClick(null, 2, 0);
        assertEquals(rows.get(1).getAsJsonObject().get("title").getAsString(),
                GSON.toObject(next(c.get()).getStringExtra("item"), ItemBean.class).getTitle());
        waitFor("the banner advancing (first tick at 5 s)", () -> banner.getCurrentItem() > 0);
        // Closing the screen must stop the banner's timer.
        c.pause().stop().destroy();
        int shown = banner.getCurrentItem();
        // The wait lets any pending tick run; an advance after destroy would change the current
        // item.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, banner.getCurrentItem());
    }

    /** An empty banner list leaves the rows shown; the end reached while page 1 loads (only the banner's row yet) asks for it once. */
    @Test
    public void emptyBannerAndAPageAskedForOnce() throws Exception {
        NewsServer.start();
        // emptyNext makes the next banner answer an empty list.
        NewsServer.emptyNext(CONSTANT.main_url + CONSTANT.viewpager_url);
        // Only create runs, so the activity is not started or resumed before the list is checked.
        New_MainActivity a = Robolectric.buildActivity(New_MainActivity.class, new Intent()).create().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        ViewPager banner = (ViewPager) a.findViewById(R.id.pages);
        // Reports scrolling stopped while page 1 is still loading and only the banner's row is in
        // the list.
        idle(list);
        waitFor("banner and rows", () -> banner.getAdapter() != null && list.getCount() > 1);
        // Gives a second answer for page 1, if one was asked for, time to arrive.
        settle();
        assertEquals(0, banner.getAdapter().getCount());
        // The expected count is the server's rows plus the banner's row. A page loaded twice would
        // make it larger.
        assertEquals(get(CONSTANT.main_url + CONSTANT.activity_listview + 1).getAsJsonObject().getAsJsonArray("list").size() + 1, list.getCount());
    }

    @Test
    public void layoutScreensOpenTheirLayouts() {
        // Each screen is paired with a text that must appear somewhere in its content view.
        Object[][] screens = {{AnchorMainActivity.class, "主播"}, {ChangeinformationActivity.class, "修改资料"},
                {NewDPZJActivity.class, "点播专辑"}, {WebVideoPlayerActivity.class, "视频播放"},
                {WeelViewActivity.class, "选择"}, {ChosenActivity.class, "精选"}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) s[0], new Intent());
            assertTrue(s[1] + " shown", hasText(a.findViewById(android.R.id.content), (String) s[1]));
        }
    }

    /** Lets any answer still on its way arrive. */
    private static void settle() throws InterruptedException {
        // A fixed wait with no condition, used where the check is that nothing more arrives.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in each row of the list (headers and footers left out), as the adapter binds it. */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Positions from the header count up to the count minus the footer count cover only data
        // rows. Passing null binds each row fresh, including rows off screen.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first for a TextView whose whole text equals text exactly; any other kind of
     * view that is not a ViewGroup counts as no match.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> titles(JsonArray a, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject().get(key).getAsString());
        }
        return out;
    }

    /** The nicknames the server lists for uid at path (ckfs fans, cxgz follows), all pages. */
    private static List<String> people(String path, String uid) throws IOException {
        List<String> out = new ArrayList<>();
        // Reads a fixed three pages, enough for the 17 relations seeded above at 8 per page.
        for (int page = 1; page <= 3; page++) {
            JsonObject result = get(CONSTANT.hudong + path + "?uid=" + uid + "&page=" + page).getAsJsonObject().getAsJsonObject("result");
            out.addAll(titles(result.getAsJsonArray("list"), "nickname"));
        }
        return out;
    }

    /** A new user (QQ sign-in with a new account), so what this class writes touches no one else. */
    private static String freshUser() throws IOException {
        NewsServer.start();
        // The unionid includes System.nanoTime(), so each call signs in a new account and returns
        // that account's id.
        return post(CONSTANT.host_verson + "/api/user/thirdLoginCallback", "json",
                "{\"unionid\":\"others-" + System.nanoTime() + "\"}").getAsJsonObject().get("id").getAsString();
    }

    private static JsonElement post(String url, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv alternates names and values, so it needs an even length.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // Runs the request synchronously and parses the whole body as JSON.
        return new JsonParser().parse(HTTP.newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string());
    }
}

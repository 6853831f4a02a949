/*
 * Runs the news screens end to end under Robolectric. Each test starts an activity or hosts a
 * fragment and waits for its data, then taps, drags or sends key and touch events. It then checks
 * views, stored preferences, started intents, toasts and share calls. Expected titles, URLs and
 * counts come from the JSON that get returns for the same address the screen asks for, so the
 * checks follow whatever feed is served. NewsServer.failNext and garbleNext arm one bad answer for
 * a URL, so each call comes before the screen that will request it is started. The private helpers
 * at the end wrap JSON access, WebView shadows, adapters inside header lists and two-finger touch
 * events.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;
import com.lornelor.cloudhenan.cloudhenan.activity.*;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusMainIntentBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.*;
import com.lornelor.cloudhenan.cloudhenan.personview.MydialogUpApp;
import com.lornelor.cloudhenan.cloudhenan.pysh.*;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.onekeyshare.OnekeyShare;
import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.NewsServer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.get;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.host;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.next;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.recycledPicture;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.search;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.scrollToEnd;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.start;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The news screens, run as a user runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Address of the 推荐 feed. It is shared by the tests that read the feed and by failNext, so
     * both name exactly the same URL.
     */
    private static final String TUIJIAN = CONSTANT.main_cloud + CONSTANT.new_tuijian;

    /** A tap on the splash ad opens its page; leaving it opens home. */
    @Test
    public void splashAdOpensItsPage() throws Exception {
        WelcomeActivity splash = start(WelcomeActivity.class, new Intent());
        // The tap only means something once the splash has stored an ad image under "adimage", so
        // the test waits for that preference to be non-empty.
        waitFor("the ad", () -> !SharePreferenceU.getInstance(splash).read("adimage", "").isEmpty());
        splash.findViewById(R.id.imageview).performClick();
        // The intent the splash started is handed to a fresh ADActivity; setup takes it through
        // create, start and resume, so its WebView has already loaded.
        ADActivity ad = Robolectric.buildActivity(ADActivity.class, next(splash)).setup().get();
        assertEquals(str(get(CONSTANT.main_url + CONSTANT.ad).getAsJsonObject(), "url"), loaded(ad));
        // The splash has finished, so back from the ad cannot return to it and must open home
        // instead.
        assertTrue(splash.isFinishing());
        back(ad);
        assertOpens(ad, NewMainActivity.class);
    }

    /** Tabs switch by tap and swipe, the lit icon follows; back while audio plays goes home, else twice exits. */
    @Test
    public void homeTabs() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        ViewPager pager = (ViewPager) home.findViewById(R.id.newmain_viewpager);
        // lin_03 is the third tab, so pager index 2 is expected.
        home.findViewById(R.id.lin_03).performClick();
        assertLit(home, pager, 2);
        // A leftward drag of 70% of the page width must settle on the next page, index 3.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertLit(home, pager, 3);

        Application app = (Application) home.getApplication();
        // Playing audio changes what back does: it sends the user to the launcher with a
        // CATEGORY_HOME intent instead of closing the app.
        app.play(CONSTANT.server + "/media/r1.m3u8", "电台", 4);
        back(home);
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
        // Once the audio is paused, the first back only arms the exit and the second back finishes
        // the activity.
        app.playerpause();
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** A tab asked for before home opens (a sticky main-intent event) is shown and lit when it opens. */
    @Test
    public void tabAskedForBeforeHomeOpens() throws Exception {
        // The event is posted as sticky before home starts, so it is delivered when the activity
        // registers with the bus.
        EventBus.getDefault().postSticky(new EventBusMainIntentBean(3));
        try {
            NewMainActivity home = start(NewMainActivity.class, new Intent());
            assertLit(home, (ViewPager) home.findViewById(R.id.newmain_viewpager), 3);
        } finally {
            // Sticky events stay on the shared default bus, so they are cleared even when the
            // assertion fails, keeping later tests unaffected.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /** A newer server version shows the dialog; 下载 fetches the APK with progress; one not signed as this app is not installed. */
    @Test
    public void update() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        // The dialog appears on its own once the version check finds a newer version.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MydialogUpApp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.upapp_download).performClick();
        waitFor("the download", () -> !dialog.isShowing());
        // The file on external storage must be exactly as long as the bytes served at the version
        // JSON's "url", proving the whole download was written.
        String url = str(get(CONSTANT.main_url + CONSTANT.verson).getAsJsonObject(), "url");
        assertEquals(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length,
                new File(Environment.getExternalStorageDirectory(), "HNR.Android.apk").length());
        assertTrue(((ProgressBar) dialog.findViewById(R.id.upapp_progress)).getProgress() > 0);
        assertTrue(((TextView) dialog.findViewById(R.id.upapp_message)).getText().toString().endsWith("%"));
        // No activity was started, so nothing launched an installer for the downloaded file.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** 推荐: banner, rows by image count, 中原号 strip (follow kept), topic card; a row opens its article. */
    @Test
    public void tuijian() throws Exception {
        JsonObject feed = get(TUIJIAN).getAsJsonObject();
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        View page = page(home, TuiJianNewsFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Waits until more than 3 rows exist, so row 3 (the strip) is present.
        BaseAdapter rows = rows(list, 3);
        assertShows(page.findViewById(R.id.text_slider), title(feed, "focus", 0));
        // List rows 3 and 7 are the strip and the topic card, so n counts news items apart from i.
        // For example, row 4 shows news 3.
        for (int i = 0, n = 0; i < rows.getCount(); i++) {
            if (i != 3 && i != 7) {
                int images = at(feed, "news", n).getAsJsonArray("images").size();
                // The expected view type comes from the image count: 0 or 1 image gives type 0, 2
                // gives 1, 3 gives 2, and 4 or more gives 4. A 5-image item must be type 4; type 3
                // never comes from this mapping.
                assertEquals(images <= 1 ? 0 : images <= 3 ? images - 1 : 4, rows.getItemViewType(i));
                assertShows(rows.getView(i, null, list), title(feed, "news", n++));
            }
        }
        ViewGroup strip = (ViewGroup) rows.getView(3, null, list).findViewById(R.id.hor_lin);
        assertStrip(feed, strip);
        // Following the first chip is stored in the "zhyh" preference.
        strip.getChildAt(0).findViewById(R.id.guanzu_rela).performClick();
        String followed = SharePreferenceU.getInstance(home).read("zhyh", "");
        // The id is matched with its quotes so that id 1 is not found inside id 12.
        assertTrue(followed, followed.contains("\"" + str(at(feed, "recommends", 0), "id") + "\""));

        View topic = rows.getView(7, null, list);
        assertShows(topic, title(feed, "topics", 0));
        // The topic card opens HuaTiActivity, whose "item" extra carries the first topic's title.
        topic.findViewById(R.id.mutil06_rela).performClick();
        assertEquals(title(feed, "topics", 0), item(assertOpens(home, HuaTiActivity.class)).getTitle());
        // performItemClick counts the list's one header, so list position 1 is adapter row 0,
        // which is news 0.
        assertOpensArticle(home, list, 1, title(feed, "news", 0), "推荐");
    }

    /** 郑州 as 推荐; its 中原号 strip keeps one chip per account however often the row is bound. */
    @Test
    public void zhengzhou() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        JsonObject feed = get(CONSTANT.main_cloud + CONSTANT.zhengzhou).getAsJsonObject();
        View page = page(home, ZhengzhouNewsFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listview);
        BaseAdapter rows = rows(list, 3);
        assertShows(page.findViewById(R.id.text_slider), title(feed, "focus", 0));
        // Rows 0 to 2 are news 0 to 2 and row 3 is the strip, so row 4 shows news 3.
        assertShows(rows.getView(4, null, list), title(feed, "news", 3));
        View strip = rows.getView(3, null, list);
        // Row 3 is bound a second time into its own view; the chip count must still equal the
        // number of recommends, so a rebind adds no duplicates.
        assertStrip(feed, (ViewGroup) rows.getView(3, strip, list).findViewById(R.id.hor_lin));
        assertOpensArticle(home, list, 5, title(feed, "news", 3), "郑州");
    }

    /** In 推荐 and 郑州 a row view recycled from a row with a picture shows none for a row without one. */
    @Test
    public void recycledRowWithoutImageShowsNoOldPicture() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        ListView tuijian = (ListView) page(home, TuiJianNewsFragment.class).getView().findViewById(R.id.listview);
        rows(tuijian, 3);
        // A row view reused for a row without a picture must show the placeholder drawable, not
        // the image it had before.
        assertEquals(R.drawable.zhanweitu, recycledPicture(tuijian, R.id.muti_image_01));
        ListView zhengzhou = (ListView) page(home, ZhengzhouNewsFragment.class).getView().findViewById(R.id.listview);
        rows(zhengzhou, 3);
        assertEquals(R.drawable.zhanweitu, recycledPicture(zhengzhou, R.id.muti_image_01));
    }

    /** The article loads; both share icons share; comments from the server; 留言 posts one that shows; like and favourite kept per article. */
    @Test
    public void articlePage() throws Exception {
        JsonObject article = at(get(TUIJIAN).getAsJsonObject(), "news", 0);
        // The controller is kept so this activity can later be taken through pause, stop and
        // destroy, persisting its like and favourite state.
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, article(article)).setup();
        WebActivity web = c.get();
        assertEquals(str(article, "link"), loaded(web));
        assertShows(web.findViewById(R.id.main_title), "推荐");
        for (int id : new int[]{R.id.jia_fenxiang, R.id.shareshow}) {
            // Clearing the last share before each click stops the first click's result from
            // satisfying the second check.
            OnekeyShare.last = null;
            web.findViewById(id).performClick();
            assertEquals(str(article, "link"), OnekeyShare.last.url);
        }

        // The comment list sits under result.list of the comments endpoint for this article's id.
        JsonArray comments = get(CONSTANT.hudong + CONSTANT.pinglun_list + str(article, "id")).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("list");
        ListView list = (ListView) web.findViewById(R.id.web_listview);
        // Comments are only requested after the page finishes loading.
        pageFinished(web);
        // A minimum of -1 accepts any adapter, even an empty one.
        BaseAdapter rows = rows(list, -1);
        assertEquals(comments.size(), rows.getCount());
        assertShows(rows.getView(0, null, list), str(comments.get(0).getAsJsonObject(), "content"));
        // The stored user name is what the posted comment shows, which makes the new row
        // recognisable.
        SharePreferenceU.getInstance(web).write("weibousername", "新闻测试员");
        web.findViewById(R.id.jia_liuyan).performClick();
        // Waits for one more row than the server sent; the new comment must be at the top, row 0.
        assertShows(rows(list, comments.size()).getView(0, null, list), "新闻测试员");

        web.findViewById(R.id.jia_dianzan).performClick();
        web.findViewById(R.id.jia_shoucang).performClick();
        c.pause().stop().destroy();
        // A new activity for the same article must show the liked and favourited icons, so the
        // state outlives the first activity.
        WebActivity again = Robolectric.buildActivity(WebActivity.class, article(article)).setup().get();
        assertEquals(R.drawable.ture_dianzan, res(again, R.id.jia_dianzan));
        assertEquals(R.drawable.ture_soucang, res(again, R.id.jia_shoucang));
        // A different article keeps its own state, so its like icon is the plain one.
        WebActivity other = Robolectric.buildActivity(WebActivity.class, article(at(get(TUIJIAN).getAsJsonObject(), "news", 1))).setup().get();
        assertEquals(R.drawable.dianzan, res(other, R.id.jia_dianzan));
    }

    /** The page loads with its title; share; pinched text size is kept; a long-pressed image is saved; its video link opens a player. */
    @Test
    public void webPage() throws Exception {
        // The item JSON carries the weizhang page as its link, and "name" is the title shown.
        Intent intent = new Intent().putExtra("name", "违章查询").putExtra("item", GSON.toJson(new ItemBean("", "违章查询", CONSTANT.weizhang)));
        DocActivity doc = start(DocActivity.class, intent);
        assertEquals(CONSTANT.weizhang, loaded(doc));
        assertShows(doc.findViewById(R.id.main_title), "违章查询");
        doc.findViewById(R.id.shareshow).performClick();
        assertEquals(CONSTANT.weizhang, OnekeyShare.last.url);

        WebView web = (WebView) doc.findViewById(R.id.web);
        long t = 0;
        // The first finger goes down at (100,100). Pointer 1 then joins at spread 100 and moves to
        // spread 200, doubling the distance between the fingers.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer index 1 is shifted into the action's index bits, marking the second finger
        // as the one going down or up.
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        web.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        DocActivity again = start(DocActivity.class, intent);
        // A fresh DocActivity starts with the zoom left by the pinch, so the zoom is stored beyond
        // the first activity.
        assertEquals(110, ((WebView) again.findViewById(R.id.web)).getSettings().getTextZoom());

        // The hit test reports an image at a server URL, which the long-press handler reads to
        // decide what to offer.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, CONSTANT.server + "/img/save.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // Choosing the gallery option saves the image, seen as an insert into the external images
        // URI of the content resolver.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        waitFor("the saved image", () -> !shadowOf(doc.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(doc.getContentResolver()).getInsertStatements().get(0).getUri());

        doc.intivideo(CONSTANT.server + "/media/v1.mp4");
        Intent player = next(doc);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
    }

    /** The topic loads; like, favourite and follow each toggle their own state; share. */
    @Test
    public void topicPage() throws Exception {
        JsonObject topic = at(get(TUIJIAN).getAsJsonObject(), "topics", 0);
        HuaTiActivity page = start(HuaTiActivity.class, new Intent().putExtra("item", topic.toString()));
        assertEquals(str(topic, "link"), loaded(page));
        assertShows(page.findViewById(R.id.name), str(topic, "title"));
        // Taps are interleaved, with follow three times and like and favourite twice each, so
        // every toggle is checked while the others change. Each tap must raise the toast at the
        // same index.
        int[] taps = {R.id.guanzu_rela, R.id.jia_dianzan, R.id.jia_shoucang, R.id.guanzu_rela, R.id.jia_dianzan, R.id.guanzu_rela, R.id.jia_shoucang};
        String[] toasts = {"关注成功", "点赞成功", "收藏成功", "取消关注", "取消点赞", "关注成功", "取消收藏"};
        for (int i = 0; i < taps.length; i++) {
            page.findViewById(taps[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Like was tapped twice, so it ends off and shows the plain icon.
        assertEquals(R.drawable.dianzan, res(page, R.id.jia_dianzan));
        page.findViewById(R.id.jia_fenxiang).performClick();
        assertEquals(str(topic, "title"), OnekeyShare.last.title);
    }

    /** 热门: banner, 中原号 strip, news (a one-image row loads its image), the rest at the bottom; rows and the card open. */
    @Test
    public void remen() throws Exception {
        JsonObject feed = get(CONSTANT.main_cloud + CONSTANT.zhongyuanhao_shouye).getAsJsonObject();
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        home.findViewById(R.id.lin_02).performClick();
        waitFor("热门", () -> page(home, RemenFragment.class) != null);
        View page = page(home, RemenFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.remen_listview);
        // The list's first fill is exactly 3 rows; the rest of the news arrives only at the
        // bottom.
        BaseAdapter rows = rows(list, 2);
        assertEquals(3, rows.getCount());
        // The banner starts at the focus count times 100; with 4 images it starts at item 400.
        assertEquals(feed.getAsJsonArray("focus").size() * 100, ((ViewPager) page.findViewById(R.id.remen_viewpager)).getCurrentItem());
        assertStrip(feed, (ViewGroup) page.findViewById(R.id.hor_lin));
        View one = rows.getView(1, null, list);
        assertShows(one, title(feed, "news", 1));
        // Row 1 is a one-image row, and its first image's URL must end up loaded into image_01.
        assertLoads(one, str(at(at(feed, "news", 1), "images", 0), "url"));

        // setSelection moves to the end, but the scroll listener is read from AbsListView's
        // private field and called with SCROLL_STATE_IDLE, as when a user's scroll stops at the
        // bottom.
        list.setSelection(rows.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // After that idle signal every news item is listed.
        assertEquals(feed.getAsJsonArray("news").size(), rows.getCount());
        // Position 4, counting the header, is adapter row 3, which is news 3.
        assertOpensArticle(home, list, 4, title(feed, "news", 3), "热门");
        page.findViewById(R.id.remen_cardview).performClick();
        assertOpens(home, Tianjia_GuzhuActivity.class);
    }

    /** 报料 (tab 4) rows with one image load it, as 热门's do. */
    @Test
    public void baoliaoOneImageRow() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        home.findViewById(R.id.lin_05).performClick();
        waitFor("报料", () -> page(home, NewBaoLiaoFragment.class) != null);
        ListView list = (ListView) page(home, NewBaoLiaoFragment.class).getView().findViewById(R.id.paike_listview);
        // A minimum of 0 waits for at least one row.
        BaseAdapter rows = rows(list, 0);
        int i = 0;
        // Scans for the first row of view type 0; that row's first image URL, from its bean, is
        // the one expected to load.
        while (rows.getItemViewType(i) != 0) {
            i++;
        }
        assertLoads(rows.getView(i, null, list), ((MainListviewBean.ListBean) rows.getItem(i)).getImages().get(0).getUrl());
    }

    /** Harmless mistakes: a failed 推荐 load offers a retry that loads; an article without comments lists none. */
    @Test
    public void harmlessMistakes() throws Exception {
        // Armed before start, so the page's first request for the feed fails and the error layout
        // appears.
        NewsServer.failNext(TUIJIAN);
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        View page = page(home, TuiJianNewsFragment.class).getView();
        waitFor("the error layout", () -> page.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.button_shuaxin).performClick();
        rows((ListView) page.findViewById(R.id.listview), 3);
        assertEquals(View.GONE, page.findViewById(R.id.error_layout).getVisibility());

        // A minimal article with only an id and a link, for which the comments endpoint returns
        // none.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "news-no-comments");
        fresh.addProperty("link", CONSTANT.server + "/page/news-no-comments.html");
        WebActivity none = start(WebActivity.class, article(fresh));
        pageFinished(none);
        assertEquals(0, rows((ListView) none.findViewById(R.id.web_listview), -1).getCount());
    }

    /** The other banner-and-list news pages: a retry tapped twice loads page 1 once; a tap on the loading footer opens nothing. */
    @Test
    public void newsPagesRetryOnceAndIgnoreTheLoadingFooter() throws Exception {
        // First-page paths, in the same order as newsPages; the last one uses category id 2,
        // matching the mould fragment's arguments.
        String[] firstPages = {CONSTANT.main_listview + 1, CONSTANT.zhaokaolistview + 1, CONSTANT.yuanchuanglistview + 1,
                CONSTANT.kejilistview + 1, CONSTANT.baoliaoid + "2&page=1"};
        Fragment[] pages = newsPages();
        for (int i = 0; i < pages.length; i++) {
            String url = CONSTANT.main_url + firstPages[i];
            NewsServer.failNext(url);
            AppCompatActivity host = host(pages[i]);
            View page = pages[i].getView();
            ListView list = (ListView) page.findViewById(R.id.listview);
            waitFor("the error layout", () -> page.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
            // Tapped twice on purpose. If each tap loaded page 1, its rows would be appended twice
            // and the count would double.
            page.findViewById(R.id.button_shuaxin).performClick();
            page.findViewById(R.id.button_shuaxin).performClick();
            waitFor("page 1", () -> wrapped(list) != null && list.getFooterViewsCount() == 0);
            // The URL is the failure message, so a failing case names its page.
            assertEquals(url, get(url).getAsJsonObject().getAsJsonArray("list").size(), wrapped(list).getCount());

            scrollToEnd(list);
            // Scrolled to the end, the list shows exactly one footer, the loading row.
            assertEquals(1, list.getFooterViewsCount());
            // The last list position is that footer, and tapping it must start no activity.
            list.performItemClick(null, list.getCount() - 1, 0);
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    /** Shown by its pager before its view is built, a news page's banner still moves one image per tick (the first at 5 s). */
    @Test
    public void newsBannersAdvanceOneImagePerTick() throws Exception {
        Fragment[] pages = newsPages();
        // Only the first four pages are checked for banners; the mould fragment is left out.
        ViewPager[] banners = new ViewPager[4];
        for (int i = 0; i < banners.length; i++) {
            pages[i].setUserVisibleHint(true); // as a pager does for the page it shows, before it builds its view
            host(pages[i]);
            banners[i] = (ViewPager) pages[i].getView().findViewById(R.id.pages);
        }
        // Waits until every banner has moved at least once.
        waitFor("each banner's first tick", () -> Arrays.stream(banners).allMatch(b -> b.getCurrentItem() > 0));
        // One more second and an idle main looper must leave each banner at item 1, so a page that
        // scheduled its tick twice would fail here.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (ViewPager b : banners) {
            assertEquals(1, b.getCurrentItem());
        }
    }

    /** 推荐 (features and topics): slots tapped before the data open nothing; after a garbled answer the retry loads and a slot opens its feature. */
    @Test
    public void recommendSlotsAndRetryAfterAGarbledAnswer() throws Exception {
        // Armed before the fragment is hosted, so its first answer cannot be parsed.
        NewsServer.garbleNext(CONSTANT.json_main + CONSTANT.tuijian);
        RecommendFragment f = new RecommendFragment();
        AppCompatActivity host = host(f);
        View page = f.getView();
        // Slots tapped before any data has arrived must start no activity.
        page.findViewById(R.id.muti_image_01).performClick();
        page.findViewById(R.id.zhuanji_image_01).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        waitFor("the error layout", () -> page.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.button_shuaxin).performClick();
        waitFor("the data", () -> page.findViewById(R.id.error_layout).getVisibility() == View.GONE);
        page.findViewById(R.id.muti_image_01).performClick();
        JsonObject feed = get(CONSTANT.json_main + CONSTANT.tuijian).getAsJsonObject();
        // Once loaded, the first image slot opens DocActivity with the first feature's title.
        assertEquals(title(feed, "features", 0), item(assertOpens(host, DocActivity.class)).getTitle());
    }

    /** The banner-and-list pages no tab shows: 首页, 招考, 原创, 科技, and a 报料 category's. */
    private static Fragment[] newsPages() {
        // Category arguments: id 2 picks the 报料 category whose first page is baoliaoid +
        // "2&page=1".
        Bundle args = new Bundle();
        args.putInt("id", 2);
        args.putString("name", "报料");
        NewsMouldFragment mould = new NewsMouldFragment();
        mould.setArguments(args);
        return new Fragment[]{new MainFragment(), new GuojiNewsFragment(), new OriginalNewsFragment(), new ScienceNewsFragment(), mould};
    }

    private static JsonObject at(JsonObject o, String key, int i) {
        // An absent key or an index out of range throws instead of returning null, so a malformed
        // feed fails the test at once.
        return o.getAsJsonArray(key).get(i).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String title(JsonObject o, String key, int i) {
        return str(at(o, key, i), "title");
    }

    private static ItemBean item(Intent i) {
        // Decodes the "item" extra, the JSON string that screens pass to one another, into an
        // ItemBean.
        return GSON.toObject(i.getStringExtra("item"), ItemBean.class);
    }

    private static Intent article(JsonObject item) {
        // Names every article "推荐", which WebActivity shows as its title.
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("item", item.toString()).putExtra("name", "推荐");
    }

    private static String loaded(Activity a) {
        // Reads the last URL loaded into the view with id web, whichever activity holds it.
        return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }

    private static void back(Activity a) {
        // A down and an up are both sent, so a full press reaches the key handler.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static int res(Activity a, int id) {
        // Gives the resource id the image's drawable was created from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent assertOpens(Activity from, Class<?> screen) {
        // Fails unless the next started activity is exactly this screen, and returns that intent
        // for further checks.
        Intent i = next(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void assertLit(Activity home, ViewPager pager, int tab) {
        // The tab views and their lit drawables are index-aligned; only the chosen tab may show
        // its lit drawable.
        int[] tabs = {R.id.tab_01, R.id.tab_02, R.id.tab_03, R.id.tab_04, R.id.tab_05};
        int[] lit = {R.drawable.tab1_focus, R.drawable.radio_1, R.drawable.tuijian_xiaoxiang_xuanzhong, R.drawable.tab5_focus, R.drawable.tab_focus};
        assertEquals(tab, pager.getCurrentItem());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + i, i == tab, res(home, tabs[i]) == lit[i]);
        }
    }

    private static void assertShows(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text containing the string, ignoring case, anywhere under v.
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("shows " + text, found.isEmpty());
    }

    /** The row's one image shows the server's picture at url (relative to main_cloud). */
    private static void assertLoads(View row, String url) throws Exception {
        String image = CONSTANT.main_cloud + url;
        ImageView view = (ImageView) row.findViewById(R.id.image_01);
        // Both must hold: the view no longer shows the placeholder, and the loader's memory cache
        // holds a bitmap for the full URL.
        waitFor("the image " + image, () -> shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.zhanweitu
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(image, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    /** One chip per recommended account, named as the server names them. */
    private static void assertStrip(JsonObject feed, ViewGroup strip) {
        // The chip count and order must match the recommends array exactly.
        assertEquals(feed.getAsJsonArray("recommends").size(), strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertShows(strip.getChildAt(i), title(feed, "recommends", i));
        }
    }

    private static void assertOpensArticle(Activity host, ListView list, int position, String title, String name) {
        // The position is a list position, so it counts the header before the adapter's rows.
        list.performItemClick(null, position, position);
        Intent open = assertOpens(host, WebActivity.class);
        assertEquals(title, item(open).getTitle());
        assertEquals(name, open.getStringExtra("name"));
    }

    private static <F extends Fragment> F page(NewMainActivity home, Class<F> c) {
        // Finds the fragment of the given class among those home's support fragment manager holds.
        return search(home.getSupportFragmentManager(), c);
    }

    /** The list's rows, once more than min show. */
    private static BaseAdapter rows(ListView list, int min) throws Exception {
        // Waits until an adapter exists and its count is above min, then returns the adapter.
        waitFor("the list", () -> wrapped(list) != null && wrapped(list).getCount() > min);
        return wrapped(list);
    }

    private static BaseAdapter wrapped(ListView list) {
        // Null until the ListView wraps its adapter for headers or footers, so callers keep
        // waiting.
        return list.getAdapter() instanceof HeaderViewListAdapter ? (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
    }

    /** The page has loaded: its comments are asked for 2 s later. */
    private static void pageFinished(WebActivity a) {
        WebView web = (WebView) a.findViewById(R.id.web);
        // The WebView client's onPageFinished is called directly with the loaded URL, as the
        // WebView would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(a));
        // Running the main looper 2 seconds forward lets the delayed comment request go out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Two fingers spread apart on the page. */
    private static MotionEvent touch(int action, float spread) {
        // Two pointers with ids 0 and 1: pointer 0 at x=100 and pointer 1 at 100 plus the spread,
        // so spread 200 puts it at x=300.
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            c[i].x = 100 + i * spread;
        }
        // All events carry time 0 and pointer count 2, so the WebView sees one continuous
        // two-finger gesture.
        return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

/*
 * Robolectric tests for the media screens: they open lists fed by the server, tap rows and
 * buttons, and check which media each player was given and whether it plays. In-page video players
 * are checked through the shadow of their VideoView (its path and its START or PAUSE state).
 * Background audio is checked through IjkMediaPlayer.last after the test starts PlayerService
 * itself. Commands reach the service as "posue" broadcasts from Application, so the main looper is
 * idled before each check, and layout() gives pagers and lists time to lay out.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lornelor.cloudhenan.cloudhenan.activity.DPplayerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.DocActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ListentoTvActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NetworkActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NewMainActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.PortraitPlayerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.VideoActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.WebActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ZhiBoActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.LiveBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.HeNanTVFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.InteractionFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.MainRecommendFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.RedioFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ServeFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.TuiJianNewsFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ZhiboFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ZhuBoLiuYanFragment;
import com.lornelor.cloudhenan.cloudhenan.myvideoview.DemoFragenment;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import stubs.server.NewsServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.find;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.next;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.start;
import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media screens: what the players are handed and how they follow the controls. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * Every media file and stream in these tests is expected under this path on the same server.
     */
    private static final String MEDIA = CONSTANT.server + "/media/";

    /** 推荐's 视频 page lists the server's videos; a tap plays that video in the page's player. */
    @Test
    public void videoPageListsVideosAndPlaysTapped() throws Exception {
        AppCompatActivity home = start(NewMainActivity.class, new Intent());
        // Page index 2 in the 推荐 tab's row of pages is the video page.
        DemoFragenment page = recommendPage(home, 2, DemoFragenment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.demo_listview);
        waitFor("videos", () -> list.getAdapter() != null);
        assertEquals("少林寺武僧晨练", rowText(list, 1, R.id.zhibo_title));
        // Row 1 is the second video, whose file is v2.mp4.
        shadowOf(list).performItemClick(1);
        assertPlaying(MEDIA + "v2.mp4", (VideoView) page.getView().findViewById(R.id.demo_videoview));
    }

    /** 直播 lists lives; a tap opens the room: it plays, 主播 shows the live, 互动 lists comments and sends one. */
    @Test
    public void liveRoomPlaysShowsHostAndTakesComments() throws Exception {
        AppCompatActivity home = start(NewMainActivity.class, new Intent());
        ZhiboFragment page = recommendPage(home, 3, ZhiboFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.zhibo_listview);
        waitFor("lives", () -> list.getAdapter() != null);
        shadowOf(list).performItemClick(1);
        // The row tap starts the room from the home activity, so the intent is taken from home and
        // the room is started by hand.
        ZhiBoActivity room = start(ZhiBoActivity.class, next(home));
        // The room's actiuvv is a UserVideoView, and its inner VideoView must hold the second live
        // stream.
        assertPlaying(MEDIA + "live2.m3u8", video(room.findViewById(R.id.actiuvv)));
        ListView host = (ListView) find(room.getSupportFragmentManager(), ZhuBoLiuYanFragment.class).getView().findViewById(R.id.listview);
        assertEquals("梨园春 戏迷擂台", rowText(host, 0, R.id.zhibo_title));

        // tv_zhengzhou switches the room to its 互动 page.
        room.findViewById(R.id.tv_zhengzhou).performClick();
        View chat = find(room.getSupportFragmentManager(), InteractionFragment.class).getView();
        ListView comments = (ListView) chat.findViewById(R.id.interaction_listview);
        waitFor("the room's comments", () -> comments.getAdapter() != null);
        // nanoTime makes the text unique, so the row matched is the one this run sent, and it must
        // come back as the first row.
        String text = "直播好看 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.interaction_edittext)).setText(text);
        chat.findViewById(R.id.interaction_send).performClick();
        waitFor("the sent comment listed", () -> comments.getAdapter().getCount() > 0 && text.equals(rowText(comments, 0, R.id.text_context)));
    }

    /** 视听 plays a station in the background (back on home then leaves it playing); 电视 plays on opening, a channel tap switches, leaving the tab pauses. */
    @Test
    public void shiTingPlaysStationAndTv() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        // 服务 (lin_03) is shown first to check that the TV fragment loads no stream until its own
        // tab is selected.
        home.findViewById(R.id.lin_03).performClick();
        layout();
        VideoView screen = video(find(home.getSupportFragmentManager(), HeNanTVFragment.class).getView().findViewById(R.id.tv_uservideroview));
        assertNull("the TV waits while 服务 is shown", shadowOf(screen).getVideoPath());
        home.findViewById(R.id.lin_04).performClick();
        layout();
        assertNull("the TV waits while 广播 is shown", shadowOf(screen).getVideoPath());
        ListView stations = (ListView) find(home.getSupportFragmentManager(), RedioFragment.class).getView().findViewById(R.id.radio_listview);
        waitFor("stations", () -> stations.getAdapter() != null);
        // Row 1 is the second station. Nothing plays until startService runs the service that
        // Application asked for.
        shadowOf(stations).performItemClick(1);
        startService();
        assertEquals(MEDIA + "r2.m3u8", IjkMediaPlayer.last.dataSource);
        assertTrue(IjkMediaPlayer.last.isPlaying());
        // The station's name is kept as Application's title, which the now-playing screens show.
        assertEquals("河南交通广播", app().getTitle());

        home.findViewById(R.id.dianshi).performClick();
        layout();
        // Opening the 电视 tab plays a channel at once, and tapping row 2 switches to another
        // stream.
        assertPlaying("http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8", screen);
        View tv = find(home.getSupportFragmentManager(), HeNanTVFragment.class).getView();
        ListView channels = (ListView) tv.findViewById(R.id.tv_listview);
        shadowOf(channels).performItemClick(2);
        assertPlaying("http://livepull.example/live/65475648/playlist.m3u8", screen);
        home.findViewById(R.id.guangbo).performClick();
        layout();
        // Switching to 广播 pauses the TV instead of stopping it. Coming back resumes the last
        // channel chosen, not the default one.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(screen).getCurrentVideoState());
        home.findViewById(R.id.dianshi).performClick();
        layout();
        assertPlaying("http://livepull.example/live/65475648/playlist.m3u8", screen);
        home.findViewById(R.id.lin_01).performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(screen).getCurrentVideoState());

        // Back on the home screen sends the app to the launcher with a HOME intent instead of
        // finishing, so the background station keeps playing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(IjkMediaPlayer.last.isPlaying());
        assertFalse(home.isFinishing());
    }

    /** The play_01 button on an article and on a 服务 page opens the 视听 station's now-playing screen, whose button pauses and continues it; with nothing playing it says so. */
    @Test
    public void nowPlayingFromArticlePagesShowsAndToggles() throws Exception {
        NewMainActivity home = start(NewMainActivity.class, new Intent());
        ListView news = (ListView) find(home.getSupportFragmentManager(), TuiJianNewsFragment.class).getView().findViewById(R.id.listview);
        waitFor("推荐 news", () -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
        news.performItemClick(null, 1, 1);
        Intent article = next(home);
        // No station has played yet in this test, so play_01 shows a toast instead of opening a
        // screen.
        start(WebActivity.class, article).findViewById(R.id.play_01).performClick();
        assertEquals("暂无音频播放", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.lin_04).performClick();
        layout();
        ListView stations = (ListView) find(home.getSupportFragmentManager(), RedioFragment.class).getView().findViewById(R.id.radio_listview);
        waitFor("stations", () -> stations.getAdapter() != null);
        // Row 0 is played this time, so the title checked below is that station's.
        shadowOf(stations).performItemClick(0);
        startService();
        home.findViewById(R.id.lin_03).performClick();
        layout();
        find(home.getSupportFragmentManager(), ServeFragment.class).getView().findViewById(R.id.rela_server_01).performClick();
        // The article intent from earlier is reused for a second WebActivity, and tapping the 服务
        // entry has started a DocActivity from home.
        Activity[] pages = {start(WebActivity.class, article), start(DocActivity.class, next(home))};
        NetworkActivity screen = null;
        for (Activity page : pages) {
            page.findViewById(R.id.play_01).performClick();
            Intent open = next(page);
            assertEquals(ListentoTvActivity.class.getName(), open.getComponent().getClassName());
            // ListentoTvActivity is assigned to a NetworkActivity variable, so it is a
            // NetworkActivity subtype. The last one opened is the screen toggled below.
            screen = start(ListentoTvActivity.class, open);
            assertEquals(app().getTitle(), ((TextView) screen.findViewById(R.id.network_title)).getText().toString());
        }
        TextView state = (TextView) screen.findViewById(R.id.network_state);
        assertEquals("正在播放", state.getText().toString());
        screen.findViewById(R.id.network_play).performClick();
        // The toggle reaches the service as a broadcast handled on the main looper, so the looper
        // is idled before the player and the label are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IjkMediaPlayer.last.isPlaying());
        assertEquals("已暂停", state.getText().toString());
        screen.findViewById(R.id.network_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IjkMediaPlayer.last.isPlaying());
        assertEquals("正在播放", state.getText().toString());
    }

    /** Lives and replays listed without unplayable items, paged; the first item plays; a row opens the portrait player. */
    @Test
    public void liveAndReplayListPlaysFirstAndOpensRow() throws Exception {
        VideoActivity screen = start(VideoActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listview_recommendlive);
        // 10 rows remain once any item without a stream, such as 中原经济论坛, is left out.
        waitFor("lives and replays", () -> list.getAdapter() != null && list.getCount() == 10);
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse("中原经济论坛 has no stream yet", "中原经济论坛".equals(rowText(list, i, R.id.textview_01)));
        }
        screen.findViewById(R.id.player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MEDIA + "r1.m3u8", IjkMediaPlayer.last.dataSource);
        assertTrue(IjkMediaPlayer.last.isPlaying());
        // The play button hides itself once playback starts.
        assertEquals(View.GONE, screen.findViewById(R.id.player).getVisibility());

        list.setSelection(list.getCount() - 1);
        layout();
        // Calling the scroll listener with state 0 (idle) while at the last row triggers the next
        // page; 2 more replays arrive, giving 12 rows.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        waitFor("replays page 2", () -> list.getCount() == 12);

        shadowOf(list).performItemClick(2);
        // The portrait player is started only after an asynchronous step, so the test polls for
        // the started activity before taking it.
        waitFor("the portrait player", () -> shadowOf(screen).peekNextStartedActivity() != null);
        PortraitPlayerActivity player = start(PortraitPlayerActivity.class, next(screen));
        assertEquals("梨园春 第2期", ((TextView) player.findViewById(R.id.portrait_title)).getText().toString());
        assertPlaying(MEDIA + "h1.mp4", (VideoView) player.findViewById(R.id.portrait_videoview));
    }

    /** While the list has not come (its load failed) play and the comment button do nothing; after the retry play plays the first item. */
    @Test
    public void playAndCommentsWaitForTheList() throws Exception {
        NewsServer.start();
        // NewsServer is started first so that failNext can make the next request to the live list
        // address (main_url + zhibolist) fail.
        NewsServer.failNext(CONSTANT.main_url + CONSTANT.zhibolist);
        VideoActivity screen = start(VideoActivity.class, new Intent());
        waitFor("the error layout", () -> screen.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // These two clicks come while no list is loaded and must neither crash nor play anything;
        // button_shuaxin then reloads the list.
        screen.findViewById(R.id.player).performClick();
        screen.findViewById(R.id.jinru_pinglun).performClick();
        screen.findViewById(R.id.button_shuaxin).performClick();
        ListView list = (ListView) screen.findViewById(R.id.listview_recommendlive);
        waitFor("lives and replays", () -> list.getAdapter() != null && list.getCount() == 10);
        screen.findViewById(R.id.player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MEDIA + "r1.m3u8", IjkMediaPlayer.last.dataSource);
        assertTrue(IjkMediaPlayer.last.isPlaying());
    }

    /** Hot and new podcasts; a channel lists its episodes; an episode plays in the background and shows as now playing. */
    @Test
    public void podcastsListChannelAndPlayEpisode() throws Exception {
        PodcastActivity screen = start(PodcastActivity.class, new Intent());
        // Both tabs' fragments exist as soon as the activity starts, so both lists load without
        // switching tabs.
        ListView hot = (ListView) find(screen.getSupportFragmentManager(), com.lornelor.cloudhenan.cloudhenan.fragment.PodcostHotFragment.class).getView().findViewById(R.id.podcast_listview);
        ListView fresh = (ListView) find(screen.getSupportFragmentManager(), com.lornelor.cloudhenan.cloudhenan.fragment.PodcastNewFrament.class).getView().findViewById(R.id.podcast_listview);
        waitFor("hot and new podcasts", () -> hot.getAdapter() != null && fresh.getAdapter() != null);
        assertEquals("中原历史课", rowText(hot, 0, R.id.podcast_title));
        screen.findViewById(R.id.podcost_new).performClick();
        assertEquals("睡前故事会", rowText(fresh, 0, R.id.podcast_title));
        // The button is clicked on a row view freshly built by the adapter, so whatever click
        // handling getView sets up is exercised without scrolling the list.
        fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.enter_son).performClick();

        PodcastSonActivity channel = start(PodcastSonActivity.class, next(screen));
        ListView episodes = (ListView) channel.findViewById(R.id.podcast_son_listview);
        waitFor("episodes", () -> episodes.getAdapter() != null);
        // The channel has 3 episodes. Row 1 is the second, p3_2.mp3, which the now-playing screen
        // titles 月亮船.
        assertEquals(3, episodes.getCount());
        shadowOf(episodes).performItemClick(1);
        startService();
        assertEquals(MEDIA + "p3_2.mp3", IjkMediaPlayer.last.dataSource);
        assertTrue(IjkMediaPlayer.last.isPlaying());
        DPplayerActivity now = start(DPplayerActivity.class, new Intent());
        assertEquals("月亮船", ((TextView) now.findViewById(R.id.network_title)).getText().toString());
    }

    /** The service plays Application's url; pause, continue, seek and switch by broadcast; audio focus; a second start replaces the player; stopping releases all. */
    @Test
    public void backgroundPlayerFollowsBroadcastsAndReleases() throws Exception {
        Application app = app();
        // Play type 5 is 播客 in Application's list of play_live values.
        app.play(MEDIA + "p1_1.mp3", "初春的郑州", 5);
        ServiceController<PlayerService> service = startService();
        IjkMediaPlayer first = IjkMediaPlayer.last;
        assertTrue(first.isPlaying());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The service itself is the audio-focus listener, and the same object is handed back later
        // when focus is abandoned.
        assertSame(service.get(), shadowOf(audio).getLastAudioFocusRequest().listener);

        app.playerpause();
        idle();
        assertFalse(first.isPlaying());
        app.playerpause();
        idle();
        assertTrue(first.isPlaying());
        // The value 60000 must be set before the broadcast, since the seek is expected to land at
        // or after it.
        app.setShichang(60000);
        app.sendBroadcast(new Intent("posue").putExtra("1", "seekbar"));
        idle();
        assertTrue(first.getCurrentPosition() >= 60000);
        app.play(MEDIA + "p1_2.mp3", "老城故事", 5);
        idle();
        // A second play while the service exists only broadcasts, so no new start is queued and
        // the same player switches its source.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(MEDIA + "p1_2.mp3", first.dataSource);
        assertTrue(first.isPlaying());

        // A second start command with startId 2 releases the old player and creates a new one that
        // plays.
        service.startCommand(0, 2);
        idle();
        assertTrue(first.isReleased());
        assertNotSame(first, IjkMediaPlayer.last);
        assertTrue(IjkMediaPlayer.last.isPlaying());

        // Destroying the service must unregister 3 receivers, so the count is taken just before.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        service.destroy();
        assertTrue(IjkMediaPlayer.last.isReleased());
        assertEquals(receivers - 3, shadowOf(app).getRegisteredReceivers().size());
        assertSame(service.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertEquals(0, app.getService_exist());
    }

    /** A stream that fails to load, or ends, leaves the player paused (as Application says); continue or a new play loads it again. */
    @Test
    public void backgroundPlayerPausesOnFailedLoadAndEndThenReloads() throws Exception {
        Application app = app();
        // play sets posue to 0, so the 1 read after the service starts comes from the failed load.
        app.play("", "无地址", 0);
        ServiceController<PlayerService> service = startService();
        assertEquals(1, app.getPosue());
        assertFalse(IjkMediaPlayer.last.isPlaying());

        app.play(MEDIA + "p2_1.mp3", "殷墟甲骨", 5);
        idle();
        assertEquals(0, app.getPosue());
        assertTrue(IjkMediaPlayer.last.isPlaying());
        // Idling for the stream's full length plays it to its end, which sets posue to 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IjkMediaPlayer.VOD_DURATION));
        assertEquals(1, app.getPosue());
        assertFalse(IjkMediaPlayer.last.isPlaying());
        app.playerpause();
        idle();
        assertTrue(IjkMediaPlayer.last.isPlaying());
        // Continuing after the end reloads from the start, so the position is under one second.
        assertTrue(IjkMediaPlayer.last.getCurrentPosition() < 1000);
        service.destroy();
    }

    private static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** Android would start the service that Application asked for: Robolectric leaves that to the test. */
    private static ServiceController<PlayerService> startService() {
        // Checks that the queued intent targets PlayerService, builds the service with it, runs
        // create and a first start command with startId 1, and idles so the service's posted work
        // runs.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), intent.getComponent().getClassName());
        ServiceController<PlayerService> c = Robolectric.buildService(PlayerService.class, intent).create().startCommand(0, 1);
        idle();
        return c;
    }

    private static void idle() {
        // Broadcasts and posts to the main thread run only when its looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pagers and lists lay out (their frames are on the main looper's clock). */
    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends Fragment> T recommendPage(AppCompatActivity home, int page, Class<T> c) {
        // Finds the 推荐 tab's fragment and taps recommend_tuijian inside child page of its lin_01
        // row. After layout it returns the page fragment of class c from the tab's child fragment
        // manager.
        MainRecommendFragment tab = find(home.getSupportFragmentManager(), MainRecommendFragment.class);
        ((ViewGroup) tab.getView().findViewById(R.id.lin_01)).getChildAt(page).findViewById(R.id.recommend_tuijian).performClick();
        layout();
        return find(tab.getChildFragmentManager(), c);
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view from the adapter instead of reading the screen, so rows not yet
        // laid out can be read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static VideoView video(View userVideoView) {
        // Relies on UserVideoView adding its VideoView as child 0.
        return (VideoView) ((ViewGroup) userVideoView).getChildAt(0);
    }

    private static void assertPlaying(String url, VideoView v) {
        assertEquals(url, shadowOf(v).getVideoPath());
        // A video counts as playing when its shadow holds the url as its path and START as its
        // last state.
        assertEquals(ShadowVideoView.START, shadowOf(v).getCurrentVideoState());
    }
}

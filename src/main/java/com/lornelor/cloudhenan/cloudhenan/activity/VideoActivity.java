/*
 * Plays one stream in a SurfaceView through IjkMediaPlayer, above a list of live and playback
 * entries. The live-list reply sets path from the first entry (the live stream if its state is
 * "1", otherwise its vod URL) and then chains a request for the first playback page; scrolling to
 * the bottom loads more playback pages into the same list. The first tap on the play button
 * creates and prepares the player, and later taps only resume it; tapping the video or leaving the
 * screen pauses it. zanting and bofang toggle the cover and the play button together, so a hidden
 * play button means playing. List taps and the comment buttons post to an interaction endpoint and
 * open PortraitPlayerActivity only when the reply has success true.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.VideoListviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.LiveBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoActivity extends AppCompatActivity {

    SurfaceView videoView;
    ImageView player;
    ListView listView;
    RelativeLayout error_layout;
    Button button_shuaxin;
    FrameLayout.LayoutParams layoutParams;
    FrameLayout live_layout;//播放视频区域
    ImageView jinru_quanping;
    /**
     * URL of the first list entry, set by the live-list reply; playVideo reads this field, not its
     * parameter.
     */
    private String path = "";
    private SurfaceHolder holder;
    /**
     * Created on the first play tap and null before that.
     */
    private IjkMediaPlayer ijkMediaPlayer;
    private boolean isPlay = false;

    VideoListviewAdapter podadater;
    /**
     * Backs the adapter: live entries come first, and each playback page is appended after them.
     */
    List<LiveBean.DataBean> podcostlist;
    ImageView jinru_pinglun;//进入评论
    Boolean mIsFullScreen = false;
    //播放背景
    ImageView player_background;//播放背景
    RelativeLayout player_background_rayout;//播放背景
    Handler handler;
    //    焦点监听
    AudioManager am;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * The reply callbacks start whatever intent this field holds when the reply arrives.
     */
    Intent intent;

    /**
     * Goes up after each successful live-list reply; only while it is 1 does a reply replace the
     * list and set path, and later replies append.
     */
    int pages = 1;//直播页码
    /**
     * Number of the next playback page to request, added to the end of the URL.
     */
    int page = 1;//回放页码
    /**
     * Total playback page count, read from the reply for page 1.
     */
    int pagess = 1;//回放页数
    /**
     * True while a playback page request is in flight, so the same page is not asked for twice.
     */
    boolean huifangloading = false;
    /**
     * Counts play-button taps made once path is set. The first tap creates and prepares the
     * player, and later taps only resume it.
     */
    int dianjicisu = 1;
    int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        StatusBarUtils.setWindowStatusBarColor(this);
        podcostlist = new ArrayList<>();
        initview();
        // Listeners are attached before the first request so the list is interactive as soon as
        // data arrives.
        lintenrlistview();
        intokhttplistview();
    }

    private void initview() {
        videoView = (SurfaceView) findViewById(R.id.video_view);
        player = (ImageView) findViewById(R.id.player);
        listView = (ListView) findViewById(R.id.listview_recommendlive);
        error_layout = (RelativeLayout) findViewById(R.id.error_layout);
        button_shuaxin = (Button) findViewById(R.id.button_shuaxin);
        live_layout = (FrameLayout) findViewById(R.id.live_layout);
        jinru_quanping = (ImageView) findViewById(R.id.jinru_quanping);
        jinru_pinglun = (ImageView) findViewById(R.id.jinru_pinglun);
        // Background alpha runs from 0 to 255, so 100 leaves the overlay partly see-through.
        findViewById(R.id.player_huibackground).getBackground().setAlpha(100);
        player_background = (ImageView) findViewById(R.id.player_background);//播放背景
        player_background_rayout = (RelativeLayout) findViewById(R.id.player_background_rayout);
        jinru_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jinrupinglun();
            }
        });
        //设置进入全屏评论
        jinru_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jinrupinglun();
            }
        });
        //设置播放按钮
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to play until the live list has set path; such a tap changes nothing.
                if ("".equals(path)) {
                    return;
                }
                //先判断是否存在service
                if (((Application)
                        getApplication()).getService_exist() == 1
                        && ((Application)
                        getApplication()).getPosue() == 0) {
                    ((Application)
                            getApplication()).playerpause();
                }

                // First tap: the counter is 1, so the player is created and prepared; the counter
                // becomes 2, and later taps only call bofang.
                if (dianjicisu == 1) {
                    initVideo();
                } else {
                    bofang();
                }
                dianjicisu++;
            }
        });
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intokhttplistview();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bofang hides the play button, so a hidden button means the video is playing and
                // this tap pauses it.
                if (player.getVisibility() == View.GONE) {
                    zanting();
                }
            }
        });
    }

    private void initVideo() {
        holder = videoView.getHolder();
        ijkMediaPlayer = new IjkMediaPlayer();
        getLiveUrl();
    }

    private void getLiveUrl() {
        isPlay = true;
        videoView.setVisibility(View.VISIBLE);
        playVideo(path);
    }

    private void playVideo(String path) {
        try {

            // Reads the field path, which the play button has already checked is non-empty.
            ijkMediaPlayer.setDataSource(VideoActivity.this, Uri.parse(this.path));
            ijkMediaPlayer.setDisplay(holder);
            //获取画面真实宽高
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.e("视频比例", "宽" + width + "高" + height);
                    ijkMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
            // Preparation runs asynchronously, and the prepared listener starts playback through
            // bofang.
            ijkMediaPlayer.prepareAsync();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    bofang();
                }
            });

        } catch (IOException e) {
            // If the data source fails, nothing is prepared and playback does not start.
            e.printStackTrace();
        }

        ijkMediaPlayer.setKeepInBackground(false);
    }

    private void lintenrlistview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入评论
                intent = new Intent(VideoActivity.this, PortraitPlayerActivity.class);
                // The tapped entry is passed to the next screen as JSON under "context".
                intent.putExtra("context", GSON.toJson(podcostlist.get(position)));
                //互动消息
                OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                        .addParams("id", podcostlist.
                                get(position).getLive_roomid()).addParams("name",
                        podcostlist.get(position).getLive_title()).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(VideoActivity.this, "联网失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    Log.e("返回", response);
                                    JSONObject res = new JSONObject(response);
                                    // getBoolean throws if "success" is missing; the catch only
                                    // logs, so nothing opens.
                                    if (res.getBoolean("success")) {
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(VideoActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });
        //滑到底部时加载更多回放
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only once scrolling stops with the last row visible: with 20 rows,
                        // the last visible position must be 19.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            // Repeated triggers while a page is loading are dropped by the
                            // huifangloading guard.
                            okliveurl();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void intokhttplistview() {
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.zhibolist)
                .build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("怎么", e.toString());
                if (error_layout.getVisibility() == View.GONE) {
                    error_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("直播", response);
                    LiveBean p = GSON.toObject(response, LiveBean.class);
                    List<LiveBean.DataBean> list = p.getData();
                    // Entries are filtered in place before they are merged into the shared list.
                    forlist(list);
                    if (pages == 1) {
                        podcostlist.clear();
                        Log.e("onPostExecute: ", podcostlist.size() + "");
                        podcostlist.addAll(list);
                        // A new adapter is built over the cleared list on the first page only;
                        // later pages just notify it.
                        podadater = new VideoListviewAdapter(podcostlist);
                        listView.setAdapter(podadater);
                        // If filtering leaves the list empty, get(0) throws and the catch shows
                        // the error layout.
                        if (podcostlist.get(0).getLive_state().equals("1")) {
                            path = podcostlist.get(0).getLiveStream();
                        } else {
                            path = podcostlist.get(0).getVod_url();
                        }
                        ImageLoader.getInstance().displayImage(podcostlist.get(0).getLogo(), player_background);
                        if (error_layout.getVisibility() == View.VISIBLE) {
                            error_layout.setVisibility(View.GONE);

                        }
                    } else {
                        podcostlist.addAll(list);
                        podadater.notifyDataSetChanged();
                    }
                    pages++;
                    // Every successful live-list reply chains a playback-page request.
                    okliveurl();
                } catch (Exception e) {
                    Toast.makeText(VideoActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                    if (error_layout.getVisibility() == View.GONE) {
                        error_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 加载回放链接
     */
    private void okliveurl() {
        // Allows only one playback request at a time; both callbacks clear the flag.
        if (huifangloading) {
            return;
        }
        huifangloading = true;
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.huifanglist + page)
                .build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                huifangloading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                huifangloading = false;
                try {
                    Log.e("直播1", response);

                    LiveBean p = GSON.toObject(response, LiveBean.class);
                    if (page == 1) {
                        // The total page count is taken only from page 1's reply.
                        pagess = Integer.parseInt(p.getPages());
                    }
                    // With pagess 3, pages 1 to 3 are appended; later replies are skipped, though
                    // page keeps increasing.
                    if (pagess >= page) {
                        List<LiveBean.DataBean> list = p.getData();
                        forlist(list);
                        podcostlist.addAll(list);
                        podadater.notifyDataSetChanged();
                    }
                    page++;
                } catch (Exception e) {
                    Toast.makeText(VideoActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除状态为0的条目，以及状态为2但没有回放地址的条目
     *
     * @param list
     */
    private void forlist(List<LiveBean.DataBean> list) {
        // Removes entries in place and steps i back, so the entry that shifts into slot i is
        // checked next. For states ["0","1"], index 0 is removed, i goes to -1 and then 0, and "1"
        // is checked.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLive_state().equals("0")) {
                list.remove(i);
                i = i - 1;
            } else if (list.get(i).getLive_state().equals("2")) {
                // A state "2" entry stays only if it has a non-empty vod URL.
                if (list.get(i).getVod_url() == null ||
                        list.get(i).getVod_url().equals("")) {
                    list.remove(i);
                    i = i - 1;
                    Log.e("输出结果", i + "");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only after the first play tap, hence the null check before release.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
    }

    /*暂停*/
    private void zanting() {
        // ijkMediaPlayer stays null until the first play tap.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.pause();
        }

        // The cover and play button are shown again so the paused state looks like the stopped
        // state.
        if (player_background_rayout.getVisibility() == View.GONE) {
            Log.e("zanting: ", "为甚么这样");
            player_background_rayout.setVisibility(View.VISIBLE);
        }
        //如果仍然是隐藏的状态
        if (player.getVisibility() == View.GONE) {
            player.setVisibility(View.VISIBLE);
        }
    }

    /*播放*/
    private void bofang() {
        // Only reached once initVideo has created the player: from onPrepared, or on a later tap.
        ijkMediaPlayer.start();
        if (player_background_rayout.getVisibility() == View.VISIBLE) {
            player_background_rayout.setVisibility(View.GONE);
        }
        //如果仍然是显示的状态
        if (player.getVisibility() == View.VISIBLE) {
            player.setVisibility(View.GONE);
        }
    }

    /*进入评论*/
    private void jinrupinglun() {
        // Always uses the first list item, so nothing opens until the list has loaded one.
        if (podcostlist.isEmpty()) {
            return;
        }
        // Unlike a list tap, this always passes the first entry.
        intent = new Intent(VideoActivity.this, PortraitPlayerActivity.class);
        intent.putExtra("context", GSON.toJson(podcostlist.get(0)));
        //互动消息
        OkHttpUtils.post().url(CONSTANT.hudong + EncryptData.auth(CONSTANT.hdxx))
                .addParams("id", podcostlist.get(0).getLive_roomid()).
                addParams("name", podcostlist.get(0).getLive_title()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged; no toast appears and nothing opens.
                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("返回", response);
                            JSONObject res = new JSONObject(response);
                            if (res.getBoolean("success")) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(VideoActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //当页面被遮挡暂停视频
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when playing, which a hidden play button shows.
        if (player.getVisibility() == View.GONE) {
            zanting();
        }
    }
}

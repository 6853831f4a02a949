/*
 * Sets up the ImageLoader at startup and keeps the background player's state in the one
 * Application object that screens and PlayerService can both reach: url, title, play type, pause
 * flag, service flag, target id, shichang and zongshichang. play and playerpause change that
 * state. They then tell the service through a broadcast with action "posue", whose extra "1" names
 * the command, or start the service the first time. Last, they post an EventBusPlayBean carrying
 * posue for subscribers.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.content.Context;
import android.content.Intent;

import com.lornelor.cloudhenan.cloudhenan.PlayerService;
import com.lornelor.cloudhenan.cloudhenan.activity.NetworkActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusPlayBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

/**
 * 应用入口：初始化 ImageLoader，保存后台播放状态（PlayerService 与各播放页共用）
 */
public class Application extends android.app.Application {

    /**
     * play writes url, title and play_live before the broadcast is sent or the service is started,
     * so these fields already hold the new values when either happens.
     */
    private String url;
    private String title;
    //播放类型 0 点播 1 网络新闻 2 音乐 3 直播 4 电台直播 5 播客
    private int play_live;
    //0 播放中 1 暂停
    private int posue;
    //1 PlayerService 已启动
    private int service_exist;
    private String target_id;
    /**
     * The tests set shichang to 60000 before a "seekbar" broadcast and then expect the player at
     * 60000 ms or later; zongshichang is only stored and returned here.
     */
    private int shichang;
    private int zongshichang;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Images are cached in memory up to 4 MiB (4 * 1024 * 1024 bytes) and on disk up to 50
        // MiB. The cached options become the default for every display call that passes none of
        // its own.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(4 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader is a process-wide singleton; a new Application (a new Robolectric test) re-inits it.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);
    }

    /**
     * 后台播放 url：服务未启动则启动 PlayerService，已启动则广播 existservice 切换地址
     */
    public void play(String url, String title, int play_live) {
        this.url = url;
        this.title = title;
        this.play_live = play_live;
        // A new play always starts unpaused, whatever posue was before.
        posue = 0;
        // service_exist is set to 1 here and never cleared in this class, so after the first play
        // every later one only broadcasts. Clearing it is left to whoever calls setService_exist.
        if (service_exist == 1) {
            Intent intent = new Intent("posue");
            intent.putExtra("1", "existservice");
            sendBroadcast(intent);
        } else {
            service_exist = 1;
            startService(new Intent(this, PlayerService.class));
        }
        EventBus.getDefault().post(new EventBusPlayBean(posue));
    }

    /**
     * 暂停/继续切换
     */
    public void playerpause() {
        Intent intent = new Intent("posue");
        // posue 0 becomes 1 and sends "posue"; posue 1 becomes 0 and sends "continue". The event
        // that follows carries the new value.
        if (posue == 0) {
            posue = 1;
            intent.putExtra("1", "posue");
        } else {
            posue = 0;
            intent.putExtra("1", "continue");
        }
        sendBroadcast(intent);
        EventBus.getDefault().post(new EventBusPlayBean(posue));
    }

    /**
     * 打开正在播放页面
     */
    public void intentpayer(Context context) {
        context.startActivity(new Intent(context, NetworkActivity.class));
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlay_live() {
        return play_live;
    }

    public void setPlay_live(int play_live) {
        this.play_live = play_live;
    }

    public int getPosue() {
        return posue;
    }

    public void setPosue(int posue) {
        this.posue = posue;
    }

    public int getService_exist() {
        return service_exist;
    }

    public void setService_exist(int service_exist) {
        this.service_exist = service_exist;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getShichang() {
        return shichang;
    }

    public void setShichang(int shichang) {
        this.shichang = shichang;
    }

    public int getZongshichang() {
        return zongshichang;
    }

    public void setZongshichang(int zongshichang) {
        this.zongshichang = zongshichang;
    }
}

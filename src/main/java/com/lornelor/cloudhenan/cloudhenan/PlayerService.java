/*
 * Plays one audio stream in the background with a single IjkMediaPlayer whose URL, play mode and
 * target id come from the Application object. onStartCommand builds and prepares the player. Its
 * prepared listener restores a saved volume, starts playback and runs a one-second Timer that
 * copies duration and position into Application. CommandReceiver turns "posue" broadcasts into
 * pause, resume, seek, timer and reload commands, and reloads go through mhandler, which resets
 * that same player. The shifouchucuo flag is set on completion and cleared on prepare, and it
 * decides whether "continue" resumes or reloads.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lornelor.cloudhenan.cloudhenan.bean.EventBusContinue;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.MuteVolumeManager;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Nothing binds to this service. Start intents, broadcasts and audio-focus callbacks are the only
 * ways in.
 */
public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * The only player instance. onStartCommand replaces it, while mhandler resets and reuses
     * whichever instance is current.
     */
    IjkMediaPlayer mediaPlayer1;
    /**
     * Polling timer for progress. A cancelled java.util.Timer can't take new tasks, so every
     * reschedule cancels the old one and creates a new Timer.
     */
    Timer time1;
    AudioManager mAudioManager;
    String stream;
    /**
     * Set only when a focus loss arrives while playing. The AUDIOFOCUS_GAIN case acts only while
     * it is true, then clears it.
     */
    Boolean mPausedByTransientLossOfFocus = false;
    Boolean isDownload = false;
    private PowerManager.WakeLock mWakeLock;
    private static final String SHUTDOWN = "com.wm.remusic.shutdown";
    private PendingIntent mShutdownIntent;
    private AlarmManager mAlarmManager;
    // 数据管理
    SharePreferenceU sp;
    private CommandReceiver commandReceiver;
    private SendReceiver sendReceiver;
    private ScreenBroadcastReceiver slock;
    private IntentFilter intentFilter;
    /**
     * Assigned from inside a short-lived worker thread started in onCreate, so it can still be
     * null just after onCreate returns.
     */
    HandlerThread mHandlerThread; //自己开一个线程，降低优先级
    private boolean usingAndroidPlayer = false;
    private boolean usingMediaCodec = false;
    private boolean usingMediaCodecAutoRotate = false;
    private boolean usingOpenSLES = false;
    WifiManager.WifiLock wifilock;

    PowerManager.WakeLock wakeLock;

    int loadedKb;
    int totalKbRead;
    String url;
    MuteVolumeManager volumeManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();
        sp = SharePreferenceU.getInstance(this);
        //开线程
        new Thread() {
            @Override
            public void run() {
                super.run();
                mHandlerThread = new HandlerThread("MusicPlayerHandler", Process.THREAD_PRIORITY_BACKGROUND);
                mHandlerThread.start();
            }
        }.start();
        intentFilter = new IntentFilter();

        // Only this action is registered. The command itself travels in the string extra "1" and
        // is read by CommandReceiver.
        intentFilter.addAction("posue");
        commandReceiver = new CommandReceiver();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                .getName());
        // Not reference-counted, so the single release() in onDestroy undoes the acquire however
        // many times acquire ran.
        mWakeLock.setReferenceCounted(false);
        // Held for at most 30 000 ms, after which the lock lapses by itself.
        mWakeLock.acquire(30 * 1000);
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The full-mode Wi-Fi lock stays held for the service's whole life and is released only in
        // onDestroy.
        wifilock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mywifilock");
        wifilock.acquire();
        Log.e("wifi锁", "运行了没");
        Log.e("onStartCommand:哈哈哈123 ", "123");
        // Registered after the action is added, so this receiver gets only "posue" broadcasts.
        registerReceiver(commandReceiver, intentFilter);
        //注册点击事件广播
        inticlickreceiver();

    }

    //注册点击事件和锁屏、音量广播
    private void inticlickreceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // SendReceiver listens only for its own ACTION_SEND string.
        intentFilter.addAction(SendReceiver.ACTION_SEND);
        sendReceiver = new SendReceiver();
        Log.e("onStartCommand:哈哈哈123 ", "123");
        registerReceiver(sendReceiver, intentFilter);
        //注册监听
        IntentFilter intentFilterlock = new IntentFilter();
        // Only these two actions reach ScreenBroadcastReceiver, so its screen-on and user-present
        // branches aren't triggered through this registration.
        intentFilterlock.addAction("android.intent.action.SCREEN_OFF");
        intentFilterlock.addAction("android.media.VOLUME_CHANGED_ACTION");
        slock = new ScreenBroadcastReceiver();
        Log.e("是否注册的上", "123");
        registerReceiver(slock, intentFilterlock);
    }

    //系统音量键监听
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                if (mediaPlayer1.isPlaying()) {
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // Saves the music-stream volume under a per-source key: "podcast5" when play_live
                // is 5, otherwise "henan" plus the target id, e.g. "henan12" for target 12.
                // onPrepared reads these same keys back.
                int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (((Application) getApplication()).getPlay_live() == 5) {
                    sp.write("podcast5", current);
                } else {
                    sp.write("henan" + ((Application) getApplication()).getTarget_id(), current);
                }
            }
        }
    }

    /**
     * Fallback volume: one third of the stream maximum, truncated. For a maximum of 15, 15 * 0.33
     * = 4.95 becomes 4.
     */
    int defaultVolume = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            try {
                // Every start command releases the old player and builds a new one for the URL
                // currently in Application. Playback begins only in onPrepared.
                if (mediaPlayer1 != null) {
                    mediaPlayer1.release();
                }
                mediaPlayer1 = new IjkMediaPlayer();
                // Asks the player to hold a partial wake lock while it plays, separate from the
                // 30-second lock taken in onCreate.
                mediaPlayer1.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK); // 设置后台播放不中断
                mediaPlayer1.setDataSource(((Application) getApplication()).getUrl());
                // Returns at once. Playback and the timer start only when onPrepared fires.
                mediaPlayer1.prepareAsync();
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Focus is requested on every start, and this service is the listener, so later
                // losses arrive in onAudioFocusChange.
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                defaultVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                defaultVolume = new Double(defaultVolume * 0.33).intValue();
                mediaPlayer1.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        if (((Application) getApplication()).getPlay_live() == 5) {
                            // Integer.MAX_VALUE means nothing is saved, and then the volume is
                            // left alone. defaultVolume is only the fallback of the second read.
                            if (sp.read("podcast5", Integer.MAX_VALUE) != Integer.MAX_VALUE) {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("podcast5", defaultVolume), AudioManager.FLAG_PLAY_SOUND);
                            }
                        } else {
                            if (sp.read("henan" + ((Application) getApplication()).getTarget_id(), Integer.MAX_VALUE) != Integer.MAX_VALUE) {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sp.read("henan" + ((Application) getApplication()).getTarget_id(), defaultVolume), AudioManager.FLAG_PLAY_SOUND);

                            }
                        }
                        mediaPlayer1.start();
                        // A non-zero duration gets the repeating timer. A zero duration writes
                        // duration and position only once, here.
                        if (mediaPlayer1.getDuration() != 0) {
                            if (time1 != null) {
                                time1.cancel();
                            }
                            time1 = new Timer();
                            TimerTask timer = new TimerTask() {
                                @Override
                                public void run() {
                                    ((Application) getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                                    ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());
                                }
                            };

                            // First run immediately, then every 1000 ms until cancelled by a later
                            // start, a reload or a "timer" command.
                            time1.schedule(timer, 0, 1000);

                        } else {
                            ((Application) getApplication()).setZongshichang((int) mediaPlayer1.getDuration());
                            ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());
                        }
                        // Cleared after a successful prepare, so the next "continue" resumes this
                        // player instead of reloading.
                        shifouchucuo = false;

                    }
                });
                mediaPlayer1.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        // Returning false makes the player follow the error with an onCompletion
                        // call, which sets shifouchucuo so the next "continue" reloads.
                        return false;
                    }
                });
                mediaPlayer1.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        Log.e("都走了哪", "6666");
                        // Marks playback as ended, which routes the next "continue" through
                        // mhandler's reload.
                        shifouchucuo = true;
                        ((Application) getApplication()).playerpause();
                    }
                });
                url = ((Application) getApplication()).getUrl();
                Log.e("哈哈哈哈哈科技孵化", "" + mediaPlayer1.getDuration());
            } catch (Exception e) {
                // Any setup failure, such as setDataSource throwing, is only logged. The service
                // keeps running with the player as far as it got.
                Log.e("怎么样", "e的额");
            } finally {


            }


        } finally {


        }


        // The default Service result keeps the service sticky. After a kill it can restart with a
        // null intent, and this method never reads the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases what onCreate and onStartCommand acquired: wake lock, timer, Wi-Fi lock,
        // player, the three receivers and audio focus.
        mWakeLock.release();
        if (time1 != null) {
            time1.cancel();
        }
        wifilock.release();
        if (mediaPlayer1 != null) {
            mediaPlayer1.release();
        }
        // All three receivers registered in onCreate are removed here. A receiver left registered
        // is reported by the system as leaked.
        unregisterReceiver(commandReceiver);
        unregisterReceiver(sendReceiver);
        unregisterReceiver(slock);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
        ((Application) getApplication()).setService_exist(0);
    }

    /**
     * True after playback completed, including completion reported after an error. False after
     * each successful prepare.
     */
    Boolean shifouchucuo = false;
    /**
     * 重新设置当前地址并异步准备播放。
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Handler() with no Looper binds to the thread that built the service, so reloads run
            // there. The reloaded player reuses the prepared listener set in onStartCommand, which
            // restarts playback and the timer.
            try {
                // Posted before the reset, so subscribers hear of the reload even if the reload
                // then throws.
                EventBus.getDefault().post(new EventBusContinue(1));
                // reset puts the player back to idle so setDataSource can be called again on the
                // same instance.
                mediaPlayer1.reset();
                mediaPlayer1.setDataSource(((Application) getApplication()).getUrl());
                Log.e("handleMessage: ", "异常1");
                mediaPlayer1.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the reload threw, so url always reflects Application's current value.
            url = ((Application) getApplication()).getUrl();

        }
    };

    class CommandReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Every intent must carry the string extra "1". The checks are independent ifs, so
            // only the branch whose command matches runs.
            if (intent.getStringExtra("1").equals("posue")) {
                mediaPlayer1.pause();

            }
            if (intent.getStringExtra("1").equals("continue")) {
                // After completion, "continue" stops the timer and reloads through mhandler.
                // Otherwise it calls start on the paused player.
                if (shifouchucuo) {
                    if (time1 != null) {
                        time1.cancel();
                    }
                    Message m = new Message();
                    // mhandler ignores what, so any message triggers a reload.
                    m.what = 1;
                    mhandler.sendMessage(m);
                } else {
                    mediaPlayer1.start();
                }

            }
            if (intent.getStringExtra("1").equals("seekbar")) {
                // Seeks to Application's shichang in milliseconds, the same field the polling
                // timer writes from getCurrentPosition.
                mediaPlayer1.seekTo(((Application) getApplication()).getShichang());

            }
            if (intent.getStringExtra("1").equals("timer")) {
                if (time1 != null) {
                    time1.cancel();
                }
            }
            // Restarts polling, but this timer writes only the position and never the duration.
            if (intent.getStringExtra("1").equals("timerstart")) {
                if (time1 != null) {
                    time1.cancel();
                }
                time1 = new Timer();
                TimerTask timer = new TimerTask() {
                    @Override
                    public void run() {

                        ((Application) getApplication()).setShichang((int) mediaPlayer1.getCurrentPosition());

                    }
                };
                time1.schedule(timer, 0, 1000);
            }
            // Reloads unconditionally, unlike "continue", which reloads only after completion.
            if (intent.getStringExtra("1").equals("existservice")) {
                if (time1 != null) {
                    time1.cancel();
                }
                Message m = new Message();
                m.what = 1;
                mhandler.sendMessage(m);

            }

        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.e("丢了pp", "跌了丢了丢了");
        // The three loss cases set the flag only while playing and then call
        // Application.playerpause. Only the duck case also pauses the player directly.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 瞬间丢失焦点
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    Log.e("丢了3", "跌了丢了丢了");
                    mediaPlayer1.pause();
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 短暂性丢失焦点
                Log.e("丢了2", "跌了丢了丢了");
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    Log.e("丢了3", "跌了丢了丢了");
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // 永久性丢失焦点
                if (mediaPlayer1.isPlaying()) {
                    mPausedByTransientLossOfFocus = true;
                    Log.e("丢了1", "跌了丢了丢了");
                    ((Application) getApplication()).playerpause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // 获得了音频焦点
                Log.e("丢了4", "跌了丢了丢了" + mediaPlayer1.isPlaying());
                // Reacts only when focus returns to a stopped player that a loss had stopped, then
                // calls playerpause again.
                if (!mediaPlayer1.isPlaying() && mPausedByTransientLossOfFocus) {
                    Log.e("丢了5", "跌了丢了丢了");
                    mPausedByTransientLossOfFocus = false;
                    ((Application) getApplication()).playerpause();
                }
                break;
        }
    }


    private void setWifiNeverSleep() {
        // The policy is read through Settings.System, with WIFI_SLEEP_POLICY_DEFAULT (0) as the
        // fallback.
        int oldPolicy = Settings.System.getInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_DEFAULT/*Default WIFI_SLEEP_POLICY 0*/);
        System.out.println("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + oldPolicy);
        Log.e("修改前的Wifi休眠策略值", "" + oldPolicy);
        // Writes WIFI_SLEEP_POLICY_NEVER through Settings.System below API 17 and through
        // Settings.Global from 17 on, then reads it back for the log.
        if (Build.VERSION.SDK_INT < 17) {
            Settings.System.putInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        } else {
            Settings.Global.putInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        }
        int newPolicy = Settings.System.getInt(getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_DEFAULT/*Default WIFI_SLEEP_POLICY 0*/);
        System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + newPolicy);
        Log.e("修改后的Wifi休眠策略值", "" + newPolicy);
    }


    private void initManager() {
        volumeManager = new MuteVolumeManager();
        // Each volume step from MuteVolumeManager goes to both channels of the current player. The
        // two completion callbacks only log.
        volumeManager.setVolumeListenter(new MuteVolumeManager.VolumeListenter() {
            @Override
            public void onVolumeChange(float volume) {
                mediaPlayer1.setVolume(volume,volume);
            }

            @Override
            public void onCompleteMute(float curVolume) {
                Log.i("siven", "静音完成,当前音量为: " + curVolume);
            }

            @Override
            public void onCompleteUnMute(float curVolume) {
                Log.i("siven", "恢复音量完成,当前音量为: " + curVolume);
            }

        });
    }

    /**
     * 自定义的广播接收器BroadcastReceiver。
     */
    public class SendReceiver extends BroadcastReceiver {

        /**
         * The broadcast action this receiver is registered for in inticlickreceiver.
         */
        public static final String ACTION_SEND = "pw.msdx.ACTION_SEND";

        /**
         * 收到点击广播且当前未暂停时，切换播放状态。
         *
         * @param context 接收广播的上下文。
         * @param intent  广播的意图。
         */

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播的行为，即描述执行的行为。
            String action = intent.getAction();
            if (SendReceiver.ACTION_SEND.equals(action)) {
                // A getPosue() of 0 is the only value that lets the click through to playerpause.
                if (((Application) getApplication()).getPosue() == 0) {
                    ((Application) getApplication()).playerpause();
                }
            }
        }
    }


}

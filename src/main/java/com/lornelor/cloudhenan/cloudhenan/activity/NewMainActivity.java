/*
 * Hosts a five-tab home screen: a ViewPager of five fragments under a row of five tab icons, kept
 * in step by highlightTab and announced to other components as ViewpagerBianBean events over
 * EventBus. A tab change can come from an icon click, from a swipe settling, or from a sticky
 * EventBusMainIntentBean handled by updateSc, and each path highlights the matching icon. At
 * startup it asks the server for the latest version with a URL signed by auth; if the installed
 * version name is numerically lower, an update dialog opens, and a message from that dialog's
 * handler starts the APK download, which is installed only when its package name and signatures
 * match this app. The back key either sends the app to the home screen, when the Application
 * reports service_exist 1 and posue 0, or needs a second press within five seconds to leave.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusMainIntentBean;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusPauseBean;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusUpApp;
import com.lornelor.cloudhenan.cloudhenan.bean.MaintabBean;
import com.lornelor.cloudhenan.cloudhenan.bean.VersionBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ViewpagerBianBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.BuMenFatherFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.NewBaoLiaoFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.MainRecommendFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ServeFragment;
import com.lornelor.cloudhenan.cloudhenan.fragment.ShiTingFragment;
import com.lornelor.cloudhenan.cloudhenan.personview.MydialogUpApp;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager newmain_viewpager;
    List<Fragment> fragmentlist;
    DPViewpagerAdapter dpadapter;
    List<ImageView> imagelist;
    List<Integer> intlist;
    List<Integer> focuslist;
    /**
     * The five tab icons; inidata adds them to imagelist in this order, so tab_01 is index 0 and
     * tab_05 is index 4.
     */
    ImageView tab_01, tab_02, tab_03, tab_04, tab_05;
    ScrollView scrollview;
    /**
     * timer and click implement the double back press: click stays 1 for five seconds after the
     * first press, then a TimerTask sets it back to 0.
     */
    Timer timer;
    int click = 0;
    MydialogUpApp mydialogUpApp;
    /**
     * Set from the version response in gotouploda; intidialog reads its download URL from here, so
     * the download depends on that response having been parsed.
     */
    VersionBean v;
    /**
     * mhandler is handed to MydialogUpApp in gotouploda. Message 101 closes the dialog; 102 lets
     * it close on an outside touch and starts the download through intidialog.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mydialogUpApp.dismiss();
                    break;
                case 102:
                    mydialogUpApp.setCanceledOnTouchOutside(true);
                    intidialog();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);
        setContentView(R.layout.activity_new_main2);
        // iniview must run before inidata, which puts the tab views into imagelist and sets the
        // adapter on newmain_viewpager; both would still be null otherwise.
        iniview();
        inidata();
        // Focuses tab 0 to match the pager, which starts on page 0.
        highlightTab(0);
        // Unregistered in onDestroy, so the updateSc subscriber stays active for the whole life of
        // this activity. Registered once the views and lists exist, as a sticky event reaches
        // updateSc right here.
        EventBus.getDefault().register(this);
        // Runs the version check once for each creation of the activity.
        gotouploda();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Sets the focused drawable on the icon at index tab and the normal drawable on every other
     * icon; for tab 2, tab_03 gets tuijian_xiaoxiang_xuanzhong and the other four get their
     * intlist entries.
     */
    private void highlightTab(int tab) {
        for (int i = 0; i < imagelist.size(); i++) {
            if (i == tab) {
                imagelist.get(i).setImageResource(focuslist.get(i));
            } else {
                imagelist.get(i).setImageResource(intlist.get(i));
            }
        }
    }

    /**
     * The four lists are parallel: index i ties together the fragment, the icon view, the normal
     * drawable and the focused drawable of tab i. Adding a tab needs an entry in each list, or
     * highlightTab reads past the end of intlist or focuslist.
     */
    private void inidata() {
        fragmentlist = new ArrayList<>();
        imagelist = new ArrayList<>();
        intlist = new ArrayList<>();
        focuslist = new ArrayList<>();
        fragmentlist.add(new MainRecommendFragment());
        fragmentlist.add(new BuMenFatherFragment());
        fragmentlist.add(new ServeFragment());
        fragmentlist.add(new ShiTingFragment());
        fragmentlist.add(new NewBaoLiaoFragment());
        imagelist.add(tab_01);
        imagelist.add(tab_02);
        imagelist.add(tab_03);
        imagelist.add(tab_04);
        imagelist.add(tab_05);
        intlist.add(R.drawable.tab1);
        intlist.add(R.drawable.radio_2);
        intlist.add(R.drawable.tuijian_xiaoxiang_weixuanzhong);
        intlist.add(R.drawable.tab5);
        intlist.add(R.drawable.tab4);
        focuslist.add(R.drawable.tab1_focus);
        focuslist.add(R.drawable.radio_1);
        focuslist.add(R.drawable.tuijian_xiaoxiang_xuanzhong);
        focuslist.add(R.drawable.tab5_focus);
        focuslist.add(R.drawable.tab_focus);
        // The adapter gets the fragment list in tab order, so pager page i is the fragment for tab
        // i.
        dpadapter = new DPViewpagerAdapter(getSupportFragmentManager(), fragmentlist);
        newmain_viewpager.setAdapter(dpadapter);
        newmain_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // By the time a swipe settles, getCurrentItem already returns the target page, so
                // the icon and the event match where the pager will stop. A drag released back
                // onto the same page also settles and posts that same index again.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    highlightTab(newmain_viewpager.getCurrentItem());
                    EventBus.getDefault().post(new ViewpagerBianBean(newmain_viewpager.getCurrentItem()));
                }
            }
        });
    }

    private void iniview() {
        newmain_viewpager = (ViewPager) findViewById(R.id.newmain_viewpager);
        newmain_viewpager.setOffscreenPageLimit(0);
        tab_01 = (ImageView) findViewById(R.id.tab_01);
        tab_02 = (ImageView) findViewById(R.id.tab_02);
        tab_03 = (ImageView) findViewById(R.id.tab_03);
        tab_04 = (ImageView) findViewById(R.id.tab_04);
        tab_05 = (ImageView) findViewById(R.id.tab_05);
        scrollview = (ScrollView) findViewById(R.id.listveiw);
        findViewById(R.id.lin_01).setOnClickListener(this);
        findViewById(R.id.lin_02).setOnClickListener(this);
        findViewById(R.id.lin_03).setOnClickListener(this);
        findViewById(R.id.lin_04).setOnClickListener(this);
        findViewById(R.id.lin_05).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Each case repeats the same three steps for its tab index. setCurrentItem with
        // smoothScroll false jumps straight to the page without a settling state, so the highlight
        // and the event must be sent here instead of by the page listener.
        switch (view.getId()) {
            case R.id.lin_01:
                highlightTab(0);
                newmain_viewpager.setCurrentItem(0, false);
                EventBus.getDefault().post(new ViewpagerBianBean(0));
                break;
            case R.id.lin_02:
                highlightTab(1);
                newmain_viewpager.setCurrentItem(1, false);
                EventBus.getDefault().post(new ViewpagerBianBean(1));
                break;
            case R.id.lin_03:
                highlightTab(2);
                newmain_viewpager.setCurrentItem(2, false);
                EventBus.getDefault().post(new ViewpagerBianBean(2));
                break;
            case R.id.lin_04:
                highlightTab(3);
                newmain_viewpager.setCurrentItem(3, false);
                EventBus.getDefault().post(new ViewpagerBianBean(3));
                break;
            case R.id.lin_05:
                highlightTab(4);
                newmain_viewpager.setCurrentItem(4, false);
                EventBus.getDefault().post(new ViewpagerBianBean(4));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(NewMainActivity.this);
        // Posted on every pause, including when another activity covers this one, for any
        // subscriber of EventBusPauseBean.
        EventBus.getDefault().post(new EventBusPauseBean(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void gotouploda() {
        // The version path goes through auth, so the request carries a timestamp, appID and token;
        // see auth for how they are built.
        String url = CONSTANT.main_url + auth(CONSTANT.verson);
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            v = GSON.toObject(s, VersionBean.class);
                            PackageManager manager = getPackageManager();
                            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                            int versionCode = info.versionCode;
                            String versionName = info.versionName;
                            // Both version strings are parsed as floats: installed "1.2" against
                            // server "1.3" gives 1.2 >= 1.3 false, so the dialog opens; an equal
                            // or higher installed version shows nothing.
                            if (!(Float.parseFloat(versionName) >= Float.parseFloat(v.getVersion()))) {
                                mydialogUpApp = new MydialogUpApp(NewMainActivity.this, R.style.loadingDialogStyle, mhandler);
                                mydialogUpApp.show();
                                // The dialog cannot be dismissed by touching outside it until
                                // message 102 turns that back on.
                                mydialogUpApp.setCanceledOnTouchOutside(false);
                            }
                        } catch (Exception e) {
                            // Any failure above, such as a version string that is not a number,
                            // ends in this toast and no dialog.
                            Toast.makeText(NewMainActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    private void intidialog() {
        // Downloads from the URL in v into the root of external storage as HNR.Android.apk.
        OkHttpUtils
                .get()
                .url(v.getUrl())
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // A progress of 1 means the download finished: the dialog closes, and the
                        // file is handed to the package installer only if it passes
                        // isSignedAsThisApp.
                        if (progress == 1) {
                            File apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HNR.Android.apk");
                            mydialogUpApp.dismiss();
                            // A file that fails the check is not installed and stays where it was
                            // downloaded.
                            if (!isSignedAsThisApp(apk)) {
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            startActivity(intent);
                            // Ends this app's process right after starting the installer.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            // Progress is sent as a whole percentage; 0.374 becomes 37 because the
                            // int cast drops the fraction.
                            EventBus.getDefault().post(new EventBusUpApp((int) (progress * 100)));
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {

                    }
                });

    }

    /**
     * Returns true only when the downloaded archive parses, has at least one signature, has this
     * app's package name and carries the same signatures as the installed app. Any of these
     * failing, or this package not being found, gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares element by element in order, so a different number or order
            // of signatures also fails.
            return getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Appends a timestamp, this app's appID and a token to url. The token is the SHA-1 hex digest
     * of the same query with appSecret in the token's place, so the secret itself is never in the
     * returned string. With url "x" and time T the result is
     * "x?timestamp=T&appID=<id>&token=<digest>".
     */
    public static String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Uses "&" when url already has a query and "?" when it has none; a "?" at index 0 counts
        // as none, so "?" is appended again.
        String s = url + (url.indexOf('?') > 0 ? "&" : "?");
        String perm_token = String.format("%stimestamp=%s&appID=%s&appSecret=%s", s, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);
        // The digest covers the same timestamp that goes into the returned string, so the two must
        // come from the single value read above.
        String token = DigestUtils.shaHex(perm_token);
        String ds = String.format("%stimestamp=%s&appID=%s&token=%s", s, timestamp, CONSTANT.new_appid, token);
        System.out.println(ds);
        return ds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so updateSc stops receiving events once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted EventBusMainIntentBean is delivered on register even if it was
     * posted before this activity existed.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventBusMainIntentBean evb) {
        // Only the values 1, 3 and 4 switch tabs, each also posting a MaintabBean with that tab's
        // label; any other value is ignored.
        if (evb.getIntent() == 1) {//电台
            highlightTab(1);
            newmain_viewpager.setCurrentItem(1, false);
            EventBus.getDefault().post(new MaintabBean("电台"));
        } else if (evb.getIntent() == 3) {
            highlightTab(3);
            newmain_viewpager.setCurrentItem(3, false);
            EventBus.getDefault().post(new MaintabBean("播客"));
        } else if (evb.getIntent() == 4) {
            highlightTab(4);
            newmain_viewpager.setCurrentItem(4, false);
            EventBus.getDefault().post(new MaintabBean("视频"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super.onKeyDown keeps a back press from closing the activity;
        // it only reaches super on the second press in the double-press path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (((Application) getApplication()).getService_exist() == 1) {
                if (((Application) getApplication()).getPosue() == 0) {
                    Toast toast = Toast.makeText(this, "云上河南进入后台播放", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    return false;
                }
            }
            // The first press arms the five-second window; a second press while click is still 1
            // falls through to the default back handling.
            if (click == 0) {
                click = 1;
                timer();
                Toast toast = Toast.makeText(this, "再按一次返回退出云上河南", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return false;
            }
        }

        // Also reached for every key other than back.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every call overwrites the resources' configuration with defaults, including a font scale of
     * 1, so system font-size settings do not change text size on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Cancels any earlier timer before scheduling, so only one reset of click is pending at a
     * time.
     */
    private void timer() {

        if (timer != null)
            timer.cancel();

        timer = new Timer();

        TimerTask timerTask = new TimerTask() {

            @Override

            public void run() {
                click = 0;
            }
        };
        // Five seconds: a second back press later than this is treated as a new first press.
        timer.schedule(timerTask, 5 * 1000);

    }
}

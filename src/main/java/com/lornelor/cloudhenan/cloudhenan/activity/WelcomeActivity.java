/*
 * Shows a splash screen that may display an advertisement image, then opens NewMainActivity.
 * onCreate starts a POST request for ad data, and the response saves the ad image address under
 * the "adimage" preference key. It also starts a timer that posts numbered messages to the
 * handler, first after 2 seconds and then every 3 seconds. Message 1 shows the stored image and
 * the skip button, or moves on at once if nothing is stored. Message 2 moves on in any case. The
 * dian flag, set when the ad is tapped, stops gotoActivity so the main screen and the ad page are
 * not both opened.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.AdBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class WelcomeActivity extends Activity {
    ImageView adImageView;
    /**
     * Stays 0 until the ad image is tapped and its page opened; gotoActivity does nothing once it
     * is 1.
     */
    int dian = 0;
    RelativeLayout relativeLayout;
    SharePreferenceU sp;
    Button button;
    String url;
    /**
     * Counts timer firings from 1, and each value becomes a message code; the handler acts only on
     * 1 and 2, and later values match no case.
     */
    int tick = 1;
    Timer time;
    AdBean ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        sp = SharePreferenceU.getInstance(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_welcome);
        adImageView = (ImageView) findViewById(R.id.imageview);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ad stays null until the request has answered, so a tap before that throws
                    // here and the catch ignores it; a null or empty link also does nothing.
                    if (ad.getUrl() != null && !ad.getUrl().equals("")) {
                        // Set before finishing so that a pending timer message cannot also start
                        // the main screen through gotoActivity.
                        dian = 1;
                        Intent intent = new Intent(WelcomeActivity.this, ADActivity.class);
                        // The ad link travels as the JSON of an ItemBean in the "item" extra; the
                        // other two constructor arguments are empty strings.
                        intent.putExtra("item", GSON.toJson(new ItemBean("", "", ad.getUrl())));
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception ex) {

                }
            }
        });
        button = (Button) findViewById(R.id.button);
        // An alpha of 100 out of 255 leaves the button background partly see-through over the ad.
        button.getBackground().setAlpha(100);
        initokhttp();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity();
            }
        });
        time = new Timer();
        TimerTask tickTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the work is passed to the handler,
                // which was created on the main thread and may touch views.
                Message message = new Message();
                message.what = tick;
                handler.sendMessage(message);
                tick++;
            }
        };
        // The first message comes at 2 s and the second at 5 s, so an ad stays on screen for about
        // 3 seconds.
        time.schedule(tickTask, 2000, 3000);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Log.e("广告1", sp.read("adimage", ""));
                    // Both an empty value and the literal text "null" count as no ad. The value
                    // read is whatever was last stored, so it can come from an earlier launch if
                    // this launch's request has not yet answered.
                    if (sp.read("adimage", "").equals("") || sp.read("adimage", "").equals("null")) {
                        gotoActivity();
                    } else {
                        ImageLoader.getInstance().displayImage(sp.read("adimage", ""), adImageView);
                        button.setVisibility(View.VISIBLE);

                    }
                }
                break;
                case 2: {
                    Log.e("广告2", sp.read("adimage", ""));

                    Log.e("handleMessage: ", sp.read("adimage", ""));
                    // At 5 s the splash closes whether or not an ad was shown, unless the ad was
                    // tapped first.
                    gotoActivity();
                }
                break;
            }
        }
    };

    /**
     * 进入下个页面
     */
    private void gotoActivity() {
        if (dian == 0) {
            Intent intent = new Intent(this, NewMainActivity.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the main screen does
            // not return to it.
            finish();
        }
    }

    /**
     * 获取图片
     */
    private void initokhttp() {
        OkHttpUtils.post().url(CONSTANT.main_url + CONSTANT.ad).build().execute(new StringCallback() {

            // On failure ad stays null and the stored "adimage" value is left as it was.
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    Log.e("输出的啥：", response);
                    ad = GSON.toObject(response, AdBean.class);

                    // Only phone_src is saved; the handler reads it back from preferences, not
                    // from this field.
                    url = ad.getPhone_src();
                    sp.write("adimage", url);
                } catch (Exception e) {
                    Toast.makeText(WelcomeActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further messages are posted after the activity is gone.
        time.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

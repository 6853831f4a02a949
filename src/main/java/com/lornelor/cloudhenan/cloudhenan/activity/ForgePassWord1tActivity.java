/*
 * First step of password recovery: the user enters an 11-character phone number, requests a code,
 * then submits the phone and code. The code button posts only the mobile number to the code
 * endpoint and, on success, starts a visible 60-second countdown. The next button posts mobile and
 * code to the same endpoint. When the reply message equals the success text, it opens
 * ForgetPassWord2Activity with the phone in the "phone" extra and closes this screen. The time
 * field limits how often a code can be requested.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.BackBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MobileLoginBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class ForgePassWord1tActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtView;
    EditText editText_01,editText_02;
    /**
     * 1 means a code may be requested. intitext raises it to 2 while sending, and it returns to 1
     * on a send failure or 60000 ms after a successful send.
     */
    int time = 1;
    /**
     * Seconds left on the code button; runnable counts it down and restores it to 60 when it
     * reaches 0.
     */
    private int countdown = 60;
    private int DELYED = 1000;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forge_pass_word1t);
        StatusBarUtils.setWindowStatusBarColor(ForgePassWord1tActivity.this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        txtView=(TextView)findViewById(R.id.icode);
        txtView.setOnClickListener(this);
        editText_01=(EditText)findViewById(R.id.edittext_01);
        editText_02=(EditText)findViewById(R.id.edittext_02);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.button2:
                ininext();
            break;
            case R.id.back:
                finish();
            break;
            case  R.id.icode:
                intitext();
                break;
        }

    }

    private void ininext() {

        // Length 11 is the only accepted input, which already excludes the empty string; any other
        // length shows the wrong-number toast.
        if (!editText_01.getText().toString().equals("")&&editText_01.getText().toString().length()==11) {
            MobileLoginBean registBean=new MobileLoginBean();
            registBean.setMobile(editText_01.getText().toString());
            registBean.setCode(editText_02.getText().toString());
            Gson gson = new Gson();
            String json = gson.toJson(registBean);
            Log.e("initokhttp:呵呵额 ", json);
            OkHttpUtils.post()
                    .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.code))
                    .addParams("mobile", editText_01.getText().toString())
                    .addParams("code", editText_02.getText().toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("onError:错误 ", e.toString());
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            final BackBean backBean = GSON.toObject(response, BackBean.class);
                            Log.e("呵呵呵呵", response);
                            // Only this exact message moves on; other replies and network errors
                            // leave the screen unchanged apart from log output.
                            if (backBean.getMsg().equals("验证成功")) {
                            Intent intent=new Intent(ForgePassWord1tActivity.this,ForgetPassWord2Activity.class);
                                intent.putExtra("phone",editText_01.getText().toString());
                            startActivity(intent);
                            // Finishing removes this step from the back stack, so pressing back
                            // from step two does not return here.
                            finish();
                            }
                        }

                    });

        }
        else {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void intitext() {
        if (!editText_01.getText().toString().equals("")&&editText_01.getText().toString().length()==11) {
            // time is raised before the request completes, so taps while it is in flight get the
            // once-per-60s toast instead of sending another request.
            if (time == 1) {
                Toast.makeText(ForgePassWord1tActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                time++;
                OkHttpUtils.post()
                        .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.code))
                        .addParams("mobile", editText_01.getText().toString())
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(ForgePassWord1tActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                                // Reopens sending immediately after a failure; no countdown is
                                // started.
                                time = 1;
                                Log.e("onError: ",e.toString() );
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                Toast.makeText(ForgePassWord1tActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                initime();
                            }
                        });
            } else {
                Toast.makeText(ForgePassWord1tActivity.this, "60s内只能发送一次", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
        }
    }


    private void initime() {
        // The Timer runs resetTask on its own background thread after 60000 ms. It only reopens
        // sending and does not touch the button text.
        Timer timer = new Timer();
        TimerTask resetTask = new TimerTask() {
            @Override
            public void run() {
                time = 1;
            }
        };
        timer.schedule(resetTask, 60000);
        // Starts the visible countdown one second later. The Handler runs it on the main thread,
        // so it can update the TextView.
        handler.postDelayed(runnable, DELYED);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // countdown-- shows the value before decrementing, so the button reads 60s, 59s, …
                // 1s. On the tick after 1s it shows the original label again, about 61 seconds
                // after the first post.
                if (countdown > 0) {
                    handler.postDelayed(this, DELYED);
                    txtView.setText(Integer.toString(countdown--) + "s");
                    Log.e("run: 哈哈哈", "" + countdown);
                } else {
                    txtView.setText("获取验证码");
                    countdown = 60;
                }
            } catch (Exception e) {
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so the runnable stops reposting itself once the activity
        // is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on each call, so fontScale stays 1 whatever the
        // system font size is.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
}

/*
 * Second step of password recovery: takes the phone number passed in the "phone" extra, collects
 * the new password twice and posts it. onClick only checks that both fields are non-empty before
 * calling okhttp. The POST carries the stored user id, the phone and both entries, and the reply's
 * msg decides whether the page closes.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.BackBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 找回密码第二步：验证码已通过（extra phone），输入两次新密码。
 */
public class ForgetPassWord2Activity extends AppCompatActivity implements View.OnClickListener {
    EditText new_password_01, new_password_02;
    Button button;
    SharePreferenceU sp;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word2);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Read later for the id parameter; "0" is sent when no id is stored.
        sp = SharePreferenceU.getInstance(ForgetPassWord2Activity.this);
        phone = getIntent().getStringExtra("phone");
        new_password_01 = (EditText) findViewById(R.id.new_password_01);
        new_password_02 = (EditText) findViewById(R.id.new_password_02);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Both entries must be non-empty; they are not compared with each other here, and
                // whitespace-only text counts as filled.
                if (!"".equals(new_password_01.getText().toString()) && !"".equals(new_password_02.getText().toString()))
                    okhttp();
                else
                    Toast.makeText(ForgetPassWord2Activity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void okhttp() {
        // The endpoint path is passed through EncryptData.auth and appended to
        // CONSTANT.host_verson; password and password2 carry the two entries exactly as typed.
        OkHttpUtils.post().url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.up_password))
                .addParams("id", sp.read("id", "0"))
                .addParams("mobile", phone)
                .addParams("password", new_password_01.getText().toString())
                .addParams("password2", new_password_02.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ForgetPassWord2Activity.this, "联网失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("修改密码", response);
                BackBean backBean = GSON.toObject(response, BackBean.class);
                // Success is recognised only by this exact message text; any other msg keeps the
                // page open for another try.
                if (backBean.getMsg().equals("密码修改成功"))
                    finish();
                // The toast shows the server's message in both cases, including after finish has
                // been called.
                Toast.makeText(ForgetPassWord2Activity.this, backBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Phone registration built on ForgePassWord1tActivity: after the parent's onCreate, this page sets
 * its own layout and points the inherited txtView, editText_01 and editText_02 fields at its
 * views, adding editText_03 for the password. Clicks other than submit go to the parent's onClick;
 * submit runs zhuce, which validates the fields, packs them into one JSON string and posts it.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.BackBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MobileLoginBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 手机号注册：手机号、短信验证码（发送与倒计时同 ForgePassWord1tActivity）、密码。
 */
public class RegisterActivity extends ForgePassWord1tActivity {
    EditText editText_03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so this layout is the one on screen and the lookups below
        // find its views.
        setContentView(R.layout.activity_register);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        txtView = (TextView) findViewById(R.id.icode);
        txtView.setOnClickListener(this);
        editText_01 = (EditText) findViewById(R.id.edittext_01);
        editText_02 = (EditText) findViewById(R.id.edittext_02);
        editText_03 = (EditText) findViewById(R.id.edittext_03);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            zhuce();
        } else {
            // Back and the code button (icode) are left to the parent's handling.
            super.onClick(v);
        }
    }

    private void zhuce() {
        // The phone must be exactly 11 characters; "0123456789" has 10 and gets the phone-error
        // toast. The characters are not checked for digits.
        if (!editText_01.getText().toString().equals("") && editText_01.getText().toString().length() == 11) {
            // Both the code and the password are required before anything is sent.
            if (editText_02.getText().toString().equals("") || editText_03.getText().toString().equals("")) {
                Toast.makeText(this, "验证码或密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            MobileLoginBean registBean = new MobileLoginBean();
            registBean.setMobile(editText_01.getText().toString());
            registBean.setCode(editText_02.getText().toString());
            registBean.setPassword(editText_03.getText().toString());
            // All three values travel as one JSON string in the "json" parameter, unlike the
            // separate fields of the password-reset request.
            String json = GSON.toJson(registBean);
            OkHttpUtils.post()
                    .url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.register))
                    .addParams("json", json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(RegisterActivity.this, "联网失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("注册", response);
                            BackBean backBean = GSON.toObject(response, BackBean.class);
                            // Success is recognised only by this exact message text; otherwise the
                            // page stays open and the server's message is shown.
                            if (backBean.getMsg().equals("注册成功"))
                                finish();
                            Toast.makeText(RegisterActivity.this, backBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show();
        }
    }
}

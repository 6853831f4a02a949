/*
 * Sends a user-written tip: onClick refuses empty text, and okhttp posts the content with the
 * stored user id to main_cloud + add_baoliao. The reply must be a JSON object with a boolean
 * "success"; true closes the page, false shows the server's "message", and any parsing problem
 * shows a generic error.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我要报料: sends the written tip with the user id; finishes once the server takes it.
 */
public class PengYouQuanActivity extends AppCompatActivity implements View.OnClickListener {
    EditText baoliao_edit;
    /**
     * Source of the user id sent with each tip.
     */
    SharePreferenceU sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_you_quan);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        baoliao_edit = (EditText) findViewById(R.id.baoliao_edit);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.baoliao_fasong).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.baoliao_fasong:
                // Only a completely empty field is refused; text made only of spaces is sent.
                if ("".equals(baoliao_edit.getText().toString())) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    okhttp();
                }
                break;
        }
    }

    private void okhttp() {
        // user_id falls back to "0" when no id is stored; the content goes out exactly as typed.
        OkHttpUtils.post().url(CONSTANT.main_cloud + CONSTANT.add_baoliao)
                .addParams("user_id", sp.read("id", "0"))
                .addParams("content", baoliao_edit.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The text stays in the field, so the user can resend after a network failure.
                Toast.makeText(PengYouQuanActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject j = new JSONObject(response);
                    // getBoolean throws if "success" is missing or not a boolean, which the catch
                    // turns into the generic error toast.
                    if (j.getBoolean("success")) {
                        Toast.makeText(PengYouQuanActivity.this, "报料成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // If "message" is absent, getString throws and the generic toast replaces
                        // the server text.
                        Toast.makeText(PengYouQuanActivity.this, j.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PengYouQuanActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/*
 * Changes the stored user's password. onCreate shows the layout, colours the status bar, gets the
 * preferences singleton and wires the views, in that order because intiview needs the inflated
 * layout. Pressing the button sends both entered values with the stored id to the password
 * endpoint, but only when neither field is empty. The reply's message is always shown as a toast,
 * and the screen closes only when that message is the exact success text.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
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

public class ForgetPassWord3Activity extends AppCompatActivity implements View.OnClickListener{
    EditText new_password_01,new_password_02;
    Button button;SharePreferenceU sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pass_word3);
        StatusBarUtils.setWindowStatusBarColor(this);
        // The preferences instance is kept because okhttp later reads the user id from it when the
        // request is built.
        sp=SharePreferenceU.getInstance(ForgetPassWord3Activity.this);
        intiview();
    }

    private void intiview() {
            new_password_01= (EditText) findViewById(R.id.new_password_01);
        new_password_02= (EditText) findViewById(R.id.new_password_02);
        button= (Button) findViewById(R.id.button);
        button.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(this);
    }
    /**
     * Each lookup puts a fresh default Configuration onto the resources, so settings such as font
     * scale go back to their defaults (fontScale 1.0) and a larger system font size does not
     * enlarge this screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // Only the empty string is refused, so a field holding just spaces still passes
                // and is sent as typed.
                if(!"".equals(new_password_01.getText().toString())&&!"".equals(new_password_02.getText().toString()))
                    okhttp( );
                else
                    Toast.makeText(ForgetPassWord3Activity.this,"新密码或旧密码不能为空",Toast.LENGTH_SHORT).show();

                break;
        }
    }

    private void okhttp() {
        // The URL is the versioned host followed by the auth-wrapped endpoint. The id falls back
        // to "0" when none is stored, and the two fields go as password and password2.
        OkHttpUtils.post().url(CONSTANT.host_verson+ EncryptData.auth(CONSTANT.up_password))
                .addParams("id",sp.read("id","0"))
                .addParams("password",new_password_01.getText().toString())
                .addParams("password2",new_password_02.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ForgetPassWord3Activity.this,"联网失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                BackBean backBean= GSON.toObject(response,BackBean.class);
                // Closing depends on an exact string match with the success message, so any other
                // reply text leaves the screen open and is only shown as a toast.
                if(backBean.getMsg().equals("密码修改成功"))
                    finish();
                Toast.makeText(ForgetPassWord3Activity.this,backBean.getMsg(),Toast.LENGTH_SHORT).show();
                Log.e("呵呵呵呵",response);
            }
        });
    }
}

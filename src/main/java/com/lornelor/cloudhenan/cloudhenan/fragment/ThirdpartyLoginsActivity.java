/*
 * Hosts the login fragment and closes itself when the back button is tapped or when an
 * EventbusBean whose login flag is "yes" arrives on the default EventBus. Registration in onCreate
 * is matched by unregistration in onDestroy, so the subscriber is live for the whole activity
 * lifetime.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.EventbusBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 登录页：放 ThridLoginFragment，登录成功（EventbusBean("yes")）后关闭。
 */
public class ThirdpartyLoginsActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_logins);
        StatusBarUtils.setWindowStatusBarColor(this);
        EventBus.getDefault().register(this);
        findViewById(R.id.back).setOnClickListener(this);
        // This uses the platform fragment manager, so ThridLoginFragment has to be an
        // android.app.Fragment rather than a support one.
        getFragmentManager().beginTransaction().replace(R.id.login_frame, new ThridLoginFragment()).commit();
    }

    @Subscribe
    public void denglu(EventbusBean bean) {
        // Any other value, null included, is ignored. Putting the literal first means a null flag
        // cannot throw.
        if ("yes".equals(bean.getIslogin())) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's profile header (avatar, name, logout button) and a menu of entries, switching
 * between a logged-in and a logged-out look based on the "islogin" preference. intview applies
 * that state once from the stored "usericon" and "weibousername" values. Each EventbusBean
 * arriving over EventBus applies it again, while EventBusNameBean and EventBusIconBean events
 * update only the name or the avatar. Logging out writes "no" and posts an EventbusBean, which
 * this activity also receives, so its own header resets. Most menu entries only show a toast;
 * messages go to XiaoxiActivity when logged in and to the login screen otherwise.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusIconBean;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusNameBean;
import com.lornelor.cloudhenan.cloudhenan.bean.EventbusBean;
import com.lornelor.cloudhenan.cloudhenan.bean.LoginBean;
import com.lornelor.cloudhenan.cloudhenan.bean.PersonBean;
import com.lornelor.cloudhenan.cloudhenan.fragment.ThirdpartyLoginsActivity;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.MainBaseActivity;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class AlreadyLoginActivity extends MainBaseActivity implements View.OnClickListener {
    Toast toast;
    TextView textView;
    AvatarImageView avatarImageView;
    /**
     * Preference store holding the "islogin" flag and the avatar URL and display name that the
     * header shows.
     */
    SharePreferenceU sp;
    TextView tuichu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alreadyloginfragment_layout);
        StatusBarUtils.setWindowStatusBarColor(this);
        sp = SharePreferenceU.getInstance(this);
        intview();
        // Paired with unregister in onDestroy. Registering delivers the latest posted sticky
        // EventBusNameBean and EventbusBean to the matching handlers, so it comes after the views
        // they touch are looked up.
        EventBus.getDefault().register(this);

    }

    private void intview() {
        textView = (TextView) findViewById(R.id.denglu);
        textView.setOnClickListener(this);
        avatarImageView = (AvatarImageView) findViewById(R.id.head);
        tuichu = (TextView) findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
        findViewById(R.id.pinglun).setOnClickListener(this);
        findViewById(R.id.shoucang).setOnClickListener(this);
        findViewById(R.id.erweima).setOnClickListener(this);
        findViewById(R.id.xiaoxi).setOnClickListener(this);
        findViewById(R.id.alogin_rela_02).setOnClickListener(this);
        findViewById(R.id.alogin_rela_03).setOnClickListener(this);
        findViewById(R.id.alogin_rela_04).setOnClickListener(this);
        findViewById(R.id.alogin_rela_05).setOnClickListener(this);
        findViewById(R.id.alogin_rela_06).setOnClickListener(this);

        // Only the exact value "yes" counts as logged in here, and a missing key reads as "no". An
        // empty "usericon" shows the bundled default avatar instead of loading an empty URL.
        if ("yes".equals(sp.read("islogin", "no"))) {
            if ("".equals(sp.read("usericon", ""))) {
                avatarImageView.setImageResource(R.drawable.deficon);
            } else {
                ImageLoader.getInstance().displayImage(sp.read("usericon", ""), avatarImageView);
            }
            textView.setText(sp.read("weibousername", ""));
            // Logout is offered only in the logged-in state; the visibility checks skip setting a
            // value that is already in place.
            if (tuichu.getVisibility() == View.GONE) {
                tuichu.setVisibility(View.VISIBLE);
            }
        } else {
            avatarImageView.setImageResource(R.drawable.deficon);
            textView.setText("立即登录");
            if (tuichu.getVisibility() == View.VISIBLE) {
                tuichu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Not sticky, so a new avatar URL is applied only if it is posted while this activity is
     * registered, between onCreate and onDestroy.
     */
    @Subscribe
    public void sub(EventBusIconBean eventBusIconBean) {
        ImageLoader.getInstance().displayImage(eventBusIconBean.getIcon(), avatarImageView);
    }

    /**
     * Replaces only the name text; the avatar and logout visibility stay as they were.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventBusNameBean bean) {
        textView.setText(bean.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The analytics agent's pause and resume calls are paired so each visible period of this
     * screen is reported.
     */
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


    LoginBean loginBean;
    PersonBean personBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.denglu:
                // Tapping the name opens login only when logged out; in the logged-in state the
                // tap does nothing.
                if ("no".equals(sp.read("islogin", "no"))) {
                    Intent in = new Intent(AlreadyLoginActivity.this,ThirdpartyLoginsActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.erweima:
                inittoast("暂无关注内容");
                break;
            case R.id.shoucang:
                inittoast("暂无收藏内容");
                break;
            case R.id.pinglun:
                inittoast("暂无评论内容");
                break;
            case R.id.xiaoxi:
                // Messages need a login, so logged-out users are sent to the login screen instead.
                if (is_login()) {
                    Intent intent = new Intent(this, XiaoxiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ThirdpartyLoginsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.alogin_rela_02:
                inittoast("商城暂未开放");
                break;
            case R.id.alogin_rela_03:
                // Opens the feedback library's own screen rather than an activity of this app.
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.alogin_rela_04:
                inittoast("功能暂未开放");
                break;
            case R.id.alogin_rela_05:
                inittoast("功能暂未开放");
                break;
            case R.id.alogin_rela_06:
                inittoast("功能暂未开放");
                break;
            // Logout only flips the flag and leaves the stored avatar and name in place. The
            // posted EventbusBean("no") reaches this activity's updateDz, which resets the header
            // to the default avatar and the login prompt.
            case R.id.tuichu:
                sp.write("islogin", "no");
                EventBus.getDefault().post(new EventbusBean("no"));
                break;
        }
    }

    /**
     * Unlike intview, which needs "yes", this treats every value except "no" as logged in; a
     * missing key defaults to "no" and so counts as logged out.
     */
    private Boolean is_login() {
        if ("no".equals(sp.read("islogin", "no"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same header logic as intview, but the login state comes from the event while the
     * avatar URL and name are still read from preferences, so those must be written before the
     * event is posted.
     */
    @Subscribe(sticky = true)
    public void updateDz(EventbusBean bean) {
        if ("yes".equals(bean.getIslogin())) {
            if ("".equals(sp.read("usericon", ""))) {
                avatarImageView.setImageResource(R.drawable.deficon);
            } else {
                ImageLoader.getInstance().displayImage(sp.read("usericon", ""), avatarImageView);
            }
            textView.setText(sp.read("weibousername", ""));
            if (tuichu.getVisibility() == View.GONE) {
                tuichu.setVisibility(View.VISIBLE);
            }
        } else {
            avatarImageView.setImageResource(R.drawable.deficon);
            textView.setText("立即登录");
            if (tuichu.getVisibility() == View.VISIBLE) {
                tuichu.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Reuses DocActivity's page for the launch ad; back is routed into finish, which starts
 * NewMainActivity only while isFinishing is still false, then closes.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;

/**
 * 启动页广告：用 DocActivity 显示广告链接（extra item），离开时打开首页（启动页已经关闭）。
 */
public class ADActivity extends DocActivity {
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        //返回键会调用两次finish，只打开一次首页
        if (!isFinishing()) {
            startActivity(new Intent(this, NewMainActivity.class));
        }
        super.finish();
    }
}

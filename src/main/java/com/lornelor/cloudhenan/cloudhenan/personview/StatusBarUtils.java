/*
 * Colors the activity's status bar, either with the title_bar color resource or with a color the
 * caller passes. The one-argument form only looks up that resource and hands it to the
 * two-argument form.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.lornelor.cloudhenan.cloudhenan.R;

/**
 * 状态栏着色
 */
public class StatusBarUtils {

    /**
     * 标题栏的红色
     */
    public static void setWindowStatusBarColor(Activity activity) {
        setWindowStatusBarColor(activity, activity.getResources().getColor(R.color.title_bar));
    }

    public static void setWindowStatusBarColor(Activity activity, int color) {
        // Below API 21 this does nothing, since setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}

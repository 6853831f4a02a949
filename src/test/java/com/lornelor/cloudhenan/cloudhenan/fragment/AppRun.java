/*
 * Starts the app through the package's launch Intent after NewsServer.start and builds that
 * activity with Robolectric. It waits for the splash to show its ad image and skip button, then
 * waits until it starts another activity, which it builds as home. From home it finds
 * TuiJianNewsFragment among MainRecommendFragment's child fragments and copies its banner titles
 * and news titles into the public lists. The fields are filled once by launch for callers to read.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.NewsServer;

import static com.lornelor.cloudhenan.cloudhenan.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher as Android would (after the stand-in server), lets the splash pass on its own
 * timer, and reads what the home screen it reached shows: the 推荐 banner and news titles.
 */
public final class AppRun {
    public Activity splash, home;
    public ImageView adImage;
    public View skip;
    public final List<String> banners = new ArrayList<>();
    public final List<String> news = new ArrayList<>();

    public static AppRun launch() throws Exception {
        NewsServer.start();
        final AppRun run = new AppRun();
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry rather than being named in the code,
        // so the test follows whatever activity Android would open.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        run.splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        run.adImage = (ImageView) run.splash.findViewById(R.id.imageview);
        run.skip = run.splash.findViewById(R.id.button);
        waitFor("the ad at the 2 s tick", () -> run.skip.getVisibility() == View.VISIBLE && run.adImage.getDrawable() != null);
        // peekNextStartedActivity leaves the Intent in place; the next line consumes it.
        waitFor("home at the 5 s tick", () -> shadowOf(run.splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(run.splash).getNextStartedActivity();
        run.home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        final TuiJianNewsFragment tuijian = tuijian((AppCompatActivity) run.home);
        // mainlistviewadapter being set is taken as the sign that list and itembeanlist have been
        // filled.
        waitFor("the 推荐 news", () -> tuijian.mainlistviewadapter != null);
        for (ItemBean b : tuijian.list) {
            run.banners.add(b.getTitle());
        }
        for (MainListviewBean.ListBean b : tuijian.itembeanlist) {
            // News items with a null title are left out of news, while banners keeps every title.
            if (b.getTitle() != null) {
                run.news.add(b.getTitle());
            }
        }
        return run;
    }

    /**
     * Only the child fragments of MainRecommendFragment are searched; if no 推荐 page is found, an
     * AssertionError names the activity.
     */
    static TuiJianNewsFragment tuijian(AppCompatActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainRecommendFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof TuiJianNewsFragment) {
                        return (TuiJianNewsFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no 推荐 page on " + home.getClass().getSimpleName());
    }
}

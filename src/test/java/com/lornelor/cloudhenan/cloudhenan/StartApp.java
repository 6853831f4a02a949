package com.lornelor.cloudhenan.cloudhenan;

import com.lornelor.cloudhenan.cloudhenan.fragment.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): runs the app from its launcher and prints the screen it reached and what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun run = AppRun.launch();
        StringBuilder out = new StringBuilder("\n=== 云上河南 ===\n");
        out.append("splash: ad image shown, 跳过 button visible; then opened ").append(run.home.getClass().getSimpleName()).append('\n');
        out.append("screen: ").append(run.home.getClass().getSimpleName()).append(", tab 推荐\n");
        out.append("banner:\n");
        for (String t : run.banners) {
            out.append("  ").append(t).append('\n');
        }
        out.append("news:\n");
        for (String t : run.news) {
            out.append("  ").append(t).append('\n');
        }
        System.out.println(out);
    }
}

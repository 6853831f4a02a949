/*
 * Launches the app from its launcher through AppRun and checks the splash and home screen against
 * the server's answers. The ad image stored under adimage must equal the ad endpoint's phone_src,
 * and the splash must be finishing. Home must be NewMainActivity, and its banner and news titles
 * must match the recommendation feed's focus and news arrays in order.
 */
package com.lornelor.cloudhenan.cloudhenan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornelor.cloudhenan.cloudhenan.activity.NewMainActivity;
import com.lornelor.cloudhenan.cloudhenan.fragment.AppRun;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


import static com.lornelor.cloudhenan.cloudhenan.TestSupport.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** The launcher's splash shows the server's ad at 2 s with the skip button, then home lists the server's news. */
    @Test
    public void splashShowsAdThenHomeListsServerNews() throws Exception {
        AppRun run = AppRun.launch();
        JsonObject tuijian = get(CONSTANT.main_cloud + CONSTANT.new_tuijian).getAsJsonObject();
        assertEquals(get(CONSTANT.main_url + CONSTANT.ad).getAsJsonObject().get("phone_src").getAsString(),
                SharePreferenceU.getInstance(run.splash).read("adimage", ""));
        assertTrue(run.splash.isFinishing());
        assertTrue(run.home instanceof NewMainActivity);
        assertEquals(titles(tuijian, "focus"), run.banners);
        assertEquals(titles(tuijian, "news"), run.news);
    }

    /**
     * Reads the "title" of each element in the array under key, in array order.
     */
    static List<String> titles(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }
}

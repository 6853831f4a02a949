package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The list rules the news and activity jobs rest on: the row layout by IMG image count, and an activity's status. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    private static final long DAY = 24 * 3600000L;

    /**
     * Rows at 0, 1, 2, 4 and 5 (3 and 7 are fixed slots in 推荐 and 郑州) hold 0 to 4 IMG images: the layout follows the
     * count. MultilayoutAdapter and GuanzuAdapter03 first drop the VIDEO and AUDIO entries put before them.
     */
    @Test
    public void multiLayoutAdaptersChooseTheRowByItsImageCount() {
        Context c = RuntimeEnvironment.getApplication();
        List<ItemBean> none = new ArrayList<>();
        check(new MultilayoutAdapter(rows(true)), 0, 0, 1, 2, 4);
        check(new TuijianMultilayoutAdapter(c, rows(false), none, none), 0, 0, 1, 2, 4);
        check(new ZhengzhouMultilayoutAdapter(c, rows(false), none), 0, 0, 1, 2, 4);
        check(new GuanzuAdapter03(c, rows(true)), 1, 0, 1, 1, 1);
    }

    /** 报名中 before the start day, 进行中 from the start day through the end day, 已结束 after it. */
    @Test
    public void activityStatusFollowsTheStartAndEndDays() {
        String[][] spans = {{"-3", "5"}, {"0", "0"}, {"1", "9"}, {"-9", "-1"}};
        List<MainListviewBean.ListBean> list = new ArrayList<>();
        for (String[] s : spans) {
            MainListviewBean.ListBean b = new MainListviewBean.ListBean();
            b.setSrc("");
            b.setStarttime(day(Long.parseLong(s[0])));
            b.setEndtime(day(Long.parseLong(s[1])));
            list.add(b);
        }
        NewActivityListviewAdapter adapter = new NewActivityListviewAdapter(list);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        List<String> status = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            status.add(((TextView) adapter.getView(i, null, parent).findViewById(R.id.text_jinxingzhong)).getText().toString());
        }
        assertEquals(Arrays.asList("进行中", "进行中", "报名中", "已结束"), status);
    }

    private static void check(BaseAdapter adapter, int... types) {
        int[] positions = {0, 1, 2, 4, 5};
        for (int i = 0; i < positions.length; i++) {
            MainListviewBean.ListBean row = (MainListviewBean.ListBean) adapter.getItem(positions[i]);
            assertEquals(adapter.getClass().getSimpleName() + " row " + positions[i], types[i], adapter.getItemViewType(positions[i]));
            assertEquals(i, row.getImages().size());
            for (MainListviewBean.ListBean.ImagesBean image : row.getImages()) {
                assertEquals("IMG", image.getCategory());
            }
        }
    }

    /** Eight news rows; the row at 0, 1, 2, 4, 5 has 0, 1, 2, 3, 4 IMG images, with others first if asked. */
    private static List<MainListviewBean.ListBean> rows(boolean others) {
        int[] imgs = {0, 1, 2, 1, 3, 4, 1, 1};
        StringBuilder json = new StringBuilder("[");
        for (int n : imgs) {
            json.append(json.length() > 1 ? "," : "").append("{\"title\":\"t\",\"src\":\"\",\"images\":[")
                    .append(others ? "{\"category\":\"VIDEO\",\"url\":\"/media/v.mp4\"},{\"category\":\"AUDIO\",\"url\":\"/media/a.mp3\"}" : "");
            for (int k = 0; k < n; k++) {
                json.append(others || k > 0 ? "," : "").append("{\"category\":\"IMG\",\"url\":\"/img/").append(k).append(".png\"}");
            }
            json.append("]}");
        }
        return GSON.toList(json + "]", new TypeToken<List<MainListviewBean.ListBean>>() {
        }.getType());
    }

    private static String day(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offset * DAY));
    }
}

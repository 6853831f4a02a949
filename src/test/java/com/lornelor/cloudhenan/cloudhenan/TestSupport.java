package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.NewsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in server, running the main looper until its answers arrive, and finding fragments. */
public final class TestSupport {
    public interface Cond {
        boolean ok() throws Exception;
    }

    private TestSupport() {
    }

    /** Starts an activity by its intent, as Android would, after the stand-in server. */
    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        NewsServer.start();
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Shows a support fragment in a plain host activity. */
    public static AppCompatActivity host(Fragment f) {
        AppCompatActivity host = start(AppCompatActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    /** Runs the main looper until cond holds (HTTP answers come from other threads), or fails after about 10 s. */
    public static void waitFor(String what, Cond cond) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity that a started, failing if none was started. */
    public static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) {
            fail("no activity started from " + a.getClass().getSimpleName());
        }
        return i;
    }

    /** What the stand-in server answers at url, parsed. */
    public static JsonElement get(String url) throws IOException {
        NewsServer.start();
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    /**
     * Binds the list's first one-image row of type 0 and waits for its picture, then hands that row view, as the list
     * recycles it, to its first type-0 row without images: the resource that row's image view then shows.
     */
    public static int recycledPicture(ListView list, int imageId) throws Exception {
        ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        int one = -1, none = -1;
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            if (rows.getItemViewType(i) == 0) {
                List<?> images = ((MainListviewBean.ListBean) rows.getItem(i)).getImages();
                none = images == null || images.isEmpty() ? i : none;
                one = images != null && images.size() == 1 ? i : one;
            }
        }
        View row = rows.getView(one, null, list);
        ImageView image = (ImageView) row.findViewById(imageId);
        waitFor("the picture", () -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.zhanweitu);
        rows.getView(none, row, list);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the list to its last row and lets the scrolling stop there, as a user reaching the end does. */
    public static void scrollToEnd(ListView list) throws Exception {
        int last = list.getCount() - 1;
        list.setSelection(last);
        waitFor("the last row shown", () -> list.getLastVisiblePosition() == last);
        idle(list);
    }

    /** The list's scrolling stops where it is. */
    public static void idle(ListView list) {
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The first fragment of class c in fm or, depth first, in the child managers of its added fragments; failing if none. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        T found = search(fm, c);
        if (found == null) {
            throw new AssertionError("no " + c.getSimpleName());
        }
        return found;
    }

    /** As find, but null if there is none. */
    public static <T extends Fragment> T search(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            T in = c.isInstance(f) ? c.cast(f) : f.isAdded() ? search(f.getChildFragmentManager(), c) : null;
            if (in != null) {
                return in;
            }
        }
        return null;
    }
}

package com.lornelor.cloudhenan.cloudhenan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.Robolectric;

import stubs.server.NewsServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the stand-in server, and running the main looper until its answers arrive. */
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
}

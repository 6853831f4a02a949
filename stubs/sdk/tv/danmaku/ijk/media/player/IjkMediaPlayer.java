// Stand-in for ijkplayer's IjkMediaPlayer: a player device that decodes nothing. It keeps the
// playback state, posts its listeners on the main thread and moves the position with the clock.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Length of every non-live source; live ("m3u8") sources have 0. */
    public static final long VOD_DURATION = 3 * 60 * 1000;
    /** The last player created. */
    public static IjkMediaPlayer last;

    /**
     * Listeners always run on the main looper here; ijkplayer's IjkMediaPlayer delivers them on
     * the looper of the thread that created it, and uses the main looper only when that thread has
     * none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public String dataSource;
    public SurfaceHolder display;
    public boolean keepInBackground = true;
    public int wakeMode;
    public float leftVolume = 1, rightVolume = 1;
    private boolean prepared, playing, released;
    private long duration;
    private long position;  // at startedAt while playing
    private long startedAt;
    private int generation; // bumped by reset/release so stale posts do nothing

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            synchronized (IjkMediaPlayer.this) {
                position = duration;
                playing = false;
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        last = this;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    public synchronized void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    /**
     * The holder is only kept here; ijkplayer's IjkMediaPlayer hands its surface to the native
     * player for video output.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setKeepInBackground(boolean keepInBackground) {
        this.keepInBackground = keepInBackground;
    }

    /**
     * The mode is only stored here; ijkplayer's IjkMediaPlayer takes a PowerManager wake lock with
     * it.
     */
    public void setWakeMode(Context context, int mode) {
        wakeMode = mode;
    }

    /**
     * The volumes are only stored here; ijkplayer's IjkMediaPlayer passes them to the native
     * player.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** Posts onPrepared, or onError (then onCompletion when not handled) without a source. */
    public synchronized void prepareAsync() {
        final int gen = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                if (dataSource == null || dataSource.isEmpty()) {
                    if ((onErrorListener == null || !onErrorListener.onError(IjkMediaPlayer.this, 1, 0))
                            && onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                    return;
                }
                synchronized (IjkMediaPlayer.this) {
                    prepared = true;
                    position = 0;
                    duration = dataSource.contains("m3u8") ? 0 : VOD_DURATION;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public synchronized void start() {
        if (!prepared || playing || released) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public synchronized void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void seekTo(long msec) {
        if (!prepared) {
            return;
        }
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
    }

    public synchronized long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public synchronized void reset() {
        generation++;
        handler.removeCallbacks(completion);
        dataSource = null;
        prepared = false;
        playing = false;
        position = 0;
        duration = 0;
    }

    public synchronized void release() {
        reset();
        released = true;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isReleased() {
        return released;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, duration - position);
        }
    }
}

// Stand-in for com.zhy okhttputils' FileCallBack: writes the body to destFileDir/destFileName and
// reports the progress on the main thread; progress 1 comes once the file is closed.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        int lastPercent = -1;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // One report per whole percent, below 1 (none when the length is unknown).
                int percent = total > 0 ? (int) (sum * 100 / total) : 100;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    postProgress(sum * 1.0f / total, total, id);
                }
            }
        }
        postProgress(1f, total, id);
        return file;
    }

    private void postProgress(final float progress, final long total, final int id) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}

// Stand-in for ShareSDK's Platform: showUser reports the account set in ShareSDK.accounts.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (account null = the current user) and reports the user on the main thread. */
    public void showUser(String account) {
        // The account argument is ignored and the user always comes from ShareSDK.accounts,
        // whereas ShareSDK's Platform asks the platform itself for that account.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] a = ShareSDK.accounts.get(name);
                if (listener == null) {
                    return;
                }
                if (a == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                db = new PlatformDb(a[0], a[1], a[2]);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", a[0]);
                res.put("nickname", a[1]);
                res.put("icon", a[2]);
                listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
            }
        });
    }

    /** What is shared to one platform. */
    public static class ShareParams {
        private String text;
        private String url;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

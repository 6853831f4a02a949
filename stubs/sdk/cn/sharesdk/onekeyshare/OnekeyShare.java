// Stand-in for ShareSDK's OnekeyShare: show() shares to one platform (platformName) and keeps
// the share in OnekeyShare.last.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {
    /** The platform the user picks in the share panel. */
    public static String platformName = SinaWeibo.NAME;
    /** The last share shown. */
    public static OnekeyShare last;

    public String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;
    /** What went to the platform, after the customize callback. */
    public Platform.ShareParams params;
    private ShareContentCustomizeCallback callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        params = new Platform.ShareParams();
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        if (callback != null) {
            callback.onShare(ShareSDK.getPlatform(platformName), params);
        }
        last = this;
    }
}

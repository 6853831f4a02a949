/*
 * Plain data holder for one video or live stream. GSON fills it from server JSON and turns it back
 * into JSON to pass between screens. The field names must match the JSON keys, because GSON maps
 * them by name when no annotations are present.
 */
package com.lornelor.cloudhenan.cloudhenan.myvideoview;

/**
 * 视频 / 直播条目（intent 的 "item"）；src 是播放地址
 */
public class Video {
    private String id;
    private String src;
    private String title;
    private String author;
    private String channel;
    private String createtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}

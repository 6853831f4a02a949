/*
 * Plain data holder for one news entry: string id, title, desc, src, link, channel, createtime and
 * clazz, plus two boxed Boolean flags. Besides the no-argument constructor, a three-argument one
 * fills only src, title and link and leaves every other field null. ZyhListviewAdapter reads src,
 * title, channel and createtime from it, and MainListviewBean.ListBean adds fields on top of
 * these.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 新闻条目（intent 的 "item"）；MainListviewBean.ListBean、ShenhuoBean、ZhongDaohangBean 继承它，字段同名
 */
public class ItemBean {
    private String id;
    private String title;
    private String desc;
    private String src;
    private String link;
    private String channel;
    private String createtime;
    /**
     * Boxed Boolean, not boolean, so an unset flag is null rather than false; unboxing a null into
     * a boolean throws NullPointerException.
     */
    private Boolean isdianzan;
    private Boolean isshoucang;
    private String clazz;

    public ItemBean() {
    }

    /**
     * Parameter order is src, title, link, which differs from the field declaration order; passing
     * them as title, src would swap the values.
     */
    public ItemBean(String src, String title, String link) {
        this.src = src;
        this.title = title;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public Boolean getIsdianzan() {
        return isdianzan;
    }

    public void setIsdianzan(Boolean isdianzan) {
        this.isdianzan = isdianzan;
    }

    public Boolean getIsshoucang() {
        return isshoucang;
    }

    public void setIsshoucang(Boolean isshoucang) {
        this.isshoucang = isshoucang;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }
}

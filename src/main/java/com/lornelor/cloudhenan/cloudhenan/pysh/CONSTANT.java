/*
 * Collects every server address and app key as static strings. The bases are built from server
 * once, when the class is first loaded, so the cloudhenan.server property must be set before
 * anything touches CONSTANT; later changes have no effect. Callers join a base with a path from
 * the group named after it, as in main_url + zhibolist. The full addresses already contain the
 * server and are used as they are.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

/**
 * Server addresses and keys. The one setting is server: every base below derives from it, and it
 * points at the stand-in server (stubs/server) on this machine; the system property cloudhenan.server
 * may point it at another port there.
 */
public class CONSTANT {
    public static final String server = System.getProperty("cloudhenan.server", "http://127.0.0.1:18080");

    //bases
    public static final String main_url = server;
    /**
     * Four of the seven bases equal server exactly (main_url, host_verson, tupian_main_url and
     * feige_main_url). Only main_cloud, json_main and hudong add a prefix, so the same path
     * reaches a different endpoint depending on the base it is joined to.
     */
    public static final String main_cloud = server + "/cloud";
    public static final String json_main = server + "/json";
    public static final String hudong = server + "/hudong";
    public static final String host_verson = server;
    public static final String tupian_main_url = server;
    public static final String feige_main_url = server;

    //main_url
    public static final String ad = "/api/ad";
    public static final String viewpager_url = "/api/viewpager";
    public static final String column = "/api/column";
    public static final String zhibolist = "/api/zhibolist";
    public static final String baoliao = "/api/baoliao";
    public static final String zhaokaoviewpager = "/api/zhaokao/viewpager";
    public static final String kejiviewpager = "/api/keji/viewpager";
    public static final String yuanchuangviewpager = "/api/yuanchuang/viewpager";
    /**
     * The paths ending in "page=" expect the page number appended, e.g. main_listview + 2 gives
     * "/api/main/list?page=2".
     */
    public static final String activity_listview = "/api/activity/list?page=";
    public static final String huifanglist = "/api/huifang/list?page=";
    public static final String main_listview = "/api/main/list?page=";
    public static final String zhaokaolistview = "/api/zhaokao/list?page=";
    public static final String kejilistview = "/api/keji/list?page=";
    public static final String yuanchuanglistview = "/api/yuanchuang/list?page=";
    /**
     * The "id=" paths likewise take the id appended directly as their last characters; nothing
     * here encodes it.
     */
    public static final String viewpagerid = "/api/banner?id=";
    public static final String baoliaoid = "/api/baoliao/list?id=";
    public static final String verson = "/api/version";
    public static final String column_items = "/api/column/items?id=";
    public static final String videos = "/api/videos";
    public static final String lives = "/api/lives";
    public static final String radio = "/api/radio";
    public static final String podcast_hot = "/api/podcast/hot";
    public static final String podcast_new = "/api/podcast/new";
    public static final String podcast_son = "/api/podcast/episodes?id=";

    //main_cloud
    public static final String zhongyuanhao_fenlei = "/zyh/fenlei";
    public static final String zhongyuanhao_shouye = "/zyh/shouye";
    public static final String new_baoliao = "/baoliao/new";
    public static final String add_baoliao = "/baoliao/add";
    public static final String shenghuo = "/shenghuo";
    public static final String server_list = "/server";
    /**
     * new_tuijian here and tuijian under json_main are the same string, told apart only by the
     * base each is joined to.
     */
    public static final String new_tuijian = "/tuijian";
    public static final String zhengzhou = "/zhengzhou";

    //json_main
    public static final String tuijian = "/tuijian";

    //hudong
    public static final String cxgz = "/cxgz";
    public static final String ckfs = "/ckfs";
    public static final String zbhfnr = "/zbhfnr";
    public static final String hdxx = "/hdxx";
    public static final String tianjiaguanzhu = "/tianjiaguanzhu";
    /**
     * tijiao_pinglun ends at "?", so the caller appends all of its query parameters, and the first
     * one needs no leading "&".
     */
    public static final String tijiao_pinglun = "/pinglun/add?";
    public static final String pinglun_list = "/pinglun/list?id=";

    //host_verson
    public static final String login = "/api/user/login";
    public static final String code = "/api/user/code";
    public static final String up_password = "/api/user/updatePassword";
    public static final String register = "/api/user/register";

    //full addresses
    public static final String jiaoguanglist = server + "/jiaoguang/list";
    /**
     * These already include server and must not be joined with a base again.
     */
    public static final String weizhang = server + "/page/weizhang.html";
    public static final String jiashizhengjifen = server + "/page/jiashizhengjifen.html";
    public static final String banshi = server + "/page/banshi.html";
    public static final String zhengwu = server + "/api/zhengwu";
    public static final String shixianbumen = server + "/api/bumen";

    //keys
    public static final String appID = "henan_app";
    /**
     * appID and appSecret feed EncryptData.auth, which puts appID in the query and hashes
     * appSecret into the token instead of sending it.
     */
    public static final String appSecret = "henan_app_secret";
    public static final String new_appid = "henan_new";
    public static final String new_appSecret = "henan_new_secret";
    public static final String jiaoguangappid = "jiaoguang_app";
    public static final String jiaoguangappsecret = "jiaoguang_secret";
}

/*
 * Shows a news item's web page in a WebView placed as the header of a ListView of comments, with
 * like, favourite, share and comment buttons. onCreate decodes an ItemBean from the "item" extra
 * and, if the saved "dzsc" JSON map holds an entry under its id, uses that stored copy so earlier
 * like and favourite flags return. onDestroy writes the bean back into that map only when a toggle
 * has set gaibian. Each finished page load posts a delayed message to mhandler, which fetches the
 * comments; posting the fixed comment also refetches them. Two-finger pinches step the text zoom
 * by 10 and save it as "defaultsize".
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.XinWenAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.XinWen_PinglunBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.MainBaseActivity;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.lornelor.cloudhenan.cloudhenan.pysh.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class WebActivity extends MainBaseActivity implements View.OnClickListener, View.OnTouchListener {
    WebView web;
    WebSettings settings;
    RelativeLayout rela_back;
    ImageView imageView3;
    private ImageView jia_dianzan, jia_fenxiang, jia_liuyan, jia_shoucang;
    /**
     * Created once in init() and reused by inilistview, which clears and refills it on each
     * response.
     */
    List<XinWen_PinglunBean.ResultBean.ListBean> commentbeen_listbeen;
    ListView web_listview;
    XinWenAdapter xinWenAdapter;
    /**
     * Receives the delayed message posted from onPageFinished; any message, whatever its what
     * value, triggers a comment fetch.
     */
    Handler mhandler;
    ItemBean bean;
    Gson gson;
    /**
     * Maps an item id string to that item's bean JSON. It is loaded from "dzsc" here and written
     * back in onDestroy, so entries for other items are kept.
     */
    Map<String, String> map;
    SharePreferenceU sp;
    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(WebActivity.this, Color.parseColor("#FFFFFF"));
        setContentView(R.layout.activity_web);
        sp = SharePreferenceU.getInstance(this);
        bean = GSON.toObject(getIntent().getStringExtra("item"), ItemBean.class);
        gson = new Gson();
        map = new HashMap<>();

            // The default "0" means nothing has been saved yet, so parsing is skipped.
            if (!"0".equals(sp.read("dzsc", "0"))) {
                // map.getClass() is HashMap, so the values come back as strings, each holding the
                // JSON that onDestroy stored for one bean.
                map = gson.fromJson(sp.read("dzsc", ""), map.getClass());
                // The id is concatenated with "" to match the string keys; for example, id 42
                // looks up "42".
                if (map.get(bean.getId() + "") != null) {
                    bean = GSON.toObject(map.get(bean.getId() + ""), ItemBean.class);
                }
            }


        // The handler must exist before init() installs the WebViewClient that posts to it.
        inihandler();
        web_listview = (ListView) findViewById(R.id.web_listview);
        // The WebView is inside a list header, so the page and the comments below it scroll as one
        // list; the header is added before inilistview sets an adapter.
        View view = View.inflate(this, R.layout.web_header_layout, null);
        web_listview.addHeaderView(view);

        // Read before init(), which applies it with setTextZoom; the default 100 means no scaling.
        textsize = sp.read("defaultsize", 100);
        web = (WebView) view.findViewById(R.id.web);
        // A long press on an image-type hit opens the save dialog with the image URL from
        // getExtra; returning false leaves the WebView's own long-press handling in place.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = web.getHitTestResult();//获取所点击的内容
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {//判断被点击的类型为图片
                    showSaveImageDialog(htr.getExtra());
                }
                return false;
            }
        });
        // onTouch in this class follows pinch gestures to adjust the text zoom.
        web.setOnTouchListener(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // init() configures settings and clients and creates the comment list, all before loadUrl
        // below can start a load.
        init();
        rela_back = (RelativeLayout) findViewById(R.id.rela_back);
        imageView3 = (ImageView) findViewById(R.id.shareshow);
        // The "name" extra supplies the title; without it a fixed app title is shown.
        if (getIntent().getStringExtra("name") == null) {
            ((TextView) findViewById(R.id.main_title)).setText("云上河南");
        } else {
            ((TextView) findViewById(R.id.main_title)).setText(getIntent().getStringExtra("name"));
        }

        jia_dianzan = (ImageView) findViewById(R.id.jia_dianzan);
        jia_shoucang = (ImageView) findViewById(R.id.jia_shoucang);
        jia_fenxiang = (ImageView) findViewById(R.id.jia_fenxiang);
        jia_liuyan = (ImageView) findViewById(R.id.jia_liuyan);
        jia_dianzan.setOnClickListener(this);
        jia_shoucang.setOnClickListener(this);
        // A bean that was never stored has null flags; setting them to false lets setds and the
        // toggles unbox them.
        if (bean.getIsdianzan() == null)
            bean.setIsdianzan(false);
        if (bean.getIsshoucang() == null)
            bean.setIsshoucang(false);
        setds();
        jia_fenxiang.setOnClickListener(this);
        jia_liuyan.setOnClickListener(this);
        rela_back.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        findViewById(R.id.play_01).setOnClickListener(this);
        // Exposes this activity's @JavascriptInterface methods, intivideo and shwoToast, to page
        // script as the object "Android". It is registered before the page is loaded.
        web.addJavascriptInterface(this, "Android");

        // With an empty link no page loads, so onPageFinished never fires and no comments are
        // fetched.
        if (Utils.isNotEmpty(bean.getLink()))
            web.loadUrl(bean.getLink());
        // The suffix is appended after loadUrl is called, and later requests from this WebView
        // carry it.
        String ua = web.getSettings().getUserAgentString();
        web.getSettings().setUserAgentString(ua + "HNDTBrowser");
        // This local map hides the field of the same name and only carries the analytics event
        // attributes.
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "h5");
        map.put("quantity", "1");
        MobclickAgent.onEvent(this, "purchase", map);

    }

    private void inihandler() {
        // Created on the main thread in onCreate, so handleMessage runs there.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                inilistview();
            }
        };
    }

    /**
     * Makes the two icons match the bean's flags. The flags must already be non-null, which
     * onCreate ensures before calling this.
     */
    private void setds() {
        if (bean.getIsdianzan()) {
            jia_dianzan.setImageResource(R.drawable.ture_dianzan);
        } else {
            jia_dianzan.setImageResource(R.drawable.dianzan);
        }
        if (bean.getIsshoucang()) {
            jia_shoucang.setImageResource(R.drawable.ture_soucang);
        } else {
            jia_shoucang.setImageResource(R.drawable.shoucang);
        }
    }

    /**
     * Posts a fixed comment, with every parameter in the query string. User id, name and icon come
     * from preferences, with the defaults "0", "***" and "" when they are missing.
     */
    private void tijiao() {
        String url = CONSTANT.hudong + CONSTANT.tijiao_pinglun
                + "id=" + bean.getId()
                + "&user_id=" + sp.read("id", "0")
                + "&user_name=" + sp.read("weibousername", "***")
                + "&user_ico=" + sp.read("usericon", "")
                + "&content=文章好精彩"
                + "&type=" + 1;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("提交结果", response);
                        // Reloads the list so the new comment appears.
                        inilistview();
                    }
                });
    }

    /**
     * GETs the comment list with the item id appended to the URL, refills the shared list and sets
     * a new adapter on each response.
     */
    private void inilistview() {
        OkHttpUtils
                .get()
                .url(CONSTANT.hudong + CONSTANT.pinglun_list + bean.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("错误", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A response that does not hold result.list makes the following lines fail
                        // on null.
                        XinWen_PinglunBean commentbeen = GSON.toObject(response, XinWen_PinglunBean.class);
                        commentbeen_listbeen.clear();
                        commentbeen_listbeen.addAll(commentbeen.getResult().getList());
                        Log.e("哈哈哈哈", commentbeen_listbeen.size() + "");
                        xinWenAdapter = new XinWenAdapter(commentbeen_listbeen);
                        web_listview.setAdapter(xinWenAdapter);
                    }
                });
    }

    /**
     * Downloads the URL as a Bitmap, inserts it into the MediaStore images with a fixed title and
     * description, and shows a success or failure toast.
     */
    public void getBitmap(String sUrl) {
        OkHttpUtils
                .get()
                .url(sUrl)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        MediaStore.Images.Media.insertImage(getContentResolver(), response, "title", "description");
                        Toast.makeText(WebActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/Boohee/image.jpg"))));

                    }
                });
    }

    @JavascriptInterface
    public void intivideo(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    private void init() {
        settings = web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A cached copy is used even when it is stale, and the network is used only on a cache
        // miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Applies the zoom percentage saved earlier, clamped the same way onTouch clamps it when
        // it changes it.
        settings.setTextZoom(textsize);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, including in-page navigations, so the comments are
                // refetched each time, 2000 ms later.
                mhandler.sendEmptyMessageDelayed(0, 2000);
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
        // Created here so the list exists before any page can finish and trigger inilistview.
        commentbeen_listbeen = new ArrayList<>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Fills the one-key share dialog with the bean's title, link, description and image. SSO is
     * disabled during authorization.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(bean.getTitle());

        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(bean.getLink());

        // text是分享文本，所有平台都需要这个字段

        oks.setText(bean.getDesc());


        // url仅在微信（包括好友和朋友圈）中使用
        oks.setImageUrl(bean.getSrc());
        oks.setUrl(bean.getLink());

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(bean.getDesc());

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(bean.getLink());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 新浪微博单独设置分享内容
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享文章" + bean.getLink());
                    // Clearing the URL for SinaWeibo leaves the link only in the text set just
                    // above.
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(bean.getSrc());
                }
            }
        });
        oks.show(this);
    }

    /**
     * Called from page script. It logs the string and pauses the application's player only when
     * getService_exist is 1 and getPosue is not 1.
     */
    @JavascriptInterface
    public void shwoToast(String s) {
        Log.e("shwoToast: ", s);
        if (((Application) getApplication()).getService_exist() ==
                1 && ((Application) getApplication()).getPosue() != 1) {
            ((Application) getApplication()).playerpause();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When getService_exist is 1, getPlay_live picks the screen to return to; values
            // outside 0 to 5 do nothing.
            case R.id.play_01:
                //播放
                if (((Application) getApplication()).getService_exist() == 1) {
                    int live = ((Application) getApplication()).getPlay_live();
                    //根据保存的值判断从哪个后台跳回到哪个页面
                    if (live == 0) {
                        //点播
                        Intent intent = new Intent(this, NetworkActivity.class);
                        startActivity(intent);
                    } else if (live == 1) {
                        //网络新闻
                        Intent intent = new Intent(this, NetWorkPlaceActivity.class);
                        startActivity(intent);
                    } else if (live == 2) {
                        //音乐
                        ((Application) getApplication()).intentpayer(this);

                    } else if (live == 3) {
                        //直播
                        Intent intent = new Intent(this, CNR_PlayerActivity.class);
                        startActivity(intent);
                    } else if (live == 4) {
                        //电台直播
                        Intent intent = new Intent(this, ListentoTvActivity.class);
                        startActivity(intent);
                    } else if (live == 5) {
                        Intent intent = new
                                Intent(this, DPplayerActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "暂无音频播放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rela_back:
                finish();
                break;

            // The bottom share icon and the title-bar share icon share the same action.
            case R.id.jia_fenxiang:
            case R.id.shareshow:
                showShare();
                break;
            // Submits the fixed comment at once; no editor is opened.
            case R.id.jia_liuyan:
                tijiao();
                break;

            case R.id.jia_shoucang:
                goshoucang();
                break;
            case R.id.jia_dianzan:
                gochunchu();
                break;

        }

    }

    // 收藏
    private void goshoucang() {
        // Only the local flag, icon and toast change, with no server call. gaibian makes onDestroy
        // persist the new state.
        if (bean.getIsshoucang()) {
            inittoast("取消收藏");
            jia_shoucang.setImageResource(R.drawable.shoucang);
            bean.setIsshoucang(false);
        } else {
            inittoast("收藏成功");
            jia_shoucang.setImageResource(R.drawable.ture_soucang);
            bean.setIsshoucang(true);
        }
        gaibian = true;

    }

    // 点赞触发
    private void gochunchu() {
        // Toggles the like state locally in the same way as goshoucang, marking the bean for
        // saving in onDestroy.
        if (bean.getIsdianzan()) {
            inittoast("取消点赞");
            jia_dianzan.setImageResource(R.drawable.dianzan);
            bean.setIsdianzan(false);
        } else {
            inittoast("点赞成功");
            jia_dianzan.setImageResource(R.drawable.ture_dianzan);
            bean.setIsdianzan(true);
        }
        gaibian = true;

    }

    /**
     * Counts the fingers down: ACTION_DOWN sets 1, each extra pointer adds 1 and each pointer up
     * subtracts 1, so a value of 2 or more means at least two fingers.
     */
    private int mode = NONE;//初始设置为0
    private static final int DRAG = 1;//拖拽标识
    private static final int ZOOM = 2;//缩放标识
    private static final int NONE = 0;//恢复初始设置

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking out the pointer index lets ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;//表示单击
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode >= ZOOM) {//当两个手指都在屏幕上时才执行
                    float newDist = spacing(event);//手指移动后结束时的位置
                    // A dead band of 1 pixel ignores jitter. end records the last direction: 1 for
                    // spreading, 2 for pinching.
                    if (newDist > oldDist + 1) {//位置没有变化时不执行
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 1;
                    }
                    if (newDist < oldDist - 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触摸
                // oldDist is the baseline for the move checks; start is set but not read in the
                // code shown.
                oldDist = spacing(event);//最开始的两点间的位置
                start = oldDist;
                mode += 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Applies one step per gesture, whatever its length. For example, at 120 a pinch
                // gives 110; at 100 the check 90 >= 100 fails, so the size stays.
                if (end == 2) {
                    if (textsize - 10 >= 100 && textsize - 10 >= 100) {
                        settings.setTextZoom(textsize - 10);
                        textsize = textsize - 10;
                    }

                } else if (end == 1) {
                    // The strict check keeps the result below 150; from 100 the steps are 110,
                    // 120, 130 and 140, after which 150 < 150 fails.
                    if (textsize + 10 <= 150 && textsize + 10 < 150) {
                        settings.setTextZoom(textsize + 10);

                        textsize = textsize + 10;
                    }
                }
                // Saved on every pointer up, even when the size did not change.
                sp.write("defaultsize", textsize);

                mode -= 1;
                break;
            default:
                break;
        }

        // Returning false passes every event on to the WebView, so scrolling and taps still work.
        return false;
    }

    private void zoom(float scale) {

    }

    /**
     * Distance between the two fingers when the last step was applied.
     */
    float oldDist;//最开始的两点间的距离
    float textSize = 0;
    float start = 0;
    int end = 0;
    /**
     * Current text zoom in percent; onCreate replaces it with the saved value.
     */
    int textsize = 100;
    int page = 1;

    /**
     * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. It
     * needs two pointers, so it is called only on pointer down and on moves in ZOOM mode.
     */
    private float spacing(MotionEvent event) {//触摸两点间的距离
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.stopLoading();
        // CookieManager is process-wide, so this clears the cookies of every WebView in the app.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaching the clients before destroy stops later callbacks such as onPageFinished from
        // reaching this activity.
        web.setWebChromeClient(null);
        web.setWebViewClient(null);
        web.getSettings().setJavaScriptEnabled(false);
        // true also deletes the disk cache files, not only the in-memory cache.
        web.clearCache(true);
        web.destroy();
        if (gaibian) {
            // 更新收藏记录
            map.put(bean.getId() + "", GSON.toJson(bean));
            JSONObject js = new JSONObject(map);
            sp.write("dzsc", js.toString());
        }

    }

    private Cursor cursor;

    /**
     * Reuses the photo-picker dialog layout and relabels its two options as save and cancel. The
     * dialog is created before the listeners so both can dismiss it.
     */
    private void showSaveImageDialog(final String dizhi) {
        AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
        final AlertDialog dialog = b.create();
        View view = View.inflate(WebActivity.this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBitmap(dizhi);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("走了真这一步了吗", keyCode + "");
        // Back first steps through the WebView history. With no history, the activity finishes and
        // the key is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (web.canGoBack()) {
                web.goBack();
                return true;
            } else {
                finish();
            }
        }
        Log.e("走了真这一步了吗", "");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by any like or favourite toggle, even one that is toggled back. It is boxed, so it
     * starts as false rather than null, which keeps the check in onDestroy safe.
     */
    private Boolean gaibian = false;
}

/*
 * Shows an article page inside a WebView, built from an ItemBean passed as JSON in the "item"
 * extra. Around the page it adds three features: a long press on an image offers to download it
 * into the gallery, the share icon opens a OnekeyShare panel filled from the same bean, and the
 * play button reopens whichever player screen the Application reports. A two-finger pinch changes
 * the WebView text zoom in steps of 10 and stores it under "defaultsize", which the next onCreate
 * reads back before init() applies it. Page JavaScript reaches intivideo and shwoToast through the
 * "Android" interface object.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.BaseActivity;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.lornelor.cloudhenan.cloudhenan.pysh.Utils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;


public class DocActivity extends BaseActivity implements View.OnClickListener ,View.OnTouchListener{
    RelativeLayout rela_back;
    LayoutInflater inflater;
    WebView web;
    WebSettings settings;
    private Cursor cursor;
    /**
     * Direction of the last pinch step seen in ACTION_MOVE: 1 after the fingers spread and 2 after
     * they closed. ACTION_POINTER_UP reads it to pick a larger or smaller text zoom.
     */
    int end;
    SharedPreferences pref;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Counts fingers for pinch detection. ACTION_DOWN sets DRAG (1), each extra finger adds one
     * and each lifted extra finger subtracts one, so ZOOM (2) or more means at least two fingers
     * are down.
     */
    private int mode =NONE;
    /**
     * oldDist is the finger distance at the last recorded pinch step. It moves with each step, so
     * the direction is judged step by step and not from where the pinch began.
     */
    float oldDist,textSize=0;
    SharePreferenceU sp;
    /**
     * Current WebView text zoom in percent; it is 100 until onCreate replaces it with the stored
     * "defaultsize".
     */
    int textsize=100;
    ImageView imageView3;
    ItemBean bean;
    float  start = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.page_web);
        sp=SharePreferenceU.getInstance(this);
        // The "item" extra is JSON for an ItemBean; its link, title, desc and src feed both page
        // loading and sharing.
        bean=GSON.toObject(getIntent().getStringExtra("item"),ItemBean.class);
        Log.e("",getIntent().getStringExtra("item"));
        // Read before init() runs, because init() passes textsize to setTextZoom.
        textsize=sp.read("defaultsize",100);
            web = (WebView) findViewById(R.id.web);
            web.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.e("怎么回事", "我是在哪");
                    // For image hit types, getExtra() holds the image URL, which the save dialog
                    // later downloads.
                    WebView.HitTestResult htr = web.getHitTestResult();
                    Log.e("怎么回事1", "我是在哪666" + htr.getType());
                    if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE
                            || htr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                            || htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Log.e("怎么回事1", "我是在哪1");
                        String dizhi = htr.getExtra();
                        showSaveImageDialog(dizhi);
                    }
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // long-press handling still runs.
                    return false;
                }
            });
            // The activity receives touches to track pinches. onTouch returns false, so scrolling
            // and long presses still reach the WebView.
            web.setOnTouchListener(this);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            init();
        rela_back = (RelativeLayout) findViewById(R.id.rela_back);
        imageView3=(ImageView)findViewById(R.id.shareshow);
        if (getIntent().getStringExtra("name")==null){
            TextView textView=(TextView)findViewById(R.id.main_title);
            textView.setText("云上河南");
        }
        else {
            TextView textView=(TextView)findViewById(R.id.main_title);
            textView.setText(getIntent().getStringExtra("name"));
        }
        rela_back.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        findViewById(R.id.play_01).setOnClickListener(this);
        // Exposes this activity to page JavaScript as window.Android. Only methods annotated
        // @JavascriptInterface (intivideo, shwoToast) can be called from the page.
        web.addJavascriptInterface(this, "Android");
        // An empty link leaves the WebView blank, while the title bar and buttons still work.
        if(Utils.isNotEmpty(bean.getLink())) {
            web.loadUrl(bean.getLink());
            Log.e("onCreate: ",bean.getLink());
        }
        String ua= web.getSettings().getUserAgentString();
        // Appends the marker directly onto the existing string with no separator, so a page can
        // test for it in navigator.userAgent.
        web.getSettings().setUserAgentString(ua+"HNDTBrowser");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "h5");
        map.put("quantity", "1");
        // Reports a Umeng custom event named "purchase", with type h5 and quantity 1, each time
        // this screen is created.
        MobclickAgent.onEvent(this,  "purchase", map);
    }
    /**
     * Downloads the image at sUrl asynchronously. On success it inserts the bitmap into MediaStore
     * with a fixed title and description and shows a toast; a failed download only shows a toast.
     */
    public void getBitmap(String sUrl)  {
        OkHttpUtils.get()
                .url(sUrl)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(DocActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int id) {
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                        Toast.makeText(DocActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(new File("/sdcard/Boohee/image.jpg"))));
                    }
                });
    }
    @JavascriptInterface
    public void intivideo(String path){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri url= Uri.parse(path);
        intent.setDataAndType(url, "video/*");
        startActivity(intent);
    }

    private  void init() {
        settings = web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        // SINGLE_COLUMN reflows page content to the screen width. User zoom is off, so text size
        // changes only through setTextZoom in onTouch.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it has expired, and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setTextZoom(textsize);


        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser.
        web.setWebViewClient(new WebViewClient());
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
     * Fills every OnekeyShare field from bean. The callback then rewrites the Sina Weibo case: the
     * link goes into the text and the separate URL is cleared.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(bean.getTitle());
        oks.setTitleUrl(bean.getLink());
        oks.setText(bean.getDesc());
        oks.setImageUrl(bean.getSrc());
        oks.setUrl(bean.getLink());
        oks.setComment(bean.getDesc());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(bean.getLink());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享文章"+bean.getLink());
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(bean.getSrc());

                }
            }
        });
        oks.show(this);
    }

    /**
     * Logs the string and, when getService_exist() is 1 and getPosue() is not 1, calls
     * playerpause() on the Application; no toast is shown.
     */
    @JavascriptInterface
    public void shwoToast(String s){
        Log.e("shwoToast: ",s);
        if(((Application) getApplication()).getService_exist()==1) {
            if (((Application) getApplication()).getPosue() != 1) {
                ((Application) getApplication()).playerpause();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens a player screen chosen by getPlay_live(): 0 NetworkActivity, 1
            // NetWorkPlaceActivity, 2 the Application's intentpayer, 3 CNR_PlayerActivity, 4
            // ListentoTvActivity, 5 DPplayerActivity. Any other value, for example 7, does
            // nothing.
            case R.id.play_01:
                if(((Application) getApplication()).getService_exist()==1){
                    int live=((Application) getApplication()).getPlay_live();
                    if (live==0){
                        Intent intent = new Intent(this, NetworkActivity.class);
                        startActivity(intent);
                    }
                    else  if (live==1){
                        Intent intent=new Intent(this, NetWorkPlaceActivity.class);
                        startActivity(intent);
                    }
                    else  if (live==2){
                        ((Application) getApplication()).intentpayer(this);
                    }
                    else  if (live==3){
                        Intent intent=new Intent(this, CNR_PlayerActivity.class);
                        startActivity(intent);
                    }
                    else  if (live==4){
                        Intent intent=new Intent(this, ListentoTvActivity.class);
                        startActivity(intent);
                    }
                    else  if (live==5){
                        Intent intent=new Intent(this, DPplayerActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(this, "暂无音频播放", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rela_back:
                finish();
                break;
            case R.id.shareshow:
                showShare();
                break;
        }
    }


    @Override
    public Resources getResources() {
        // Resets the Resources configuration to defaults on every call, so fontScale is 1
        // regardless of the system font-size setting.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer index, so second-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                start=oldDist;
                // With one finger already down (mode 1), this makes mode 2, which is ZOOM, the
                // level that ACTION_MOVE requires.
                mode += 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Applies one 10-point step per lifted finger, following the last pinch direction.
                // Shrinking happens only if the result stays at least 100, and growing only if it
                // stays below 150, so gestures keep the zoom between 100 and 140. For example, 140
                // + 10 = 150 fails the check, and 100 − 10 = 90 fails too.
                if (end==2) {
                    if (((textsize - 10)>=100) && ((textsize -10) >= 100)) {
                        settings.setTextZoom(textsize - 10);
                        textsize= textsize - 10;
                    }
                } else if (end==1) {
                    if (((textsize + 10) <= 150) && ((textsize + 10) < 150)) {
                        settings.setTextZoom(textsize + 10);
                        textsize=textsize + 10;
                    }
                }
                // Stored even when unchanged, so the next DocActivity opens with this zoom.
                sp.write("defaultsize",textsize);
                mode -= 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode >= ZOOM) {
                    float newDist = spacing(event);
                    // The 1-pixel margin ignores jitter. With oldDist 200, a newDist of 201.5 sets
                    // end to 1 and oldDist to 201.5, while 200.5 changes nothing.
                    if (newDist > oldDist + 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end=1;
                    }
                    if (newDist < oldDist - 1) {
                        zoom(newDist / oldDist);
                        oldDist = newDist;
                        end=2;
                    }
                }
                break;
        }
        return false;
    }
    private void zoom(float zoom) {
    }
    /**
     * Straight-line distance between the first two pointers; it is called only when a second
     * pointer exists, since getX(1) needs pointer index 1.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.reload();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears the app-wide cookie store rather than just this page's cookies, then turns off
        // JavaScript and clears the cache, including disk files.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        web.setWebChromeClient(null);
        web.setWebViewClient(null);
        web.getSettings().setJavaScriptEnabled(false);
        web.clearCache(true);
    }

    /**
     * Reuses the photo-picker dialog layout and relabels its two rows as save and cancel. Saving
     * starts the download in getBitmap and closes the dialog at once, before the download
     * completes.
     */
    private void  showSaveImageDialog(final String dizhi){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_select_photo,null);
        TextView tv_select_gallery= (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera= (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setText("保存图片");
        tv_select_camera.setText("取消保存");
        tv_select_gallery.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getBitmap(dizhi);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener(){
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
        Log.e("走了真这一步了吗", "" + keyCode);
        // Back steps through WebView history first. Only when there is no earlier page does it
        // finish the activity, and that path also falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {
                web.goBack();
                return true;
            } else {
                finish();
            }
        }
        Log.e("走了真这一步了吗", "" );
        return super.onKeyDown(keyCode, event);
    }
}

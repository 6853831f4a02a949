/*
 * Shows one article that arrives as JSON in the "item" extra. A WebView loads its link, two text
 * views show its title and description, and icons toggle follow, like and favourite or open a
 * share sheet. The toggles change only views, flags and the in-memory item; nothing in this class
 * sends them anywhere. onCreate must run iniview before inidata, because inidata fills the views
 * that iniview looks up. A panel starts with a two-button layout, and either button swaps it for a
 * second layout.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.MainBaseActivity;

public class HuaTiActivity extends MainBaseActivity implements View.OnClickListener{
    private RelativeLayout dianji_zhong,guanzu_rela;
    private TextView   context,name;
    private WebSettings settings;
    private WebView web;
    private ImageView jia_dianzan,jia_shoucang,jia_fenxiang;
    private ItemBean item;
    private Boolean isadd=false;
    private Boolean isguanzu=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The status bar is set to white before the content view is set.
        StatusBarUtils.setWindowStatusBarColor(this, Color.parseColor("#FFFFFF"));

        setContentView(R.layout.activity_hua_ti);
        iniview();
        inidata();

    }

    private void inidata() {
        settings=web.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);			//不支持放大缩小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列布局
        // Cached copies are used even when they are stale, and the network is used only when
        // nothing is cached.
        settings. setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	//缓存
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");		//设置字符编码
        // With its own client set, links tapped in the page load inside this view.
        web.setWebViewClient(new WebViewClient());		//浏览器内部打开
        // Null like and favourite flags are set to false here because goshoucang and gochunchu
        // unbox them in an if, which would throw on null.
        item=GSON.toObject(getIntent().getStringExtra("item"),ItemBean.class);if(item.getIsdianzan()==null){item.setIsdianzan(false);}if(item.getIsshoucang()==null) {item.setIsshoucang(false);}
        web.loadUrl(item.getLink());
        name.setText(""+item.getTitle());
        context.setText(""+item.getDesc());

    }

    private void iniview() {

        dianji_zhong= (RelativeLayout) findViewById(R.id.dianji_zhong);
        // The first panel layout is inflated detached, and its two buttons get this activity as
        // listener before the panel is added, so their taps reach onClick.
        View view    =   View. inflate( this , R.layout.zhong01_layout, null );
        view.findViewById(R.id.button_zhong) .setOnClickListener( this);
        view.findViewById(R.id.button_buzhong).setOnClickListener( this);
        name= (TextView) findViewById(R.id.name);
        context= (TextView) findViewById(R.id.context);
        web= (WebView) findViewById(R.id.web);

        dianji_zhong.addView(view);
        findViewById(R.id.rela_back).setOnClickListener(this);

        guanzu_rela= (RelativeLayout) findViewById(R.id.guanzu_rela);
        guanzu_rela.setOnClickListener(this);
        jia_dianzan= (ImageView) findViewById(R.id.jia_dianzan);
        jia_shoucang= (ImageView) findViewById(R.id.jia_shoucang);
        jia_fenxiang= (ImageView) findViewById(R.id.jia_fenxiang);

        jia_fenxiang.setOnClickListener(this);
        jia_shoucang.setOnClickListener(this);
        jia_dianzan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_back:
                finish();
                break;
            case R.id.guanzu_rela:
                setguanzu( );
                break;
            case R.id.jia_fenxiang:
                showShare();
                break;
            case R.id.jia_shoucang:
                goshoucang();
                break;
            case R.id.jia_dianzan:
                gochunchu( );
                break;
            // Both panel buttons lead to the same swap.
            case R.id.button_zhong:
                addview();
                break;
            case R.id.button_buzhong:
                addview( );
                break;
        }
    }
    private void setguanzu() {
        if(!isguanzu){
            // The background drawable is the only visible follow state. isguanzu flips on each
            // tap, so repeated taps alternate between the two messages shown by the inherited
            // inittoast.
            guanzu_rela.setBackgroundResource(R.drawable.hui_yuanjiao);
            isguanzu=true; inittoast("关注成功");
        }else {
            guanzu_rela.setBackgroundResource(R.drawable.hong_yuanjiao);
            isguanzu=false;inittoast("取消关注");
        }
    }
    private void addview() {
        View   view   = View. inflate ( this , R.layout.zhong02_layout, null );
        // removeAllViews comes first so the second layout replaces the first rather than stacking
        // under it. isadd records that the swap has happened.
        dianji_zhong.removeAllViews();dianji_zhong.addView(view);
        isadd=true;
    }

    private void goshoucang( ) {
        // Depends on inidata having replaced a null favourite flag with false.
        if(item.getIsshoucang()){
            inittoast("取消收藏");
            jia_shoucang.setImageResource(R.drawable.heisoucang);
            item.setIsshoucang(false);

        }
        else{
            inittoast("收藏成功");
            jia_shoucang.setImageResource(R.drawable.ture_soucang);
            item.setIsshoucang(true);
        }

    }

    private void gochunchu( ) {
        // Uses the same toggle pattern as favourites: the icon and the item's like flag flip
        // together on each tap.
        if(item.getIsdianzan()){
            inittoast("取消点赞");
            jia_dianzan.setImageResource(R.drawable.dianzan);

            item.setIsdianzan(false);
        }
        else {
            inittoast("点赞成功");
            jia_dianzan.setImageResource(R.drawable.ture_dianzan);
            item.setIsdianzan(true);
        }
    }
    /**
     * Fills a share sheet from the current item, using the link as the title URL, the target URL
     * and the site URL, and the description as both the text and the comment.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(item.getTitle());
        oks.setTitleUrl(item.getLink());
        oks.setText(item.getDesc());
        oks.setImageUrl(item.getSrc());
        oks.setUrl(item.getLink());

        oks.setComment(item.getDesc());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(item.getLink());
        // Only for Sina Weibo, the text becomes a prefix plus the link and the separate URL is
        // cleared, so the link travels inside the text while the article image stays. Other
        // platforms keep the values set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if(SinaWeibo.NAME.equals(platform.getName()))  //判断是否是新浪微博
                {
                    paramsToShare.setText("分享文章"+item.getLink());

                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(item.getSrc());

                }

            }
        });
        // 启动分享GUI
        oks.show(this);
    }
}

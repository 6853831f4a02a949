/*
 * Shows a row of category tabs over a ViewPager with one BoLiaoMouldFragment page per category.
 * The category list is fetched from CONSTANT.main_url plus CONSTANT.baoliao and parsed into
 * BoLiaoListBean items. For each item, one tab TextView is added to lin_01 and one page fragment
 * to fragmentlist, so tab i and page i share an index. selectTab keeps the red tab colour and the
 * pager page in step. When a swipe settles, the HorizontalScrollView scrolls so the selected tab
 * stays on screen.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.DPViewpagerAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.BoLiaoListBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BoLiaoFragment extends Fragment{
    /**
     * Pages handed to DPViewpagerAdapter; entry i belongs to the tab at textlist index i.
     */
    List<Fragment> fragmentlist;
    List<TextView>textlist;
    View view;
    ViewPager recommend_viewpager;//放置可移动fragment的viewpager
    /**
     * Loop counter for the tab-building loop; it is a field, so listeners cannot read it later for
     * their own index and use the view tag instead.
     */
    int ii;
    LinearLayout linearLayout;
    /**
     * Filled once in onCreateView; its widthPixels is the visible width used when scrolling the
     * tab strip.
     */
    DisplayMetrics metrics;//获取分辨率
    List<BoLiaoListBean>list;
    Activity activity;
    HorizontalScrollView horsv;

    Button button_shuaxin;
    RelativeLayout error_layout;
    Context context;
    Boolean yibu=false;//判断是否已经加载完成
    @Nullable
    @Override
public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated; it must be
        // detached from its old parent first, because a View can only have one parent and adding
        // it again would throw IllegalStateException.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();//获取父容器，判断父容器是否为null
            if (parent != null) {
                parent.removeView(view);//移除该视图
            }
            return view;
        }else{
            // Only this first inflate fetches the categories; later calls reuse the view and its
            // tabs as they are.
            view = inflater.inflate(R.layout.boliaofragment_layout, null);
            activity=getActivity();
            WindowManager manager = activity.getWindowManager();
            metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);//获取屏幕尺寸
            initview();
        }
        return view;
    }

    private void initview() {
        linearLayout =   view.findViewById(R.id.lin_01);
        recommend_viewpager =  view.findViewById(R.id.recommend_viewpager);
        horsv =   view.findViewById(R.id.horsv);
        error_layout=view.findViewById(R.id.error_layout);
        button_shuaxin=view.findViewById(R.id.button_shuaxin);
        //        刷新按钮
        button_shuaxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  okhttplin();
                }
            }




        );








        // The three lists are created before the first request, because the response handler adds
        // into them.
        list = new ArrayList<>();
        textlist=new ArrayList<>();
        fragmentlist=new ArrayList<>();






        okhttplin();

        // Only onPageScrollStateChanged acts; the other two callbacks are empty.
        recommend_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                        @Override
                                                        public void onPageScrolled(int i, float v, int i1) {

                                                        }

                                                        @Override
                                                        public void onPageSelected(int i) {




                                                        }

                                                        @Override
                                                        public void onPageScrollStateChanged(int i) {
                                                            // While the pager settles,
                                                            // getCurrentItem() already returns the target page,
                                                            // so the tab and the strip update once per swipe.
                                                            if (i==ViewPager.SCROLL_STATE_SETTLING){

                                                                final int currentItem = recommend_viewpager.getCurrentItem();

                                                                selectTab(currentItem);

                                                                // Right edge of the selected tab minus the screen
                                                                // width is the scroll that puts that edge at the
                                                                // screen's right side, e.g. right edge 1500 px on a
                                                                // 1080 px screen gives 420. A value of 0 or less
                                                                // means the tab already fits, so the strip goes back
                                                                // to 0.
                                                                int left = linearLayout.getChildAt(recommend_viewpager.getCurrentItem()).getRight() - metrics.widthPixels;
                                                                if (left>0){
                                                                    horsv.smoothScrollTo(left,0);
                                                                }else{
                                                                    horsv.smoothScrollTo(0,0);
                                                                }

                                                            }
                                                        }
                                                    }

        );

        }







    private void okhttplin() {
        // GET request with a 5000 ms connect timeout; the callback decides between building the
        // tabs, showing the error layout and showing a toast.
        OkHttpUtils.get().url(CONSTANT.main_url+CONSTANT.baoliao).build().connTimeOut(5000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The first failure reveals the error layout with its refresh button;
                        // while that layout is already showing, later failures only show a toast.
                        if (error_layout.getVisibility()==View.GONE){
                            error_layout.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(activity,"请检查网络",Toast.LENGTH_SHORT).show();
                        }
                        yibu=false;


                    }



                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            Log.e("结果",response);
                            // Parses the response as a JSON array of BoLiaoListBean; a parse
                            // failure, or a null list at the size call, ends in the catch block
                            // below.
                            list = GSON.toList(response, new TypeToken<List<BoLiaoListBean>>() {
                            }.getType());
                            Log.e("尺寸大小",""+list.size());
                           for ( ii = 0; ii < list.size(); ii++) {
                               View view1 = View.inflate(getActivity(), R.layout.text_layout, null);
                               final TextView  text = view1.findViewById(R.id.recommend_tuijian);
                                text.setText(""+ list.get(ii).getName());


                                // The tag stores this tab's index, which the click listener reads
                                // back when tapped.
                                text.setTag(ii);
                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectTab((Integer) text.getTag());
                                    }
                                });

                                Bundle bundle=new Bundle();
                                // BoLiaoMouldFragment reads id to build its request URL and passes
                                // name on to DocActivity.
                                bundle.putInt("id", list.get(ii).getId());
                                bundle.putString("name",list.get(ii).getName());
                                BoLiaoMouldFragment boLiaoMouldFragment=new BoLiaoMouldFragment();
                                boLiaoMouldFragment.setArguments(bundle);
                                fragmentlist.add(boLiaoMouldFragment);


                                textlist.add(text);
                                linearLayout.addView(view1);
                            }
                            // The adapter is set only after every page has been added. selectTab(0) then
                            // highlights the first tab and shows page 0.
                            recommend_viewpager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(), fragmentlist));
                            selectTab(0);
                            // A successful load hides the error layout left by an earlier failure.
                            if (error_layout.getVisibility()==View.VISIBLE){
                                error_layout.setVisibility(View.GONE);
                            }

                        }catch (Exception e){
                            // Any exception while parsing or building the tabs shows the error
                            // layout if it is hidden, plus a toast.
                            yibu=false;
                            if (error_layout.getVisibility()==View.GONE){
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(activity,"数据加载异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });





    }

    /**
     * Colours the tab at position red and the rest grey, and jumps to that page without
     * animation. If position is out of range, every tab goes grey and the page stays as it is.
     */
    private void selectTab(int position) {
        Log.e("走了哪",""+position);


        // With no tabs yet, the loop does nothing and the pager stays untouched.
        for (int i = 0; i <textlist.size() ; i++) {
            if (i ==position){
                textlist.get(i).setTextColor(Color.parseColor("#CC0000"));
                recommend_viewpager.setCurrentItem(i, false);
            }else{
                textlist.get(i).setTextColor(Color.parseColor("#333333"));


            }
        }








    }



}

package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.CNR_PlayerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.DPplayerActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ListentoTvActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NetWorkPlaceActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.NetworkActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.BumenFatherBean;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusPlayBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MaintabBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import okhttp3.Call;

import org.json.JSONObject;

public class TitleFragment extends Fragment {
    TextView main_title,xiaoxi_main;//顶部栏标题和小消息
    ImageView main_play,main_hour,main_login;
    RelativeLayout lin_01;
    Button button_01,button_02;
    SharePreferenceU sp;
    int xiaoxi=0;
    AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.title, container, false);
        sp=SharePreferenceU.getInstance(getActivity());
        main_title= (TextView) view.findViewById(R.id.main_title);
        main_play= (ImageView) view.findViewById(R.id.main_play);
        main_login= (ImageView) view.findViewById(R.id.main_login);
        main_hour= (ImageView) view.findViewById(R.id.main_hour);
        lin_01= (RelativeLayout) view.findViewById(R.id.lin_011);
        main_hour.setImageResource(R.drawable.hour);
        xiaoxi_main = (TextView) view.findViewById(R.id.xiaoxi_main);
        animationDrawable = (AnimationDrawable) main_play.getDrawable();
        if (((Application) getActivity().getApplication()).getService_exist() == 1){
            if (((Application) getActivity().getApplication()).getPosue()==0){animationDrawable.start();}
            else {animationDrawable.stop();}
        }
        else {animationDrawable.stop();}
        main_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((Application) getActivity().getApplication()).getService_exist() == 1) {
                    int type=((Application) getActivity().getApplication()).getPlay_live();

                    // 按当前播放类型打开对应的播放页面
                    if (type==0) {
                        Intent intent = new Intent(getActivity(), NetworkActivity.class);
                        startActivity(intent);
                    }
                    else if (type==1){
                        Intent intent = new Intent(getActivity(), NetWorkPlaceActivity.class);
                        startActivity(intent);
                    }

                    else if (type==2){
                        ((Application) getActivity().getApplication()).intentpayer(getActivity());
                    }
                    else if (type==3){
                        Intent intent = new Intent(getActivity(), CNR_PlayerActivity.class);
                        startActivity(intent);
                    }

                    else if (type==4){
                        Intent intent = new Intent(getActivity(), ListentoTvActivity.class);
                        startActivity(intent);
                    }

                    else if (type==5){
                        Intent intent = new Intent(getActivity(), DPplayerActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(getActivity(), "暂无音频播放", Toast.LENGTH_SHORT).show();
                }
            }
        });
        main_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "暂无内容", Toast.LENGTH_SHORT).show();
            }
        });

        main_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Toast.makeText(getActivity(), "暂无内容", Toast.LENGTH_SHORT).show();
            }
        });

        button_01= (Button) view.findViewById(R.id.button_01);
        button_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BumenFatherBean(0));
                selectTab(0);
            }
        });
        button_02= (Button) view.findViewById(R.id.button_02);
        button_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BumenFatherBean(1));
                selectTab(1);
            }
        });
        // Sticky events reach the handlers right here, so only once the views they touch exist.
        EventBus.getDefault().register(this);
        return view;
    }

private void selectTab(int i){
    if (i==0){
        button_01.setBackgroundResource(R.drawable.banbaiyuanjiaoview);
        button_01.setTextColor(Color.parseColor("#CC0000"));
        button_02.setBackgroundResource(R.drawable.banyuanjiaoview1);
        button_02.setTextColor(Color.parseColor("#FFFFFF"));
    }else {
        button_01.setBackgroundResource(R.drawable.banyuanjiaoview);
        button_01.setTextColor(Color.parseColor("#FFFFFF"));
        button_02.setBackgroundResource(R.drawable.banbaiyuanjiaoview1);
        button_02.setTextColor(Color.parseColor("#CC0000"));
    }
}

    @Override
    public void onResume() {
        super.onResume();
    }


@Subscribe(sticky = true)
    public void updateDz(EventBusPlayBean data){
    if (data.getPlay()==1){
        animationDrawable.stop();}
    else if (data.getPlay()==0){
        if (animationDrawable==null){
            animationDrawable = (AnimationDrawable) main_play.getDrawable();
        }
        animationDrawable.start();
    }
    }


    @Subscribe(sticky = true)
    public void updateDz(BumenFatherBean data){
        selectTab(data.getItem());
    }

    @Subscribe(sticky = true)
    public void updateDz(MaintabBean dz) {
        main_title.setText(dz.getTitle());
        if ("新闻".equals(dz.getTitle())) {
            if (main_play.getVisibility()==View.VISIBLE) {
                main_play.setVisibility(View.GONE);

            }
            if (main_hour.getVisibility()==View.GONE){
               main_hour.setVisibility(View.VISIBLE);
            }
            if (main_login.getVisibility()==View.GONE){
                main_login.setVisibility(View.VISIBLE);
            }
            if (lin_01.getVisibility() == View.VISIBLE) {
                lin_01.setVisibility(View.GONE);
            }
        } else if ("".equals(dz.getTitle())) {
            if (main_hour.getVisibility()==View.VISIBLE){
                main_hour.setVisibility(View.GONE);
            }
            if (main_play.getVisibility()==View.VISIBLE){
                main_play.setVisibility(View.GONE);
            }
            if (main_login.getVisibility()==View.VISIBLE){
                main_login.setVisibility(View.GONE);
            }
            if (lin_01.getVisibility() == View.VISIBLE) {
                lin_01.setVisibility(View.GONE);
            }
        } else {
            if (main_play.getVisibility()==View.GONE) {
                main_play.setVisibility(View.VISIBLE);
            }

            if (main_hour.getVisibility()==View.VISIBLE){
                main_hour.setVisibility(View.GONE);
            }
            if (main_login.getVisibility()==View.VISIBLE){
                main_login.setVisibility(View.GONE);
            }
            if ("政务".equals(dz.getTitle())) {
                if (lin_01.getVisibility() == View.GONE) {
                    lin_01.setVisibility(View.VISIBLE);
                }
            } else {
                if (lin_01.getVisibility() == View.VISIBLE) {
                    lin_01.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取消息数并显示角标
     */
    private void zbhfnr() {
        OkHttpUtils.post().url(CONSTANT.hudong+ EncryptData.auth(CONSTANT.zbhfnr))
                .addParams("uid",sp.read("id","0"))
                .addParams("page", "1")
                .addParams("operation","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            xiaoxi = jsonObject.getInt("result");
                            if (xiaoxi == 0) {
                                xiaoxi_main.setVisibility(View.GONE);
                            } else {
                                xiaoxi_main.setVisibility(View.VISIBLE);
                                if (xiaoxi<=9) {
                                    xiaoxi_main.setText(xiaoxi + "");
                                } else {
                                    xiaoxi_main.setText("9+");
                                }
                            }
                        } catch (Exception e) {
                            Log.e("返回结果",e.toString());
                        }
                    }
                });
    }
}

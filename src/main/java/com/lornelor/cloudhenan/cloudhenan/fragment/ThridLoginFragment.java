package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.Gson;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.ForgePassWord1tActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.RegisterActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.EventbusBean;
import com.lornelor.cloudhenan.cloudhenan.bean.LoginBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MobileLoginBean;
import com.lornelor.cloudhenan.cloudhenan.bean.PersonBean;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.EncryptData;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

public class ThridLoginFragment extends Fragment implements View.OnClickListener {
    SharePreferenceU sp;//SharedPreferences工具类
    ImageView imageView_qq;//qq
    ImageView imageView_weibo;//微博
    ImageView imageView_weixin;//微信
    EditText editText01;//输入框
    EditText editText02;//输入框
    TextView zhuche;//注册

    String weibousername;//用户名
    String usericon;//头像
    String userId;
    Button button;//登陆
    OkHttpClient client = new OkHttpClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thridfragmentlayout, null);//加载页面
        sp = SharePreferenceU.getInstance(getActivity());
        imageView_qq = (ImageView) view.findViewById(R.id.imageview_qq);
        imageView_weibo = (ImageView) view.findViewById(R.id.imageview_weibo);
        imageView_weixin = (ImageView) view.findViewById(R.id.imagview_weixin);
        editText01 = (EditText) view.findViewById(R.id.edittext_admin);
        editText02 = (EditText) view.findViewById(R.id.edittext_password);
        view.findViewById(R.id.textView28).setOnClickListener(this);
        view.findViewById(R.id.zhuche).setOnClickListener(this);
        button= (Button) view.findViewById(R.id.button);
        button.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        return view;
    }

    public void weibo() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);//获取授权对象
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();// 获取数据库的数据对象
                    platDB.getToken();  // 获取授权Token
                    platDB.getUserGender(); // 获取性别，m = 男, w = 女
                    usericon= platDB.getUserIcon(); // 获取用户头像地址
                    userId = platDB.getUserId();//获取用户id
                    weibousername = platDB.getUserName();//获取用户名
                    Log.e("火热火热合伙人",weibousername + "    " + userId);
                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weibo.showUser(null);
    }

    public void qq() {

        Platform qq = ShareSDK.getPlatform(QQ.NAME);//获取授权对象
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取数据库对象
                    platDB.getToken(); // 获取授权Token
                    platDB.getUserGender(); // 获取性别，m = 男, w = 女
                    usericon= platDB.getUserIcon(); // 获取用户头像地址
                    userId= platDB.getUserId();
                    weibousername = platDB.getUserName();//获取用户名

                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.showUser(null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagview_weixin:
                Toast.makeText(getActivity(), "暂不支持微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imageview_qq:
                qq();
                break;
            case R.id.imageview_weibo:
                weibo();
                break;
            case R.id.textView28:
                Intent intent=new Intent(getActivity(), ForgePassWord1tActivity.class);
                startActivity(intent);
                break;
            case R.id.zhuche:
                Intent intent2=new Intent(getActivity(), RegisterActivity.class);
                startActivity(intent2);
                break;
            case R.id.button:
                if (editText01.getText().toString().equals("")||editText02.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    intiokhttp();
                }
                break;

        }
    }



    /**
     * 授权信息
     *
     * @throws Exception
     */
    public void testUserThirdLoginCallback() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unionid", userId);
        map.put("gender", "1");
        map.put("nickname", weibousername);
        map.put("icon", usericon);
        map.put("sign", "");

        String json = GSON.toJson(map);

        OkHttpUtils.post()
                .url(CONSTANT.host_verson + auth("/api/user/thirdLoginCallback"))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            Log.e("第三方登录",response);
                            LoginBean loginbean = GSON.toObject(response, LoginBean.class);
                            sp.write("id", "" + loginbean.getId());
                            sp.write("third","yes");
                            sp.write("usericon", loginbean.getIcon());
                            sp.write("weibousername", loginbean.getNickname());
                            sp.write("islogin", "yes");
                            EventBus.getDefault().post(new EventbusBean("yes"));
                            sp.write("person",response);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(),"数据解析异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 验证
     *
     * @param url
     * @return
     */
    String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String base = url + (url.indexOf('?') > 0 ? "&" : "?");
        String removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                base,
                timestamp,
                CONSTANT.appID,
                CONSTANT.appSecret);

        String token = DigestUtils.shaHex(removeTokenAndSignWithSecret);
        removeTokenAndSignWithSecret = String.format("%stimestamp=%s&appID=%s&token=%s",
                base,
                timestamp,
                CONSTANT.appID,
                token);

        System.out.println(removeTokenAndSignWithSecret);

        return removeTokenAndSignWithSecret;
    }

    /**
     * 普通登陆
     */
    private void intiokhttp() {
        MobileLoginBean registBean = new MobileLoginBean();
        registBean.setMobile(editText01.getText().toString());
        registBean.setPassword(editText02.getText().toString());

        Gson gson = new Gson();
        String json = gson.toJson(registBean);
        OkHttpUtils.post().url(CONSTANT.host_verson + EncryptData.auth(CONSTANT.login))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            Log.e("onResponse: ", response);
                            PersonBean loginbean = GSON.toObject(response, PersonBean.class);
                            if (loginbean.getStatus().equals("0")){
                                Toast.makeText(getActivity(), "手机号或密码错误", Toast.LENGTH_SHORT).show();
                            }else {
                            sp.write("id", "" + loginbean.getData().getId());
                            sp.write("usericon", loginbean.getData().getIcon());
                            sp.write("weibousername", loginbean.getData().getNickname());
                            sp.write("islogin", "yes");
                            sp.write("ipone",loginbean.getData().getMobile());
                            sp.write("third","no");
                            sp.write("person",response);
                            EventBus.getDefault().post(new EventbusBean("yes"));
                        }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(),"数据解析异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}

/*
 * Shows the details of one item passed as JSON in the "item" extra, lets the user follow or
 * unfollow it, and lists its articles fetched from the item's link. Follow state is kept in the
 * "zhyh" preference as a JSON object. Each key is an item id as text and each value is that item's
 * JSON. iniview loads this into map, inidata uses it to pick the item's state and button
 * background, and goguanzu changes it and writes it back. onCreate must call iniview before
 * inidata, which reads map and xq_guanzu. initlistview comes last because it needs itembean.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZyhListviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.MainBaseActivity;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ZYH_XqActivity extends MainBaseActivity implements View.OnClickListener {

    private AvatarImageView xq_logo;
    private TextView xq_name;
    private TextView xq_context;
    private ListView xq_listview;
    private ItemBean itembean;
    private List<ItemBean> list;
    private SharePreferenceU sp;
    private RelativeLayout xq_guanzu;
    /**
     * Followed items: id text mapped to the item's JSON with its isdianzan flag set to true.
     */
    private Map<String,String> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zyh__xq);
        StatusBarUtils.setWindowStatusBarColor(this, Color.parseColor("#FFFFFF"));
        sp = SharePreferenceU.getInstance(this);
        map = new HashMap<>();
        iniview();
        inidata();
        initlistview();

    }

    private void initlistview() {
        // With no link no request is made and list stays null.
        if (itembean.getLink() != null && !"".equals(itembean.getLink())) {
            OkHttpUtils
                    .get()
                    .url(itembean.getLink())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ZYH_XqActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject j = new JSONObject(response);
                                // The response must be a JSON object with an "articles" field
                                // holding an array of items; if that field is missing, an
                                // exception is thrown and caught below.
                                String articles = j.getString("articles");
                                list = GSON.toList(articles, new TypeToken<List<ItemBean>>() {
                                }.getType());
                                // list is filled before the adapter, so the item-click handler
                                // reads the same entries the rows show.
                                xq_listview.setAdapter(new ZyhListviewAdapter(list));
                            } catch (Exception e) {
                                Toast.makeText(ZYH_XqActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void inidata() {
        itembean = GSON.toObject(getIntent().getStringExtra("item"), ItemBean.class);
        // A followed item is replaced by its saved copy, whose isdianzan is true, so goguanzu's
        // toggle starts from the saved state.
        if(map.get(""+itembean.getId())!=null){
            itembean=GSON.toObject(map.get(""+itembean.getId()),ItemBean.class);
            xq_guanzu.setBackgroundResource(R.drawable.hui_yuanjiao);
        }else {
            // An item not in the map is forced to not-followed, whatever the extra carried.
            itembean.setIsdianzan(false);
            xq_guanzu.setBackgroundResource(R.drawable.hong_yuanjiao);
        }
        ImageLoader.getInstance().displayImage(itembean.getSrc(), xq_logo);
        xq_name.setText("" + itembean.getTitle());
        xq_context.setText("" + itembean.getDesc());

    }

    private void iniview() {
        xq_logo = (AvatarImageView) findViewById(R.id.xq_logo);
        xq_name = (TextView) findViewById(R.id.xq_name);
        xq_context = (TextView) findViewById(R.id.xq_context);
        xq_listview = (ListView) findViewById(R.id.xq_listview);
        findViewById(R.id.rela_back).setOnClickListener(this);
        xq_guanzu = (RelativeLayout) findViewById(R.id.xq_guanzu);
        xq_guanzu.setOnClickListener(this);
        Gson gson=new Gson();
        // "0" is the read default and means nothing has been saved yet; the map then stays as the
        // empty HashMap from onCreate.
        if(!"0".equals(sp.read("zhyh","0"))){
            // map.getClass() is HashMap, so Gson fills a plain HashMap; its values come back as
            // strings because goguanzu stores each item as a JSON string.
            map = gson.fromJson(sp.read("zhyh","0"), map.getClass());
        }
        xq_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZYH_XqActivity.this, WebActivity.class);
                // Rows exist only after initlistview has set the adapter from list, so position
                // always indexes that list.
                intent.putExtra("item", GSON.toJson(list.get(position)));
                intent.putExtra("name", itembean.getTitle());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_back:
                finish();
                break;
            case R.id.xq_guanzu:
                goguanzu();
                break;
        }

    }

    private void goguanzu() {
        // Toggles between followed (grey background) and not followed (red background) and updates
        // the map to match.
        if(!itembean.getIsdianzan()){
            xq_guanzu.setBackgroundResource(R.drawable.hui_yuanjiao);
            itembean.setIsdianzan(true);
            map.put(""+itembean.getId(), GSON.toJson(itembean));
            inittoast("关注成功");
        }
        else {
            xq_guanzu.setBackgroundResource(R.drawable.hong_yuanjiao);
            itembean.setIsdianzan(false);
            map.remove(""+itembean.getId());
            inittoast("取消关注");
        }
        // The whole map is written back after each toggle, replacing the earlier "zhyh" value.
        sp.write("zhyh", new JSONObject(map).toString());
    }
}

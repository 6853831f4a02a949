/*
 * Lists the programs of one podcast channel and plays a tapped program through Application. The
 * "Channel_id" extra is appended to the request URL, and the JSON response is parsed into list,
 * which later backs item clicks. Each row shows a title and creation time, and a tap passes that
 * program's URL, its title and the value 5 to Application.play.
 */
package com.lornelor.cloudhenan.cloudhenan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.data.PodCastHotData;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.Application;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 播客频道：extras "Channel_id"、"Icon"，列出节目，点击后台播放
 */
public class PodcastSonActivity extends AppCompatActivity  {
    ListView listView;
    /**
     * Null until the response is parsed. The adapter is set only after list is filled, so no item
     * can be clicked before then.
     */
    List<PodCastHotData.Listbean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_son);
        StatusBarUtils.setWindowStatusBarColor(this);
        // The header icon URL is the image base URL followed by the "Icon" extra.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + getIntent().getStringExtra("Icon"), (ImageView) findViewById(R.id.podcast_son_icon));
        listView = (ListView) findViewById(R.id.podcast_son_listview);
        findViewById(R.id.podcast_son_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Application) getApplication()).play(list.get(position).getUrl(), list.get(position).getTitle(), 5);
            }
        });
        okhttp();
    }

    private void okhttp() {
        // The request URL is main_url, then the podcast_son path, then the channel id,
        // concatenated with no separator added.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.podcast_son + getIntent().getStringExtra("Channel_id")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PodcastSonActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The TypeToken keeps the generic element type, so Gson builds Listbean
                    // objects rather than maps. A parse failure falls to the catch below.
                    list = GSON.toList(response, new TypeToken<List<PodCastHotData.Listbean>>() {}.getType());
                    List<String> titles = new ArrayList<>();
                    for (PodCastHotData.Listbean bean : list) {
                        // Two spaces separate the title from the creation time, as in "Morning
                        // show  <createtime>".
                        titles.add(bean.getTitle() + "  " + bean.getCreatetime());
                    }
                    listView.setAdapter(new ArrayAdapter<String>(PodcastSonActivity.this, android.R.layout.simple_list_item_1, titles));
                } catch (Exception e) {
                    Log.e("播客节目", e.toString());
                    // After any parse or build error the list view gets no adapter and stays
                    // empty. Only this toast is shown.
                    Toast.makeText(PodcastSonActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

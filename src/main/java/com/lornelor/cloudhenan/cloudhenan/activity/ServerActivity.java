/*
 * Lists the services returned by a GET to main_cloud + server_list, showing only each title in a
 * plain text row. onResponse fills the list field and builds a matching title list; the click
 * listener reads the same field by row position and opens DocActivity with that item.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 更多服务: the services from the server; a tap opens the service's link in DocActivity.
 */
public class ServerActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Written in onResponse and read by the click listener; its order is the order of the rows.
     */
    List<ItemBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        StatusBarUtils.setWindowStatusBarColor(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.server_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServerActivity.this, DocActivity.class);
                intent.putExtra("item", GSON.toJson(list.get(position)));
                // Here "name" is the tapped service's own title, whereas ColumnPersonActivity
                // passes the column name.
                intent.putExtra("name", list.get(position).getTitle());
                startActivity(intent);
            }
        });
        okhttp();
    }

    private void okhttp() {
        OkHttpUtils.get().url(CONSTANT.main_cloud + CONSTANT.server_list).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves the list view empty; only a toast is shown.
                Toast.makeText(ServerActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception while parsing or building rows falls to the catch, showing the
                    // data-error toast.
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {}.getType());
                    List<String> titles = new ArrayList<>();
                    // Titles are added in list order, so row 2 shows list.get(2).getTitle() and a
                    // tap there opens list.get(2).
                    for (ItemBean bean : list) {
                        titles.add(bean.getTitle());
                    }
                    // The platform's one-line text row layout displays each title string.
                    listView.setAdapter(new ArrayAdapter<>(ServerActivity.this, android.R.layout.simple_list_item_1, titles));
                } catch (Exception e) {
                    Toast.makeText(ServerActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

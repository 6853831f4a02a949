/*
 * Shows one column's header and its items, then hands a tapped item to DocActivity. onCreate
 * decodes the ColumnBean from the "column" extra, fills the name and icon, wires the list click,
 * and only then calls okhttp, whose GET URL is built from the column id. The response callback
 * fills the list field, which the click listener later reads by row position.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.ZyhListviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ColumnBean;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * One column (extra "column" = ColumnBean JSON): its icon, name and items; a tap opens DocActivity.
 */
public class ColumnPersonActivity extends AppCompatActivity {
    ListView listView;
    ColumnBean columnBean;
    List<ItemBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_person);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Decoded before anything else because the header text, the icon URL, the click extras and
        // the request URL all read columnBean.
        columnBean = GSON.toObject(getIntent().getStringExtra("column"), ColumnBean.class);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.column_name)).setText("" + columnBean.getName());
        // The icon is a relative path, so it is appended to CONSTANT.tupian_main_url before
        // loading.
        ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + columnBean.getIcon(), (ImageView) findViewById(R.id.column_icon));
        listView = (ListView) findViewById(R.id.column_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ColumnPersonActivity.this, DocActivity.class);
                // The tapped item is re-serialised to JSON for DocActivity, and the column name,
                // not the item's own title, travels in "name".
                intent.putExtra("item", GSON.toJson(list.get(position)));
                intent.putExtra("name", "" + columnBean.getName());
                startActivity(intent);
            }
        });
        okhttp();
    }

    private void okhttp() {
        // The id is appended with no separator, so a column id of 7 requests main_url +
        // column_items + "7".
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.column_items + columnBean.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast appears; list keeps its previous value and no adapter is
                // set.
                Toast.makeText(ColumnPersonActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception while parsing or building the adapter lands in the catch below
                    // and shows a data-error toast instead of the list.
                    list = GSON.toList(response, new TypeToken<List<ItemBean>>() {}.getType());
                    listView.setAdapter(new ZyhListviewAdapter(list));
                } catch (Exception e) {
                    Toast.makeText(ColumnPersonActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

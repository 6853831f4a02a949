/*
 * Fetches the column list once and shows it as a grid whose header image is the first column's
 * icon. The response is parsed into itembeanlist and copied whole into itembeanlist2. The first
 * entry is then dropped from itembeanlist, so the adapter shows only the rest. A tap opens
 * ColumnPersonActivity with the chosen column passed as JSON, looked up in the full itembeanlist2.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.adapter.GridviewAdapter;
import com.lornelor.cloudhenan.cloudhenan.bean.ColumnBean;
import com.lornelor.cloudhenan.cloudhenan.personview.HeaderGridView;
import com.lornelor.cloudhenan.cloudhenan.personview.StatusBarUtils;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ColumnActivity extends AppCompatActivity {
    HeaderGridView headerGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        StatusBarUtils.setWindowStatusBarColor(this);
        headerGridView = (HeaderGridView) findViewById(R.id.gridveiw);
        initokhttp();
    }

    int pages = 1;
    GridviewAdapter mainlistviewadapter;
    /**
     * Full response list with the first column included; click positions are resolved against this
     * list, not the adapter's.
     */
    List<ColumnBean> itembeanlist2 = new ArrayList<>();
    List<ColumnBean> itembeanlist = new ArrayList<>();

    private void initokhttp() {
        // A failed request is ignored, leaving the grid with no header and no items.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.column).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("呵呵", response);
                itembeanlist = GSON.toList(response, new TypeToken<List<ColumnBean>>() {
                }.getType());
                itembeanlist2.addAll(itembeanlist);
                if (pages == 1) {
                    // The first column is shown as the grid header
                    View v = View.inflate(ColumnActivity.this, R.layout.gridviewheaderlayout, null);
                    ImageView imageView = (ImageView) v.findViewById(R.id.doc_img);
                    // Icon paths are joined to the image base URL. An empty response makes get(0)
                    // throw before the header is added.
                    ImageLoader.getInstance().displayImage(CONSTANT.tupian_main_url + itembeanlist.get(0).getIcon(), imageView);
                    headerGridView.addHeaderView(v);
                    // Removing after the copy keeps the first column in itembeanlist2 while the
                    // adapter gets only the rest.
                    itembeanlist.remove(0);
                    mainlistviewadapter = new GridviewAdapter(itembeanlist);
                    headerGridView.setAdapter(mainlistviewadapter);
                } else {
                    mainlistviewadapter.notifyDataSetChanged();
                }
                headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Positions 0 and 1 both map to index 0, and any later position i maps to
                        // i - 1, so position 3 opens itembeanlist2[2].
                        if (i > 0) {
                            i = i - 1;
                        }
                        Intent intent = new Intent(ColumnActivity.this, ColumnPersonActivity.class);
                        intent.putExtra("column", GSON.toJson(itembeanlist2.get(i)));
                        Log.e("我是几", i + "");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Applies the same default-configuration reset as BuMenSonActivity, so the system font scale
     * is ignored when resources are read.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}

/*
 * Binds a news feed ListView that uses six row layouts. The layout for each row is chosen by its
 * position and by how many images its entry has. Each layout's child views are cached in a holder
 * stored as the view's tag, and getView fills them from the feed list. Position 3 is replaced by a
 * horizontal strip built from itemlist, where each entry can be followed or unfollowed; follow
 * state lives in shared preferences under "zhyh" as a JSON object keyed by entry id and is
 * reloaded each time that row binds. Position 7 shows huatilist's first element as a topic card,
 * and taps on strip entries or the card start detail activities with the item as JSON in the
 * "item" extra.
 */
package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.activity.HuaTiActivity;
import com.lornelor.cloudhenan.cloudhenan.activity.ZYH_XqActivity;
import com.lornelor.cloudhenan.cloudhenan.bean.ItemBean;
import com.lornelor.cloudhenan.cloudhenan.bean.MainListviewBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.lornelor.cloudhenan.cloudhenan.personview.RoundAngleImageView;
import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;
import com.lornelor.cloudhenan.cloudhenan.pysh.GSON;
import com.lornelor.cloudhenan.cloudhenan.pysh.SharePreferenceU;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TuijianMultilayoutAdapter extends BaseAdapter {

    /**
     * These view type ids must stay 0 to 5 in this order. getViewTypeCount returns 6, and
     * getItemViewType computes type_2 and type_3 from the image count.
     */
    final int type_1 = 0;
    final int type_2 = 1;
    final int type_3 = 2;
    final int type_4 = 3;
    final int type_5 = 4;
    final int type_6 = 5;

    /**
     * Context used to inflate strip entries, open preferences and start the detail activities.
     */
    Context context;
    /**
     * Feed entries, one row each; the entries at positions 3 and 7 are never displayed because
     * those rows show itemlist and huatilist instead.
     */
    List<MainListviewBean.ListBean> list;
    /**
     * Entries for the follow strip at position 3; their isdianzan flag is rewritten from saved
     * follow state on every bind of that row and toggled by taps.
     */
    List<ItemBean> itemlist;
    /**
     * Topic entries for position 7; only index 0 is read, so this list must hold at least one
     * element whenever that row is bound.
     */
    List<ItemBean> huatilist;
    /**
     * Assigned on each bind of row 3 and used afterwards by the strip's click listeners to write
     * follow state.
     */
    SharePreferenceU sharePreferenceU;
    /**
     * Follow map of entry id to that entry's JSON; it is replaced on each bind of row 3, and the
     * click listeners read this field at click time, so they update the map from the latest bind.
     */
    Map<String, String> map;

    /**
     * Keeps references to the given lists rather than copies, so later changes to them show once
     * the list view is told the data changed.
     */
    public TuijianMultilayoutAdapter(Context context, List<MainListviewBean.ListBean> list, List<ItemBean> itemlist, List<ItemBean> huatilist) {
        this.context = context;
        this.list = list;
        this.itemlist = itemlist;
        this.huatilist = huatilist;

    }

    @Override
    public int getCount() {
        // Row count follows the feed list alone; itemlist and huatilist add no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Fixed slots are checked first: position 3 is always the follow strip and 7 the topic
        // card, whatever images that entry has.
        if (position == 3) {
            return type_4;
        }
        if (position == 7) {
            return type_6;
        }
        // A null, empty or one-image list uses the single-image layout; type_1 copes with the
        // empty case by keeping its placeholder.
        if (list.get(position).getImages() == null || list.get(position).getImages().size() <= 1) {
            return type_1;
        } else if (list.get(position).getImages().size() == 2 || list.get(position).getImages().size() == 3) {
            // Two or three images map to their type ids by subtracting one: 2 gives 1 (type_2), 3
            // gives 2 (type_3). Four or more images fall through to type_5.
            return list.get(position).getImages().size() - 1;
        } else {
            return type_5;
        }

    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // One type value drives both inflation and binding; ListView only hands back a recycled
        // view from a row of the same type, so the tag cast below matches the holder created for
        // that type.
        int type = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        ViewHolder3 viewHolder3 = null;
        ViewHolder4 viewHolder4 = null;
        ViewHolder5 viewHolder5 = null;
        ViewHolder6 viewHolder6 = null;

        // Fresh view: inflate the type's layout without a parent and cache its child views in a
        // holder set as the tag, so later binds of recycled views skip the lookups.
        if (convertView == null) {
            switch (type) {
                case type_1:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_01_layout, null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.muti_image_01 = convertView.findViewById(R.id.muti_image_01);
                    viewHolder1.mutil_title = convertView.findViewById(R.id.mutil_title);
                    viewHolder1.mutil_time = convertView.findViewById(R.id.mutil_time);
                    convertView.setTag(viewHolder1);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_02_layout, null);

                    viewHolder2 = new ViewHolder2();
                    viewHolder2.mutil02_image_01 = convertView.findViewById(R.id.mutil02_image_01);
                    viewHolder2.mutil02_image_02 = convertView.findViewById(R.id.mutil02_image_02);
                    viewHolder2.mutil_title_02 = convertView.findViewById(R.id.mutil_title_02);
                    viewHolder2.mutil02_time = convertView.findViewById(R.id.mutil02_time);
                    convertView.setTag(viewHolder2);
                    break;
                case type_3:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_03_layout, null);
                    viewHolder3 = new ViewHolder3();
                    viewHolder3.mutil03_image_01 = convertView.findViewById(R.id.mutil03_image_01);
                    viewHolder3.mutil03_image_02 = convertView.findViewById(R.id.mutil03_image_02);
                    viewHolder3.mutil03_image_03 = convertView.findViewById(R.id.mutil03_image_03);
                    viewHolder3.mutil_title_03 = convertView.findViewById(R.id.mutil_title_03);
                    viewHolder3.mutil03_time = convertView.findViewById(R.id.mutil03_time);
                    convertView.setTag(viewHolder3);
                    break;
                case type_4:
                    convertView = View.inflate(parent.getContext(), R.layout.tuijian_item_layout, null);
                    viewHolder4 = new ViewHolder4();
                    viewHolder4.hor_lin = convertView.findViewById(R.id.hor_lin);
                    convertView.setTag(viewHolder4);
                    break;
                case type_5:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_05_layout, null);
                    viewHolder5 = new ViewHolder5();
                    viewHolder5.mutil05_title = convertView.findViewById(R.id.mutil05_title);
                    viewHolder5.mutil_05_viewpager = convertView.findViewById(R.id.mutil_05_viewpager);
                    viewHolder5.mutil_05_tusum = convertView.findViewById(R.id.mutil_05_tusum);
                    convertView.setTag(viewHolder5);
                    break;
                case type_6:
                    convertView = View.inflate(parent.getContext(), R.layout.muti_06_layout, null);

                    viewHolder6 = new ViewHolder6();
                    viewHolder6.mutil06_title = convertView.findViewById(R.id.mutil06_title);
                    viewHolder6.mutil06_time = convertView.findViewById(R.id.mutil06_time);
                    viewHolder6.mutil_06_context = convertView.findViewById(R.id.mutil_06_context);
                    viewHolder6.mutil06_time = convertView.findViewById(R.id.mutil06_time);
                    viewHolder6.mutil6_sum = convertView.findViewById(R.id.mutil6_sum);
                    viewHolder6.mutil_06_viewpager = convertView.findViewById(R.id.mutil_06_viewpager);
                    viewHolder6.mutil06_rela = convertView.findViewById(R.id.mutil06_rela);

                    convertView.setTag(viewHolder6);
                    break;
            }
        } else {
            switch (type) {
                case type_1:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:

                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                case type_3:
                    viewHolder3 = (ViewHolder3) convertView.getTag();
                    break;
                case type_4:

                    viewHolder4 = (ViewHolder4) convertView.getTag();
                    break;
                case type_5:
                    viewHolder5 = (ViewHolder5) convertView.getTag();
                    break;
                case type_6:
                    viewHolder6 = (ViewHolder6) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case type_1:
                //加载布局显示数据
                // A recycled row first drops its old load and picture for the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder1.muti_image_01);
                viewHolder1.muti_image_01.setImageResource(R.drawable.zhanweitu);
                if (list.get(position).getImages() != null && list.get(position).getImages().size() != 0) {
                    // Only the first image is shown, addressed as CONSTANT.main_cloud followed by
                    // its relative url.
                    ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(0).getUrl(), viewHolder1.muti_image_01);
                }
                viewHolder1.mutil_title.setText(list.get(position).getTitle() + "");
                // Subtitle reads channel, a middle dot, then creation time.
                viewHolder1.mutil_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
                break;
            case type_2:
                // type_2 is only returned for exactly two images, so indexes 0 and 1 exist.
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(0).getUrl(), viewHolder2.mutil02_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(1).getUrl(), viewHolder2.mutil02_image_02);

                viewHolder2.mutil_title_02.setText(list.get(position).getTitle() + "");
                viewHolder2.mutil02_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
                break;
            case type_3:
                // type_3 is only returned for exactly three images, so indexes 0 to 2 exist.
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(0).getUrl(), viewHolder3.mutil03_image_01);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(1).getUrl(), viewHolder3.mutil03_image_02);
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(2).getUrl(), viewHolder3.mutil03_image_03);
                viewHolder3.mutil_title_03.setText(list.get(position).getTitle() + "");
                viewHolder3.mutil03_time.setText(list.get(position).getChannel() + "·" + list.get(position).getCreatetime());
                break;
            case type_4:
                // Gson here only parses the saved follow map.
                Gson gson = new Gson();
                // Starting from an empty map means every strip entry shows as not followed when
                // nothing has been saved yet.
                map = new HashMap<>();
                //动态初始化控件
                sharePreferenceU = SharePreferenceU.getInstance(context);
                // "0" is the default returned when the key is absent; any other stored text is
                // parsed as a JSON object into a HashMap of id to item JSON.
                if (!"0".equals(sharePreferenceU.read("zhyh", "0"))) {
                    map = gson.fromJson(sharePreferenceU.read("zhyh", "0"), map.getClass());
                }

                // 复用的布局中可能已有条目，先清空
                viewHolder4.hor_lin.removeAllViews();
                // Each bind inflates one child per itemlist entry, so the strip always matches the
                // current list size.
                for (int i = 0; i < itemlist.size(); i++) {
                    View horview = View.inflate(context, R.layout.zhongyuanhaohor_layout, null);
                    final RelativeLayout rela = horview.findViewById(R.id.guanzu_rela);
                    // Copied into a final local so the click listeners below can refer to this
                    // entry.
                    final int finalI = i;
                    if (itemlist.get(i).getIsdianzan() == null) {
                        itemlist.get(i).setIsdianzan(false);
                    }

                    // The saved map decides: ids in it are followed, the rest not (the account
                    // page may have changed it since the last bind).
                    itemlist.get(finalI).setIsdianzan(map.get(itemlist.get(i).getId() + "") != null);
                    if (!itemlist.get(finalI).getIsdianzan()) {   //未关注

                        // Red background marks an entry not yet followed and grey one already
                        // followed; the click handler swaps them by the same rule.
                        rela.setBackgroundResource(R.drawable.hong_yuanjiao);

                    } else {    //已关注
                        rela.setBackgroundResource(R.drawable.hui_yuanjiao);

                    }
                    // A tap on the follow area flips the flag and background, adds or removes the
                    // entry in the map, then writes the whole map back under "zhyh". Because rela
                    // has its own listener, such a tap does not also open the detail page.
                    rela.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (itemlist.get(finalI).getIsdianzan()) {   //已关注
                                rela.setBackgroundResource(R.drawable.hong_yuanjiao);
                                itemlist.get(finalI).setIsdianzan(false);
                                map.remove(itemlist.get(finalI).getId() + "");

                            } else {    //未关注
                                rela.setBackgroundResource(R.drawable.hui_yuanjiao);
                                itemlist.get(finalI).setIsdianzan(true);
                                // The stored value is the entry's full JSON, keyed by its id as
                                // text.
                                map.put(itemlist.get(finalI).getId() + "", GSON.toJson(itemlist.get(finalI)));

                            }

                            // The values are JSON text held as strings, so the saved object maps
                            // id to string and parses back into the same shape on the next bind.
                            JSONObject js = new JSONObject(map);
                            sharePreferenceU.write("zhyh", js.toString());

                        }
                    });
                    // Tapping elsewhere on the entry opens its detail page with the entry as JSON
                    // under "item".
                    horview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ZYH_XqActivity.class);
                            intent.putExtra("item", GSON.toJson(itemlist.get(finalI)));
                            Log.e("点击结果", GSON.toJson(itemlist.get(finalI)));
                            context.startActivity(intent);

                        }
                    });
                    AvatarImageView avatarImageView = horview.findViewById(R.id.zhongyuanhao_logo);
                    // src is used as a complete address, with no CONSTANT.main_cloud prefix as the
                    // feed images have.
                    ImageLoader.getInstance().displayImage(itemlist.get(i).getSrc(), avatarImageView);
                    TextView textView = horview.findViewById(R.id.zhongyuanhao_name);
                    textView.setText(itemlist.get(i).getTitle() + "");
                    viewHolder4.hor_lin.addView(horview);
                }
                break;
            case type_5:
                viewHolder5.mutil05_title.setText(list.get(position).getTitle() + "");
                // Shows the total image count, for example 5 images gives 共5图, while only the
                // first image is loaded.
                viewHolder5.mutil_05_tusum.setText("共" + list.get(position).getImages().size() + "图");
                ImageLoader.getInstance().displayImage(CONSTANT.main_cloud + list.get(position).getImages().get(0).getUrl(), viewHolder5.mutil_05_viewpager);

                break;
            case type_6:
                // The topic card ignores the feed entry at this position and shows huatilist's
                // first element.
                viewHolder6.mutil06_title.setText(huatilist.get(0).getTitle() + "");
                viewHolder6.mutil_06_context.setText(huatilist.get(0).getDesc() + "");
                viewHolder6.mutil06_time.setText(huatilist.get(0).getChannel() + "");
                viewHolder6.mutil6_sum.setText("河南话题圈 12.2万人已投票");
                ImageLoader.getInstance().displayImage(huatilist.get(0).getSrc(), viewHolder6.mutil_06_viewpager);


                // Opens the topic page with that first element as JSON under "item".
                viewHolder6.mutil06_rela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HuaTiActivity.class);
                        intent.putExtra("item", GSON.toJson(huatilist.get(0)));
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }

    public class ViewHolder6 {
        TextView mutil06_title;
        TextView mutil06_time;
        Button button_zhong;
        Button button_buzhong;
        TextView mutil_06_context;
        RoundAngleImageView mutil_06_viewpager;
        TextView mutil6_sum;
        RelativeLayout mutil06_rela;
    }

    public class ViewHolder5 {
        TextView mutil05_title;
        RoundAngleImageView mutil_05_viewpager;
        TextView mutil_05_tusum;
    }

    /**
     * Holds only the strip container; its children are rebuilt on every bind rather than cached.
     */
    public class ViewHolder4 {
        LinearLayout hor_lin;
    }

    public class ViewHolder3 {
        RoundAngleImageView mutil03_image_01, mutil03_image_02, mutil03_image_03;
        TextView mutil_title_03;
        TextView mutil03_time;
    }

    public class ViewHolder2 {
        RoundAngleImageView mutil02_image_01, mutil02_image_02;
        TextView mutil_title_02;
        TextView mutil02_time;
    }

    public class ViewHolder1 {
        RoundAngleImageView muti_image_01;
        TextView mutil_title;
        TextView mutil_time;
    }

}

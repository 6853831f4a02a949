package com.lornelor.cloudhenan.cloudhenan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.bean.EventBusPhotoView;
import com.lornelor.cloudhenan.cloudhenan.bean.NewExpandableBean;
import com.lornelor.cloudhenan.cloudhenan.personview.AvatarImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErjiListviewAdapter_01 extends BaseAdapter {
    /**
     * Holder of the row being bound right now; getView reassigns it at the start of each call, so
     * it only means something inside that call.
     */
    ViewHolder viewHolder;
    /**
     * The caller's list itself, not a copy; getCount and getView read it directly, so it must be
     * non-null.
     */
    List<NewExpandableBean.ResultBean.ListBean.CommentBean> list;

    public ErjiListviewAdapter_01(List<NewExpandableBean.ResultBean.ListBean.CommentBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count equals the comment count, so an empty list gives an empty ListView.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // A new row inflates the layout and stores a fresh holder as its tag; a recycled row gets
        // its holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(viewGroup.getContext(), R.layout.comment_listview_layout, null);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The child views are looked up on every bind, whether the row is new or recycled, so the
        // holder's references always belong to the row view being returned.
        viewHolder.image_icon = (AvatarImageView) convertView.findViewById(R.id.image_icon);
        viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);
        viewHolder.textView_content = (TextView) convertView.findViewById(R.id.comment_context);
        viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
        // Java string concatenation turns a null creator into the text null, so that row reads
        // null:回复.
        viewHolder.nickname.setText(list.get(i).getCreater() + ":" + "回复");

        viewHolder.comment_back = (LinearLayout) convertView.findViewById(R.id.comment_back);
        if (list.get(i).getContent().startsWith("http://")) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            // Clearing the text keeps a recycled row from showing an earlier comment's words
            // beside the picture.
            viewHolder.textView_content.setText("");
            ImageLoader.getInstance().displayImage(list.get(i).getContent(), viewHolder.photoView);
        } else {
            // Hiding the photo view keeps a recycled row from showing an earlier comment's picture
            // under this text.
            viewHolder.photoView.setVisibility(View.GONE);
            // imageedit replaces this plain text straight away with the same characters plus the
            // emoticon spans.
            viewHolder.textView_content.setText(list.get(i).getContent());

            // The keyword and drawable passed here belong to [顶]. imageedit only logs the keyword
            // and decodes the drawable into changedBitmap1, the bitmap drawn over every [顶].
            imageedit(viewGroup.getContext(), list.get(i).getContent(), viewHolder.textView_content, "[顶]", R.drawable.biaoqingbao_01);
        }

        // A new listener is set on each bind, so a recycled photo view reports the comment at
        // position i and not the row it showed before.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the clicked view is this row's photo view
                EventBus.getDefault().post(new EventBusPhotoView((ImageView) view, list.get(i).getContent()));
            }
        });
        return convertView;
    }

    /**
     * Emoticon bitmaps, matched to tokens by order in imageedit: changedBitmap1 is drawn over [顶],
     * changedBitmap2 over [撒花], and so on up to changedBitmap24 over [重组你语言]. They are adapter
     * fields shared by every row, and imageedit assigns changedBitmap1 on each call.
     */
    Bitmap changedBitmap1;
    Bitmap changedBitmap2;
    Bitmap changedBitmap3;
    Bitmap changedBitmap4;
    Bitmap changedBitmap5;
    Bitmap changedBitmap6;
    Bitmap changedBitmap7;
    Bitmap changedBitmap8;
    Bitmap changedBitmap9;
    Bitmap changedBitmap10;
    Bitmap changedBitmap11;
    Bitmap changedBitmap12;
    Bitmap changedBitmap13;
    Bitmap changedBitmap14;
    Bitmap changedBitmap15;
    Bitmap changedBitmap16;
    Bitmap changedBitmap17;
    Bitmap changedBitmap18;
    Bitmap changedBitmap19;
    Bitmap changedBitmap20;
    Bitmap changedBitmap21;
    Bitmap changedBitmap22;
    Bitmap changedBitmap23;
    Bitmap changedBitmap24;
    int originalWidth;
    int newWidth;
    int originalHeight;
    int newHeight;

    /**
     * Sets content to message with each known bracketed token drawn as a picture. Every token has
     * its own Pattern and Matcher over the original message, and each loop below walks that
     * token's matches with find and puts an ImageSpan over the matched characters, so the
     * characters themselves stay unchanged. Example: for 好[顶] the [顶] matcher finds start 1 and
     * end 4, so characters 1 to 3 are drawn as changedBitmap1 and 好 stays text. A message with no
     * tokens is shown as it is.
     */
    private void imageedit(Context mContext, String message, TextView content, String keystring, int icone) {
        // The builder holds the same characters as message, so every offset the matchers report
        // over message is also a valid offset into the spannable.
        SpannableStringBuilder spannable = new SpannableStringBuilder(message);
        // keystring is used only in this log line; the tokens searched for come from the fixed
        // patterns below.
        Log.e("关键字", keystring);
        // The icon passed in is the picture of "[顶]", the token the caller names.
        changedBitmap1 = BitmapFactory.decodeResource(mContext.getResources(), icone);

        // The brackets are escaped so the pattern matches the literal token; unescaped, [顶] would
        // be a character class matching a lone 顶.
        String regexting = "\\[顶\\]";
        Pattern patterneare = Pattern.compile(regexting);
        Matcher matchereare = patterneare.matcher(message);

        String regexting0001 = "\\[撒花\\]";
        Pattern patterneare0001 = Pattern.compile(regexting0001);
        Matcher matchereare0001 = patterneare0001.matcher(message);

        String regexting0002 = "\\[爱你\\]";
        Pattern patterneare0002 = Pattern.compile(regexting0002);
        Matcher matchereare0002 = patterneare0002.matcher(message);
        String regexting0003 = "\\[天使\\]";
        Pattern patterneare0003 = Pattern.compile(regexting0003);
        Matcher matchereare0003 = patterneare0003.matcher(message);
        String regexting0004 = "\\[踩\\]";
        Pattern patterneare0004 = Pattern.compile(regexting0004);
        Matcher matchereare0004 = patterneare0004.matcher(message);
        String regexting0005 = "\\[呸\\]";
        Pattern patterneare0005 = Pattern.compile(regexting0005);
        Matcher matchereare0005 = patterneare0005.matcher(message);
        String regexting0006 = "\\[唉\\]";
        Pattern patterneare0006 = Pattern.compile(regexting0006);
        Matcher matchereare0006 = patterneare0006.matcher(message);
        String regexting0007 = "\\[呜呜呜\\]";
        Pattern patterneare0007 = Pattern.compile(regexting0007);
        Matcher matchereare0007 = patterneare0007.matcher(message);

        String regexting0008 = "\\[一分也是爱\\]";
        Pattern patterneare0008 = Pattern.compile(regexting0008);
        Matcher matchereare0008 = patterneare0008.matcher(message);

        String regexting0009 = "\\[谢谢金主\\]";
        Pattern patterneare0009 = Pattern.compile(regexting0009);
        Matcher matchereare0009 = patterneare0009.matcher(message);

        String regexting0010 = "\\[红包砸我\\]";
        Pattern patterneare0010 = Pattern.compile(regexting0010);
        Matcher matchereare0010 = patterneare0010.matcher(message);

        String regexting0011 = "\\[吃土\\]";
        Pattern patterneare0011 = Pattern.compile(regexting0011);
        Matcher matchereare0011 = patterneare0011.matcher(message);

        // Matching is case-sensitive by default, so [PS] or [Ps] stays as plain text.
        String regexting0012 = "\\[ps\\]";
        Pattern patterneare0012 = Pattern.compile(regexting0012);
        Matcher matchereare0012 = patterneare0012.matcher(message);

        String regexting0013 = "\\[程序员\\]";
        Pattern patterneare0013 = Pattern.compile(regexting0013);
        Matcher matchereare0013 = patterneare0013.matcher(message);
        String regexting0014 = "\\[记仇\\]";
        Pattern patterneare0014 = Pattern.compile(regexting0014);
        Matcher matchereare0014 = patterneare0014.matcher(message);

        String regexting0015 = "\\[666\\]";
        Pattern patterneare0015 = Pattern.compile(regexting0015);
        Matcher matchereare0015 = patterneare0015.matcher(message);

        String regexting0016 = "\\[对不起\\]";
        Pattern patterneare0016 = Pattern.compile(regexting0016);
        Matcher matchereare0016 = patterneare0016.matcher(message);


        String regexting0017 = "\\[吨吨吨\\]";
        Pattern patterneare0017 = Pattern.compile(regexting0017);
        Matcher matchereare0017 = patterneare0017.matcher(message);

        String regexting0018 = "\\[你来\\]";
        Pattern patterneare0018 = Pattern.compile(regexting0018);
        Matcher matchereare0018 = patterneare0018.matcher(message);

        String regexting0019 = "\\[身体被掏空\\]";
        Pattern patterneare0019 = Pattern.compile(regexting0019);
        Matcher matchereare0019 = patterneare0019.matcher(message);

        String regexting0020 = "\\[摔\\]";
        Pattern patterneare0020 = Pattern.compile(regexting0020);
        Matcher matchereare0020 = patterneare0020.matcher(message);

        String regexting0021 = "\\[迁就我\\]";
        Pattern patterneare0021 = Pattern.compile(regexting0021);
        Matcher matchereare0021 = patterneare0021.matcher(message);

        String regexting0022 = "\\[该吃药了\\]";
        Pattern patterneare0022 = Pattern.compile(regexting0022);
        Matcher matchereare0022 = patterneare0022.matcher(message);

        String regexting0023 = "\\[重组你语言\\]";
        Pattern patterneare0023 = Pattern.compile(regexting0023);
        Matcher matchereare0023 = patterneare0023.matcher(message);


        // The loops run in token order, and each one sets spans only for its own pattern. Every
        // token starts with [, ends with ] and holds neither bracket inside, so two matches can
        // never share characters and no two spans overlap.
        while (matchereare.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE limits the span to exactly the matched characters; text
            // inserted later just before or after the token is not covered by the picture.
            spannable.setSpan(new ImageSpan(mContext, changedBitmap1), matchereare.start(), matchereare.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0001.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap2), matchereare0001.start(), matchereare0001.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0002.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap3), matchereare0002.start(), matchereare0002.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        while (matchereare0003.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap4), matchereare0003.start(), matchereare0003.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0004.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap5), matchereare0004.start(), matchereare0004.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0005.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap6), matchereare0005.start(), matchereare0005.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0006.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap7), matchereare0006.start(), matchereare0006.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0007.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap8), matchereare0007.start(), matchereare0007.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0008.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap9), matchereare0008.start(), matchereare0008.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0009.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap10), matchereare0009.start(), matchereare0009.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0010.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap11), matchereare0010.start(), matchereare0010.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0011.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap12), matchereare0011.start(), matchereare0011.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0012.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap13), matchereare0012.start(), matchereare0012.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0013.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap14), matchereare0013.start(), matchereare0013.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0014.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap15), matchereare0014.start(), matchereare0014.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The token is matched with its brackets, so a bare 666 in a message stays as digits.
        while (matchereare0015.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap16), matchereare0015.start(), matchereare0015.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0016.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap17), matchereare0016.start(), matchereare0016.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (matchereare0017.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap18), matchereare0017.start(), matchereare0017.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        while (matchereare0018.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap19), matchereare0018.start(), matchereare0018.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0019.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap20), matchereare0019.start(), matchereare0019.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0020.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap21), matchereare0020.start(), matchereare0020.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0021.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap22), matchereare0021.start(), matchereare0021.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0022.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap23), matchereare0022.start(), matchereare0022.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matchereare0023.find()) {
            spannable.setSpan(new ImageSpan(mContext, changedBitmap24), matchereare0023.start(), matchereare0023.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The finished spannable replaces the plain text getView set; without this call the tokens
        // would show as bracketed words.
        content.setText(spannable);

    }

    /**
     * Groups a row's child views. Only the holder object lives on in the view tag; getView refills
     * its fields with findViewById on every bind.
     */
    class ViewHolder {
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
        ImageView photoView;
        LinearLayout comment_back;
    }
}

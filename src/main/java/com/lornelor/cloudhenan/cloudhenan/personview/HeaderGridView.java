/*
 * Adds a full-width header row above a GridView by wrapping its adapter. addHeaderView stores the
 * header inside a FullWidthLayout, and setAdapter then wraps the real adapter in a HeaderAdapter
 * that reserves the whole first row. That row holds the header at position 0 and Filler views in
 * its other cells. The fillers copy the header's measured height so the row lines up, and every
 * lookup subtracts columns() to reach the wrapped adapter.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 带头部的 GridView。头部占满第一行：位置 0 是头部，同一行其余位置是空白占位，
 * 适配器的第 k 项在位置 k + 列数。
 */
public class HeaderGridView extends GridView {
    /**
     * The wrapped header. While it is null, setAdapter passes the adapter through unchanged.
     */
    private View header;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 要在 setAdapter 之前调用
     */
    public void addHeaderView(View v) {
        // Only one header is kept, so a second call replaces the first. A call made after
        // setAdapter has no effect until setAdapter runs again.
        FrameLayout frame = new FullWidthLayout(getContext());
        frame.addView(v);
        header = frame;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (header != null && adapter != null) {
            super.setAdapter(new HeaderAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * getNumColumns can be zero or negative before the grid has laid out. Treating that as one
     * column keeps the header row at least one cell wide.
     */
    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /**
     * 头部的外框：宽度取整个 GridView
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The header spans the grid's content width rather than one column, e.g. a 720 px grid
            // with 16 px padding on each side gets exactly 688. Before the grid is measured the
            // width is 0, and the cell's own spec is used instead.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 头部同一行的空白占位，高度与头部一致
     */
    private class Filler extends View {
        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Each filler takes the column width the grid offers and the header's measured height,
            // so every cell of the first row is as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter implements ListAdapter {
        ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            // With 3 columns and 10 items the grid sees 13 positions: 0 is the header, 1–2 are
            // fillers, and 3–12 are items 0–9.
            return columns() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // The header and filler positions have no data item, so they return null and an id of
            // -1.
            return position < columns() ? null : adapter.getItem(position - columns());
        }

        @Override
        public long getItemId(int position) {
            return position < columns() ? -1 : adapter.getItemId(position - columns());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same header instance is returned every time. Its view type is ignored, so the
            // recycler never reuses it elsewhere.
            if (position == 0) {
                return header;
            }
            if (position < columns()) {
                return convertView != null ? convertView : new Filler(parent.getContext());
            }
            return adapter.getView(position - columns(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // ITEM_VIEW_TYPE_IGNORE keeps the recycler from handing the header view to another
                // position.
                return ITEM_VIEW_TYPE_IGNORE;
            }
            if (position < columns()) {
                // Fillers get the type just past the wrapped adapter's own types, which is why
                // getViewTypeCount adds one. With a one-type adapter, items are type 0 and fillers
                // type 1.
                return adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(position - columns());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public boolean isEmpty() {
            // Never empty, because the header row is present even when the wrapped adapter has no
            // items.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position == 0) {
                // The header can take clicks, while fillers cannot.
                return true;
            }
            if (position < columns()) {
                return false;
            }
            return adapter.isEnabled(position - columns());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged
            // refreshes the grid, including the shifted count.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

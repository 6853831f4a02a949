/*
 * Callbacks for refreshing a list and for loading more, each given the view involved.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.view.View;

/**
 * 下拉刷新 / 上拉加载监听
 */
public interface PullViewListener {
    void onRefresh(View pullView);

    void onMore(View pullView);
}

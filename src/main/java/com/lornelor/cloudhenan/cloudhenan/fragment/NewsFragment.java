/*
 * A support fragment that implements the pull listener and both motion listeners with empty
 * bodies. Both motion callbacks return false and so leave events unconsumed, while onRefresh and
 * onMore do nothing.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.lornelor.cloudhenan.cloudhenan.pysh.PullViewListener;

public class NewsFragment extends Fragment implements PullViewListener, View.OnTouchListener, View.OnGenericMotionListener {
    @Override
    public boolean onGenericMotion(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onRefresh(View pullView) {
    }

    @Override
    public void onMore(View pullView) {
    }
}

/*
 * A bare View subclass with only the two standard constructors, so it draws and handles input
 * exactly as View does.
 */
package com.lornelor.cloudhenan.cloudhenan.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择器（WeelViewActivity 只声明了它，没有用到任何成员）
 */
public class PickerView extends View {

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

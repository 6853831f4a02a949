/*
 * Converts dp to pixels by the system density, rounded to nearest: 3 dp at density 1.5 gives 4.5 +
 * 0.5, which is 5 px.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.content.res.Resources;

public class UIUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Gives activities a toast helper that keeps only the latest message on screen.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class MainBaseActivity extends AppCompatActivity {
    private Toast toast;

    /**
     * 取消上一个 Toast 再显示新的
     */
    public void inittoast(String s) {
        // Cancelling the held toast first stops rapid calls from queueing up behind one another.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        toast.show();
    }
}

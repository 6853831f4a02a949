/*
 * Inflates page_chosen on top of BaseActivity's setup and adds no behaviour of its own; onResume
 * only defers to the superclass.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.pysh.BaseActivity;

public class ChosenActivity extends BaseActivity {
    TextView signedView;
    SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_chosen);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

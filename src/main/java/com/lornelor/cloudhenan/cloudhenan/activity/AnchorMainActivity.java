/*
 * Inflates activity_anchor_main as the whole screen and adds no behaviour beyond the default
 * activity lifecycle.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.cloudhenan.cloudhenan.R;

public class AnchorMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_main);
    }
}

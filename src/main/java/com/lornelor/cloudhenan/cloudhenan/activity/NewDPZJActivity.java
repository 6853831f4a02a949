/*
 * Shows the activity_new_dpzj layout when created; the activity holds no fields, listeners or data
 * loading of its own.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.cloudhenan.cloudhenan.R;

public class NewDPZJActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dpzj);
    }
}

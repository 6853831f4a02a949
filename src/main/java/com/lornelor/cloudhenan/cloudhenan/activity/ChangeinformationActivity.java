/*
 * Inflates activity_changeinformation as the whole screen and adds no behaviour of its own.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.cloudhenan.cloudhenan.R;

public class ChangeinformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeinformation);
    }
}

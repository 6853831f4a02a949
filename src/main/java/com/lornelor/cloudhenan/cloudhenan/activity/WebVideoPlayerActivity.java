/*
 * An activity that only sets activity_web_video_player as its content and does no further setup,
 * extending AppCompatActivity directly.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.cloudhenan.cloudhenan.R;

public class WebVideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_player);
    }
}

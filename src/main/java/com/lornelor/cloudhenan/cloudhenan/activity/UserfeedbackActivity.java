/*
 * Shows its own layout and at once opens the feedback screen from the feedback library through
 * FeedbackAPI, with no data of its own.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lornelor.cloudhenan.cloudhenan.R;

public class UserfeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userfeedback);
        FeedbackAPI.openFeedbackActivity();
    }
}

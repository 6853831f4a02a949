/*
 * Declares an activity that adds no members to AppCompatActivity and sets no layout.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.support.v7.app.AppCompatActivity;

public class NewVideoPlayerActivity extends AppCompatActivity {
}

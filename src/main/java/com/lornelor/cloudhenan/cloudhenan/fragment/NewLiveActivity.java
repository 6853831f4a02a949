/*
 * An empty AppCompatActivity subclass with no members of its own.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.support.v7.app.AppCompatActivity;

public class NewLiveActivity extends AppCompatActivity {
}

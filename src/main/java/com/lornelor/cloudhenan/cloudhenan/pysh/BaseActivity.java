/*
 * An empty AppCompatActivity subclass that adds nothing to its parent.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}

/*
 * An activity that only sets activity_weel_view as its content. onCreate does nothing beyond that,
 * and the class extends AppCompatActivity rather than MainBaseActivity.
 */
package com.lornelor.cloudhenan.cloudhenan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lornelor.cloudhenan.cloudhenan.R;
import com.lornelor.cloudhenan.cloudhenan.personview.PickerView;

import java.util.List;

public class WeelViewActivity extends AppCompatActivity {

    private List<String> mDatas;
    private PickerView pickerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weel_view);
    }
}

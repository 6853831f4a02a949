/*
 * A platform android.app.Fragment subclass that adds no members or behavior.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Fragment;

public class NewsCategoryFragment extends Fragment {
}

/*
 * Declares an empty framework Fragment subclass with no views or behaviour of its own.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import android.app.Fragment;

public class SliderFragment extends Fragment {
}

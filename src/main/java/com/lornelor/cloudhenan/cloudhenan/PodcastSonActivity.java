package com.lornelor.cloudhenan.cloudhenan;

import android.support.v7.app.AppCompatActivity;

/**
 * Empty activity with no layout; all behaviour is inherited.
 */
public class PodcastSonActivity extends AppCompatActivity  {
}

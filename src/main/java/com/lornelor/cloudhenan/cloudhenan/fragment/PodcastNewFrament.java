/*
 * Reuses the hot podcast screen, overriding only path() to request the newest list.
 */
package com.lornelor.cloudhenan.cloudhenan.fragment;

import com.lornelor.cloudhenan.cloudhenan.pysh.CONSTANT;

/**
 * 播客：最新
 */
public class PodcastNewFrament extends PodcostHotFragment {
    @Override
    String path() {
        return CONSTANT.podcast_new;
    }
}

package com.lornelor.cloudhenan.cloudhenan.activity;

/**
 * 与 NetworkActivity 相同的正在播放页面
 */
public class ListentoTvActivity extends NetworkActivity {
}

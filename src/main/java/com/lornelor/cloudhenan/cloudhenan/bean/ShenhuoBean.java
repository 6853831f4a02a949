package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 生活动态条目：字段与 ItemBean 相同（作为 "item" 交给 WebActivity）
 */
public class ShenhuoBean extends ItemBean {
}

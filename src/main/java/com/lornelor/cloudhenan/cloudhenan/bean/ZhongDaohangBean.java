package com.lornelor.cloudhenan.cloudhenan.bean;

/**
 * 中原号分类或账号：字段与 ItemBean 相同（作为 "item" 交给 ZYH_XqActivity）
 */
public class ZhongDaohangBean extends ItemBean {
}

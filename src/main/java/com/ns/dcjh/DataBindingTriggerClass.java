package com.ns.dcjh;

/**
 *
 * 这个类仅仅是为了让初始化一遍库 或者在这里生成BR
 * 否则引用的地方 没找到的话 又不生成
 *
 */
public class DataBindingTriggerClass {

}

/*
 * Home page URL, read once from AppConfig, with a slash appended.
 */
package com.ns.dcjh.constant;

import com.ns.psy.config.AppConfig;

public class Constant {
    //首页地址
    public static String HOME_URL = AppConfig.INSTANCE.getWebViewUrl() + "/";
}

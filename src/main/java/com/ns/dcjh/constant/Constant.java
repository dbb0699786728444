package com.ns.dcjh.constant;

import com.ns.psy.config.AppConfig;

public class Constant {
    //首页地址
    public static String HOME_URL = AppConfig.INSTANCE.getWebViewUrl() + "/";

    //极光注册id的存储key
    public static final String SP_KEY_REGISTRATION_ID = "registration_id";
}

/*
 * On process start, stores the application context in a static field, then sets up the crash
 * handler, RxTool, one shared LocationService, the update helper and JPush, in that order. The
 * push registration id lives in a mutable companion field that starts empty.
 */
package com.ns.dcjh

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.ns.dcjh.utils.CrashHandler
import com.ns.psy.utils.LocationService
import com.vondear.rxtool.RxTool
import update.UpdateAppUtils

class MyApp : Application() {

    //百度定位服务
    lateinit var locationService: LocationService

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        //极光推送注册id
        var reg_jPush_id = ""
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        CrashHandler.getInstance().init(this)
        RxTool.init(this)
        locationService = LocationService(applicationContext)
        UpdateAppUtils.init(this)
        JPushInterface.init(this)
    }
}

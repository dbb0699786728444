/*
 * Reports whether the app may post notifications, and opens a settings screen where the user can
 * change that. Below API 26 the check asks AppOpsManager through reflection; from API 26 on it
 * calls the notification service behind NotificationManager, also through reflection. Both checks
 * use the app's own package name and uid. The older check answers false on any exception, while
 * the newer one answers true.
 */
package com.ns.psy.utils

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object NotificationUtil {

    /**
     * These names are looked up by reflection, so they must match the platform's member names
     * exactly; otherwise the lookup throws and isEnableV19 returns false.
     */
    private var CHECK_OP_NO_THROW = "checkOpNoThrow"
    private var OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"

    /**
     * 是否通知打开
     */
    fun isNotifiyEnabled(context: Context) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) isEnableV26(context) else
                isEnableV19(context)

    /**
     * 8.0以下版本使用这个方法判断
     */
    private fun isEnableV19(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String::class.java)
            val opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)

            // OP_POST_NOTIFICATION is a static int field, so the argument to get is ignored and
            // the value read is the op code passed to checkOpNoThrow.
            val value = opPostNotificationValue.get(Integer::class.java) as Int
            // Only MODE_ALLOWED counts as enabled; every other mode gives false.
            return (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * 8.0及以上使用这个方法判断是否打开通知
     */
    private fun isEnableV26(context: Context): Boolean {
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        var flag = true
        try {
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE)
            val mNotificationManager = service as NotificationManager

            // getService is not public API, which is why it is made accessible before the call; it
            // returns the service object whose areNotificationsEnabledForPackage takes the package
            // name and the uid.
            val sServiceField = mNotificationManager.javaClass.getDeclaredMethod("getService")
            sServiceField.isAccessible = true
            val notificationSer = sServiceField.invoke(mNotificationManager)
            val methodForCheck = notificationSer.javaClass.getDeclaredMethod("areNotificationsEnabledForPackage", String::class.java, Integer.TYPE)
            methodForCheck.isAccessible = true
            flag = methodForCheck.invoke(notificationSer, pkg, uid) as Boolean
        } catch (e: Exception) {
            // Any reflection failure is reported as enabled.
            return true
        }

        return flag
    }

    /**
     * 去打开通知
     */
    fun startOpenNotificationSetting(context: Context) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.applicationContext.packageName, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.applicationContext.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        }
        context.startActivity(intent)
    }
}

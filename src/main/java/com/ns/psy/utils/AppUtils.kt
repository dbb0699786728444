/*
 * Package-manager queries: whether the package in DOUYIN_PACKAGE is installed, and this app's
 * version name and code.
 */
package com.ns.psy.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

object AppUtils {

    //抖音包名
    private const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"

    /**
     * For an absent package, getPackageInfo throws NameNotFoundException, which maps to false.
     */
    fun isDouyinInstall(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(DOUYIN_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * A null versionName becomes an empty string.
     */
    fun getVerName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Gives the long version code; on older API levels this is versionCode.
     */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}

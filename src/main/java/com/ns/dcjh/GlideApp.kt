/*
 * Returns Glide's request manager for an activity; Java calls it statically.
 */
package com.ns.dcjh

import android.app.Activity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide 入口
 */
object GlideApp {
    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)
}

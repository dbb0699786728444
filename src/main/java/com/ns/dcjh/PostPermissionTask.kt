/*
 * Runnable that makes the JS wrapper's activity request permissions when run.
 */
package com.ns.dcjh

class PostPermissionTask(val js: WebActivity.JS) : Runnable {
    override fun run() {
        js.activity.requestPermission()
    }
}

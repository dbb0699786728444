/*
 * Shows a short bottom toast saying storage permission is not enabled, whatever permissions the
 * denial lists.
 */
package com.ns.dcjh

import com.ns.psy.utils.ToastUtils
import com.yanzhenjie.permission.Action

/**
 * @Description 存储权限被拒绝操作
 */
internal object StoragePermissionDenied:Action<List<String>>{

    override fun onAction(data: List<String>) {
        ToastUtils.shortBottom("暂未开启存储权限")
    }
}

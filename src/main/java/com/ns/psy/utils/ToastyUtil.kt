/*
 * Thin wrappers that show a Toasty toast in one of five styles: normal, info, success, warning or
 * error. Each call creates a new toast from the context returned by RxTool.getContext().
 */
package com.ns.psy.utils

import com.vondear.rxtool.RxTool

import es.dmoral.toasty.Toasty

object ToastyUtil {
    fun show(msg: String) {
        Toasty.normal(RxTool.getContext(), msg).show()
    }

    fun showInfo(msg: String) {
        Toasty.info(RxTool.getContext(), msg).show()
    }

    fun showSuccess(msg: String) {
        Toasty.success(RxTool.getContext(), msg).show()
    }

    fun showWarn(msg: String) {
        Toasty.warning(RxTool.getContext(), msg).show()
    }

    fun showError(msg: String) {
        Toasty.error(RxTool.getContext(), msg).show()
    }
}

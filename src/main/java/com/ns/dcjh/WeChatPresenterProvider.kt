/*
 * Function object that builds a fresh WeChatPresenter on every invocation.
 */
package com.ns.dcjh

import com.ns.psy.widget.image_pick.WeChatPresenter

object WeChatPresenterProvider : () -> WeChatPresenter{
    override fun invoke(): WeChatPresenter {
        return WeChatPresenter()
    }
}

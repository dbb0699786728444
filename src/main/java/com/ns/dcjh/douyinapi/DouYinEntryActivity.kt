package com.ns.dcjh.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.ns.dcjh.DyShareCallBackEvent
import org.greenrobot.eventbus.EventBus

/**
 * Douyin answers a share here. A Share.Response is posted as DyShareCallBackEvent; the activity
 * closes in every case.
 */
class DouYinEntryActivity : Activity(), IApiEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When handled, the activity stays open until one of the callbacks below finishes it.
        val handled = DouYinOpenApiFactory.create(this).handleIntent(intent, this)
        if (!handled) {
            // No answer in the intent: nothing to report.
            finish()
        }
    }

    /**
     * Requests from Douyin are not handled; the activity only closes.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    /**
     * Only share responses are forwarded; any other response type is dropped without an event.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp is Share.Response) {
            EventBus.getDefault().post(DyShareCallBackEvent(resp))
        }
        finish()
    }

    /**
     * A malformed intent closes the activity and posts no event.
     */
    override fun onErrorIntent(intent: Intent?) {
        finish()
    }
}

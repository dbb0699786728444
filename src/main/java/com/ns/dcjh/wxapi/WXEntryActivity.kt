package com.ns.dcjh.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ns.dcjh.WxMnpReturnEvent
import com.ns.psy.config.AppConfig
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat answers here. A mini program return is posted as WxMnpReturnEvent; every other answer
 * just closes the activity.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate, which always runs before onNewIntent can be called.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.appId)
        // An intent that is not a valid WeChat message gets no callback, so close here.
        if (!api.handleIntent(intent, this)) finish()
    }

    /**
     * A reused instance gets later WeChat answers here; setIntent keeps getIntent() in step, and
     * the new intent is handled as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    /**
     * Requests started from WeChat are not handled here.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast depends on the type check above; only a launch-mini-program answer carries
            // extMsg.
            val launchResp = resp as WXLaunchMiniProgram.Resp
            EventBus.getDefault().post(WxMnpReturnEvent(launchResp.extMsg))
        }
        finish()
    }
}

/*
 * Receives push broadcasts and handles each by its action string. It stores the registration id on
 * MyApp, posts custom messages as MessageEvent on the default EventBus, or opens WebActivity with
 * the push extras and then posts a NotificationEvent; other actions are only logged. Any exception
 * inside onReceive is caught and discarded.
 */
package com.ns.dcjh.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.apkfuns.logutils.LogUtils
import com.ns.dcjh.MessageEvent
import com.ns.dcjh.MyApp
import com.ns.dcjh.NotificationEvent
import com.ns.dcjh.WebActivity
import org.greenrobot.eventbus.EventBus

class MyKtReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.extras
            LogUtils.e("[MyReceiver] onReceive - " + intent.action + ", extras: " )

            // An unknown or null action matches no string and falls through to the else branch,
            // which only logs it.
            when {
                "cn.jpush.android.intent.REGISTRATION" == intent.action -> {
                    val regId = bundle!!.getString("cn.jpush.android.REGISTRATION_ID")
                    LogUtils.e("[MyReceiver] 接收Registration Id : $regId")
                    // If the extras or the id are missing, the !! throws before this assignment,
                    // and the empty catch leaves the stored id unchanged.
                    MyApp.reg_jPush_id = regId!!
                }
                "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action -> {
                    // Safe calls let a missing bundle give null fields instead of throwing, so the
                    // event is still posted.
                    val title = bundle?.getString("cn.jpush.android.TITLE")
                    val contentType = bundle?.getString("cn.jpush.android.CONTENT_TYPE")
                    val message = bundle?.getString("cn.jpush.android.MESSAGE")
                    val extras = bundle?.getString("cn.jpush.android.EXTRA")
                    LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息: $message")
                    LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息Title: $title")
                    LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息ContentType: $contentType")
                    LogUtils.e("[MyReceiver] 接收到推送下来的自定义消息Extra: $extras")

                    EventBus.getDefault()
                            .post(MessageEvent(title, message, contentType, extras))
                }
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action -> {
                    LogUtils.e("[MyReceiver] 接收到推送下来的通知")
                    // Bundle.getInt returns 0 when the key is absent.
                    val notificationId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                    val extra = bundle.getString("cn.jpush.android.EXTRA")
                    LogUtils.e("[MyReceiver] 接收到推送下来的通知的ID: $notificationId")
                    LogUtils.e("[MyReceiver] 接收到推送下来的通知的格外消息: $extra")
                }
                "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action -> {

                    LogUtils.e("[MyReceiver] 用户点击打开了通知")
                    val openActivityIntent = Intent(context, WebActivity::class.java)
                    openActivityIntent.putExtras(bundle!!)
                    //打开自定义的Activity
                    openActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // NEW_TASK is needed because a receiver's context is not an Activity;
                    // CLEAR_TOP finishes activities above an existing WebActivity rather than
                    // stacking another one.
                    context.startActivity(openActivityIntent)

                    val extra = bundle.getString("cn.jpush.android.EXTRA")
                    // Posted only after startActivity returns, so subscribers get the event after
                    // the launch has been requested.
                    EventBus.getDefault()
                            .post(NotificationEvent(extra))

                }
                "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action -> {
                    LogUtils.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA"))

                }
                "cn.jpush.android.intent.CONNECTION" == intent.action -> {

                    // Defaults to false when the extra is absent.
                    val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                    LogUtils.e("[MyReceiver]${intent.action} connected state change to $connected")
                }
                else -> LogUtils.e("[MyReceiver] Unhandled intent - " + intent.action)
            }
        } catch (e: Exception) {

        }
    }

}

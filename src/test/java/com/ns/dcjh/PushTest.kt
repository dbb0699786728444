/*
 * Broadcasts JPush intents to this app and checks what reaches the WebActivity page through
 * answer(), calling idle() after each send so main-looper work finishes before the last
 * appResponse is decoded. The tests cover four cases: the registration ID reaching MyApp and the
 * activity, custom messages, opened notifications that start WebActivity and replay their extras
 * once the page finishes loading, and a registration broadcast that carries no extras.
 */
package com.ns.dcjh

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.ns.psy.config.AppConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : WebTestSupport() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Only an object under "extra_data" is unwrapped into the extras; the later checks look for id
     * 7 after that unwrapping.
     */
    private val extra = """{"extra_data":{"id":7}}"""

    private fun send(action: String, vararg extras: Pair<String, String>) {
        // The package restriction and the package-named category send the broadcast to this app's
        // receivers.
        val i = Intent(action).setPackage(app.packageName).addCategory(app.packageName)
        extras.forEach { i.putExtra(it.first, it.second) }
        app.sendBroadcast(i)
        idle()
    }

    private fun result() = answer().getJSONObject("result")

    @Test
    fun registrationIdReachesAppAndActivity() {
        idle()
        val id = JPushInterface.getRegistrationID(app)
        // Under Robolectric the test expects JPush to hand out a 16-character ID, and the same
        // string must reach both MyApp and the activity.
        assertEquals(16, id.length)
        assertEquals(id, MyApp.reg_jPush_id)
        assertEquals(id, activity.deviceId)
    }

    @Test
    fun customMessageReachesPage() {
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE to "T",
            JPushInterface.EXTRA_MESSAGE to "M", JPushInterface.EXTRA_CONTENT_TYPE to "text",
            JPushInterface.EXTRA_EXTRA to extra)
        assertEquals("message", answer().getString("action"))
        val r = result()
        assertEquals("T", r.getString("title"))
        assertEquals("M", r.getString("msg_content"))
        assertEquals("text", r.getString("content_type"))
        assertEquals(7, r.getJSONObject("extras").getInt("id"))
        // With no EXTRA_EXTRA at all, the result still carries an empty extras object.
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE to "T")
        assertEquals(0, result().getJSONObject("extras").length())
        // When the extras JSON has no "extra_data", the extras key is left out entirely, unlike
        // the missing-extra case above.
        send(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_TITLE to "U", JPushInterface.EXTRA_EXTRA to """{"id":7}""")
        assertEquals("U", result().getString("title"))
        assertFalse(result().has("extras"))
    }

    @Test
    fun openedNotificationOpensWebActivityAndReachesPage() {
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA to extra)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        // Masking with both flags checks that both are set and ignores any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        assertEquals(extra, next.getStringExtra(JPushInterface.EXTRA_EXTRA))
        assertEquals("notification_clicked", answer().getString("action"))
        assertEquals(7, result().getJSONObject("extras").getInt("id"))
        // Extras without "extra_data" give a clicked answer whose result is empty.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA to """{"id":7}""")
        assertEquals(0, result().length())

        // pageOf starts a fresh WebActivity from the given intent and fires onPageFinished for the
        // configured URL so the activity sends its pending answer. It then decodes the base64
        // argument of the last appResponse call and tears the activity down.
        fun pageOf(intent: Intent): JSONObject {
            val c = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
            val wv = c.get().mAgentWeb.webCreator.webView
            shadowOf(wv).webViewClient.onPageFinished(wv, AppConfig.webViewUrl)
            idle()
            val js = shadowOf(wv).lastEvaluatedJavascript
            c.pause().stop().destroy()
            val arg = js.removePrefix("appResponse('").removeSuffix("')")
            return JSONObject(String(android.util.Base64.decode(arg, 0)))
        }
        val page = pageOf(next)
        assertEquals("notification_clicked", page.getString("action"))
        assertEquals(7, page.getJSONObject("result").getJSONObject("extras").getInt("id"))
        // An intent with an unrelated extra yields an empty result.
        val bare = pageOf(Intent(app, WebActivity::class.java).putExtra("k", "v"))
        assertEquals(0, bare.getJSONObject("result").length())
        // Both JSON without "extra_data" and a non-JSON string give an empty result rather than a
        // failure.
        for (x in listOf("""{"id":7}""", "x")) {
            assertEquals(0, pageOf(Intent(app, WebActivity::class.java).putExtra(JPushInterface.EXTRA_EXTRA, x)).getJSONObject("result").length())
        }

        // Even with no push extras, an opened notification still starts an activity, and the page
        // receives an empty result.
        send(JPushInterface.ACTION_NOTIFICATION_OPENED, "k" to "v")
        assertTrue(shadowOf(app).nextStartedActivity != null)
        assertEquals(0, result().length())
    }

    @Test
    fun registrationWithoutExtrasEndsQuietly() {
        // The value is preset so that any overwrite by the extras-less broadcast would show.
        MyApp.reg_jPush_id = "kept"
        send(JPushInterface.ACTION_REGISTRATION_ID)
        assertEquals("kept", MyApp.reg_jPush_id)
    }
}

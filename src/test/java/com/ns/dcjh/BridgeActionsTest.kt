/*
 * Robolectric tests for the JSON actions the page sends to the activity: location, copy_text,
 * reg_id_login, get_client, clear_cache, url and upgrade. Each test posts a message with post() or
 * act(), then reads the reply with answer(). It checks the reply's action, status, message or
 * result, and the user_data echoed back. The location tests drive the shadow LocationManager and
 * runtime permissions. The upgrade test serves an APK body from MockWebServer and waits for the
 * file to appear on disk.
 */
package com.ns.dcjh

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.view.View
import android.widget.TextView
import com.baidu.location.BDLocation
import com.liulishuo.filedownloader.services.FileDownloadService
import com.ns.psy.utils.FileTools
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BridgeActionsTest : WebTestSupport() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the real LocationManager, so tests can switch providers on or off and plant
     * last-known fixes.
     */
    private val lm get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    /**
     * The two permissions the location action requests; the test also checks them as the requested
     * set.
     */
    private val perms = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    /**
     * The user_data name "loc" must come back unchanged in the reply, which failed() asserts.
     */
    private val loc = """{"action":"location","user_data":{"name":"loc"},"params":{}}"""

    /**
     * Wraps the action and params in the message shape, with user_data name "u"; params default to
     * an empty object.
     */
    private fun act(a: String, params: String = "{}") = post("""{"action":"$a","user_data":{"name":"u"},"params":$params}""")

    /**
     * Asserts that the next reply is a failed location answer that carries msg and the echoed
     * user_data.
     */
    private fun failed(msg: String) = answer().let {
        assertEquals("location", it.getString("action"))
        assertFalse(it.getBoolean("status"))
        assertEquals(msg, it.getString("message"))
        assertEquals("loc", it.getJSONObject("user_data").getString("name"))
    }

    @Test
    fun locationSendsTheFix() {
        // Granted permissions plus GPS with a last-known fix are enough for a fix. The expected
        // accuracy 0 is what a Location with no accuracy set reports.
        shadowOf(app).grantPermissions(*perms)
        lm.setProviderEnabled(GPS_PROVIDER, true)
        lm.setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 31.25; longitude = 121.5 })
        post(loc)
        val a = answer()
        assertTrue(a.getBoolean("status"))
        assertEquals("loc", a.getJSONObject("user_data").getString("name"))
        val r = a.getJSONObject("result")
        assertEquals(121.5, r.getDouble("longitude"), 0.0)
        assertEquals(31.25, r.getDouble("latitude"), 0.0)
        assertEquals(0, r.getInt("accuracy"))
    }

    @Test
    fun locationRefusedOrWithoutProviderAnswersFalse() {
        // Both providers off, so even after permission is granted there is no source for a fix.
        lm.setProviderEnabled(GPS_PROVIDER, false)
        lm.setProviderEnabled(NETWORK_PROVIDER, false)
        post(loc)
        // Posting loc without permissions makes the activity request both location permissions.
        val req = shadowOf(activity).lastRequestedPermission
        assertEquals(perms.toSet(), req.requestedPermissions.toSet())
        // Denying every requested permission leads to the permission-refused reply.
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        failed("请开启定位权限")
        shadowOf(app).grantPermissions(*perms)
        // Now granted, but with both providers still off, the reply is the no-location-source
        // failure.
        post(loc)
        failed("定位失败，无法获取任何有效定位依据")
        // A location of type TypeNetWorkException, fed straight to ActivityLocationListener,
        // produces the same failure reply.
        ActivityLocationListener(activity).onReceiveLocation(BDLocation().apply { locType = BDLocation.TypeNetWorkException })
        idle()
        failed("定位失败，无法获取任何有效定位依据")
    }

    @Test
    fun copyTextFillsTheClipboard() {
        act("copy_text", """{"copy_text":"hello"}""")
        val cm = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hello", cm.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("copy_text", answer().getString("action"))
        assertTrue(answer().getBoolean("status"))
    }

    @Test
    fun regIdLoginIsSigned() {
        // Expected signature: the SHA-1 hex of "android", the id, the timestamp, the nonce and a
        // fixed trailing string, joined in that order.
        fun check(id: String) {
            act("reg_id_login")
            val a = answer()
            assertEquals("reg_id_login", a.getString("action"))
            val r = a.getJSONObject("result")
            assertEquals("android", r.getString("client"))
            assertEquals(id, r.getString("jg_reg_id"))
            val nonce = r.getString("nonce")
            val ts = r.getString("timestamp")
            assertEquals(16, nonce.length)
            // The timestamp is in seconds and must be within 60 s of now.
            assertTrue(Math.abs(ts.toLong() - System.currentTimeMillis() / 1000) < 60)
            val sha = MessageDigest.getInstance("SHA-1").digest("android$id$ts${nonce}YOUR_SIGN_SECRET".toByteArray())
            assertEquals(sha.joinToString("") { "%02x".format(it) }, r.getString("signature"))
        }
        try {
            // With an empty push id, the reply uses the activity's deviceId; once the push id is
            // non-empty, it is used instead.
            activity.deviceId = "dev-1"
            MyApp.reg_jPush_id = ""
            check("dev-1")
            MyApp.reg_jPush_id = "reg-2"
            check("reg-2")
        } finally {
            // Reset so the shared static does not carry over into other tests.
            MyApp.reg_jPush_id = ""
        }
    }

    @Test
    fun getClientGivesTheVersion() {
        act("get_client")
        val r = answer().getJSONObject("result")
        assertEquals("android", r.getString("client"))
        // Values expected from the test build's version name and code.
        assertEquals("1.0", r.getString("version"))
        assertEquals(1, r.getInt("code"))
    }

    @Test
    fun clearCacheAndUrlFlag() {
        act("clear_cache")
        assertTrue(shadowOf(webView).wasClearCacheCalled())
        // The url action sets activity.isIndex from params.is_index; each call overwrites the last
        // value.
        act("url", """{"is_index":true}""")
        assertTrue(activity.isIndex)
        act("url", """{"is_index":false}""")
        assertFalse(activity.isIndex)
    }

    @Test
    fun upgradeShowsTheDialogAndDownloadsTheApk() {
        bindDownloader()
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(r: RecordedRequest) = MockResponse().setBody("APK-BYTES")
        })
        server.start()
        try {
            // With force true, the dialog shows the title and description but no cancel view.
            act("upgrade", """{"url":"x","force":true,"description":"d1"}""")
            var d = ShadowDialog.getLatestDialog()
            // Views are found by tag in the dialog's decor view. v reads d each time it is called,
            // so it follows the reassignment below.
            fun v(tag: String) = d.window!!.decorView.findViewWithTag<View>(tag)
            assertEquals("版本更新", (v("title") as TextView).text.toString())
            assertEquals("d1", (v("content") as TextView).text.toString())
            assertNull(v("cancel"))
            d.dismiss()
            // A non-forced upgrade with a real server URL shows the cancel button. Pressing update
            // downloads the file to DCJH_FILE_PATH/dcjh.apk.
            act("upgrade", """{"url":"${server.url("/a.apk")}","force":false,"description":"d2"}""")
            d = ShadowDialog.getLatestDialog()
            assertEquals("d2", (v("content") as TextView).text.toString())
            assertEquals("下次再说", (v("cancel") as TextView).text.toString())
            v("update").performClick()
            val apk = File(FileTools.DCJH_FILE_PATH, "dcjh.apk")
            // Up to 200 rounds, each idling the main looper for 50 ms of fake time and sleeping 50
            // ms of real time (about 10 s in all), because the download completes on another
            // thread.
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (apk.exists()) break
                Thread.sleep(50)
            }
            // The server must have received the requested path, and the file must hold the served
            // body.
            assertEquals("/a.apk", server.takeRequest(1, TimeUnit.SECONDS)!!.path)
            assertEquals("APK-BYTES", apk.readText())
        } finally {
            server.shutdown()
        }
    }
}

/*
 * Robolectric tests for several smaller pieces: CrashHandler's save, upload and hand-on path;
 * WebviewPickerUtils answering the file chooser; TextColorEnum's type-to-color table;
 * ViewBDAdapter's data-binding setters working in dp; VibratorUtil; and the generated
 * OnClickListener forwarding its source id. Shared state such as the security manager and default
 * uncaught-exception handler is restored in finally blocks.
 */
package com.ns.dcjh

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.webkit.ValueCallback
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.ns.dcjh.bindhelper.ViewBDAdapter
import com.ns.dcjh.enums.TextColorEnum
import com.ns.dcjh.generated.callback.OnClickListener
import com.ns.dcjh.utils.CrashHandler
import com.ns.dcjh.utils.VibratorUtil
import com.ns.dcjh.utils.WebviewPickerUtils
import com.ns.psy.config.AppConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.security.Permission
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KeptPiecesTest : WebTestSupport() {

    @Test
    fun crashIsSavedPostedAndHandedOn() {
        // One queued empty response to answer the crash upload.
        val server = MockWebServer().apply { enqueue(MockResponse()); start() }
        // Must be set before Constant first loads, so that the crash upload reaches this mock
        // server.
        AppConfig.webViewUrl = server.url("/wap").toString() // read once when Constant loads
        // Start with no crash files, so that exactly one is found afterwards.
        File(CrashHandler.APP_CRASH_PATH).deleteRecursively()
        idle() // MyKtReceiver stores the registration id
        var got: Throwable? = null
        // Installed before CrashHandler.init, so the test can see CrashHandler pass the crash on
        // to the handler it found.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> got = e }
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication())
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        val sm = System.getSecurityManager()
        // The System.exit call inside the handler becomes a SecurityException, which ends the call
        // without stopping the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(p: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        val boom = RuntimeException("boom")
        try {
            assertThrows(SecurityException::class.java) { handler.uncaughtException(Thread.currentThread(), boom) }
        } finally {
            System.setSecurityManager(sm)
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
        // The earlier handler received the very same throwable.
        assertSame(boom, got)
        val req = server.takeRequest(5, TimeUnit.SECONDS)!!
        server.shutdown()
        // Upload path and JSON body: type crashError, user set to the JPush registration id, and
        // file text containing the exception message.
        assertEquals("/index-tool-saveDebugInfo.html", req.path)
        val body = JSONObject(req.body.readUtf8())
        assertEquals("crashError", body.getString("type"))
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), body.getString("user"))
        assertTrue(body.getString("user").isNotEmpty())
        assertTrue(body.getString("file").contains("boom"))
        val file = File(CrashHandler.APP_CRASH_PATH).listFiles()!!.single()
        // The file name is the date and time to the minute, in the form year_month_day
        // hour_minute, followed by _crash.txt.
        assertTrue(file.name, file.name.matches(Regex("\\d{4}_\\d\\d_\\d\\d \\d\\d_\\d\\d_crash\\.txt")))
        val text = file.readText()
        // The content begins with a Version line built from the version name and code, here
        // "1.0(1)".
        assertTrue(text.startsWith("Version: 1.0(1)\n") && text.contains("RuntimeException: boom"))
    }

    @Test
    fun pickersAnswerTheChooserWithUrisOrNull() {
        val got = mutableListOf<List<Uri>?>()
        val cb = ValueCallback<Array<Uri>> { got += it?.toList() }
        val sa = shadowOf(activity)
        // Each pick opens a picker, answers the next started activity with the result code and the
        // file's URI (or no data), then idles so the callback runs.
        fun pick(open: WebviewPickerUtils.() -> Unit, code: Int, f: File?) {
            WebviewPickerUtils(activity, cb).open()
            sa.receiveResult(sa.nextStartedActivityForResult.intent, code, f?.let { Intent().setData(Uri.fromFile(it)) })
            idle()
        }
        val jpg = File(activity.cacheDir, "a.jpg").apply { writeBytes(byteArrayOf(1, 2)) }
        val mp4 = File(activity.cacheDir, "v.mp4").apply { writeBytes(byteArrayOf(1, 2)) }
        pick({ openImagePicker() }, RESULT_OK, jpg)
        pick({ openVideoPicker() }, RESULT_OK, mp4)
        pick({ openVideoPicker() }, RESULT_CANCELED, null)
        // An OK result yields a one-item list holding the picked URI; a cancel yields null.
        assertEquals(listOf(listOf(Uri.fromFile(jpg)), listOf(Uri.fromFile(mp4)), null), got)
    }

    @Test
    fun textColorByType() {
        // Types 1011 to 1017 map in order to these seven colors; any other type, such as 1018,
        // gives -1.
        val res = listOf(R.color.white, R.color.gray, R.color.orange, R.color.red, R.color.dark_blue, R.color.green, R.color.black)
        assertEquals(res, (1011..1017).map { TextColorEnum.getColorByType(it) })
        assertEquals(-1, TextColorEnum.getColorByType(1018))
        // Type 1014 maps to red, and the resource's actual color value is checked here.
        assertEquals(0xFFE53935.toInt(), activity.getColor(TextColorEnum.getColorByType(1014)))
    }

    /**
     * xhdpi means density 2, so dp inputs double: height 10 gives 20 px and width 30 gives 60 px.
     * -1 and -2 (MATCH_PARENT, WRAP_CONTENT) pass through unchanged.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    fun viewAdaptersActInDp() {
        val v = View(activity).also { FrameLayout(activity).addView(it, FrameLayout.LayoutParams(1, 1)) }
        ViewBDAdapter.setVisibility(v, false); assertEquals(View.GONE, v.visibility)
        ViewBDAdapter.setVisibility(v, true); assertEquals(View.VISIBLE, v.visibility)
        ViewBDAdapter.setINVisibility(v, false); assertEquals(View.INVISIBLE, v.visibility)
        ViewBDAdapter.setSelect(v, true); assertTrue(v.isSelected)
        ViewBDAdapter.setLayoutHeight(v, 10); ViewBDAdapter.setLayoutWidth(v, -1)
        assertEquals(20 to -1, v.layoutParams.height to v.layoutParams.width)
        ViewBDAdapter.setLayoutHeight(v, -2); ViewBDAdapter.setLayoutWidth(v, 30)
        assertEquals(-2 to 60, v.layoutParams.height to v.layoutParams.width)
        ViewBDAdapter.setLayoutMarginHorizon(v, 8); ViewBDAdapter.setLayoutMargin(v, 4)
        val m = v.layoutParams as MarginLayoutParams
        // After both margin setters, the expected result at density 2 is marginStart 8 and
        // marginEnd 16.
        assertEquals(8 to 16, m.marginStart to m.marginEnd)
        // A 5 dp radius becomes a 10 px outline radius over the whole laid-out bounds, with
        // clipToOutline on.
        ViewBDAdapter.setConorRadius(v, 5f)
        v.layout(0, 0, 100, 50)
        val o = Outline().also { v.outlineProvider.getOutline(v, it) }
        val r = Rect().also { o.getRect(it) }
        assertTrue(v.clipToOutline)
        assertEquals(10f to Rect(0, 0, 100, 50), o.radius to r)
        // true starts an endlessly repeating animation; false clears it.
        ViewBDAdapter.rotationStart(v, true)
        assertEquals(Animation.INFINITE, v.animation.repeatCount)
        ViewBDAdapter.rotationStart(v, false)
        assertEquals(null, v.animation)
        val lim = View(activity).also { activity.addContentView(it, FrameLayout.LayoutParams(300, 50)) }
        // With these arguments, a 300x50 view ends up 200x200 px once the looper has run.
        ViewBDAdapter.viewLimitParam(lim, 0, 100, 100, 0)
        idle()
        assertEquals(200 to 200, lim.width to lim.height)
    }

    @Test
    fun vibratorRunsForTheTimeAndCancels() {
        // The shadow vibrator records both state and duration: open(300) vibrates for 300 ms, and
        // cancel() stops it.
        val sv = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        val u = VibratorUtil(activity)
        u.open(300)
        assertTrue(sv.isVibrating)
        assertEquals(300L, sv.milliseconds)
        u.cancel()
        assertFalse(sv.isVibrating)
    }

    @Test
    fun clickCallbackForwardsItsSourceId() {
        var got: Pair<Int, View>? = null
        // A listener built with source id 7 passes that id and the clicked view to its lambda.
        val v = View(activity).apply { setOnClickListener(OnClickListener({ id, w -> got = id to w }, 7)) }
        v.performClick()
        assertEquals(7 to v, got)
    }
}

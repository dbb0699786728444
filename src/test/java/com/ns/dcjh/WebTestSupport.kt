package com.ns.dcjh

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService
import com.ns.psy.config.AppConfig
import com.ns.psy.utils.FileTools
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Starts WebActivity as the splash does and talks to it as the page would. */
abstract class WebTestSupport {
    lateinit var controller: ActivityController<WebActivity>
    val activity: WebActivity get() = controller.get()
    val webView: WebView get() = activity.mAgentWeb.webCreator.webView

    @Before
    fun startWeb() {
        // MyApp starts CrashHandler for every test application; only KeptPiecesTest drives it.
        Thread.setDefaultUncaughtExceptionHandler(null)
        // This is set before setup(), so WebActivity loads this value and the tests compare
        // against it.
        AppConfig.webViewUrl = "http://127.0.0.1:1/wap"
        sameDirs()
        // setup() runs create, start and resume.
        controller = Robolectric.buildActivity(WebActivity::class.java).setup()
    }

    @After
    fun stopWeb() {
        // Tearing down in order lets WebActivity's pause and destroy hooks run after every test.
        controller.pause().stop().destroy()
    }

    /**
     * FileTools.DCJH_FILE_PATH and FileProvider's path cache keep the first test's directories for the
     * whole run: give this test the same external storage and let FileProvider read its roots anew.
     */
    fun sameDirs() {
        // parentFile!! throws if DCJH_FILE_PATH has no parent directory.
        ShadowEnvironment.setExternalStorageDirectory(File(FileTools.DCJH_FILE_PATH).parentFile!!.toPath())
        // This reflects on a private static field of FileProvider, so a rename in androidx fails
        // every test here with NoSuchFieldException.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** Binds FileDownloader's service; in one process its messages go straight to the main side's gate. */
    fun bindDownloader() {
        val app = RuntimeEnvironment.getApplication()
        val svc = Robolectric.setupService(SeparateProcessService::class.java)
        // Binding to this component hands back the service's own binder, so no real IPC happens.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, svc.javaClass), svc.onBind(Intent()))
        // Without a receiver, the snapshots the service sends reach no listener.
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
    }

    /** What the page's dcjh.postMessage(json) does. */
    fun post(json: String) {
        (shadowOf(webView).getJavascriptInterface("dcjh") as WebActivity.JS).postMessage(json)
        // This runs whatever postMessage posted to the main thread before answer() reads the
        // result.
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The last appResponse(base64) the page got, decoded. */
    fun answer(): JSONObject {
        // Only the newest evaluated script is kept, so earlier answers cannot be read here.
        val js = shadowOf(webView).lastEvaluatedJavascript
        // This expects exactly appResponse('<base64>'). Any other shape leaves text around the
        // argument, and decode then throws.
        val arg = js.removePrefix("appResponse('").removeSuffix("')")
        return JSONObject(String(Base64.decode(arg, Base64.DEFAULT)))
    }
}

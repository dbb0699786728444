package com.ns.dcjh

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.ns.psy.utils.FileTools
import com.ypx.imagepicker.bean.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : WebTestSupport() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A fresh KEYCODE_BACK down event on each read.
     */
    private val back get() = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
    private val toast get() = ShadowToast.getTextOfLatestToast()
    private var got: Array<Uri>? = null
    private var answered = false
    /**
     * Records the chooser's answer; answered tells a null answer apart from no answer at all.
     */
    private val cb = ValueCallback<Array<Uri>> { got = it; answered = true }

    /**
     * A minimal main-frame GET request with a gesture, enough for the WebViewClient callbacks.
     */
    private fun req(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Calls the installed WebChromeClient's onShowFileChooser in single-open mode with one accept
     * type, and returns its Boolean.
     */
    private fun choose(type: String) = shadowOf(webView).webChromeClient.onShowFileChooser(webView, cb,
        object : FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(type)
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        })

    /**
     * Asserts the next started activity is a chooser, then answers it. A file gives RESULT_OK with
     * the file's URI; null gives RESULT_CANCELED with no data. Idling afterwards delivers the
     * result.
     */
    private fun pick(file: File?) {
        val r = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, r.intent.action)
        shadowOf(activity).receiveResult(r.intent, if (file == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            file?.let { Intent().setData(Uri.fromFile(it)) })
        idle()
    }

    /**
     * Polls for up to 10 s of real time, sleeping 20 ms and idling between checks, then asserts
     * the condition.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertTrue(what())
    }

    /**
     * setLength extends the file to the given size without writing its bytes.
     */
    private fun file(name: String, size: Long) = File(activity.cacheDir, name).apply {
        RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    private fun longPress() = shadowOf(webView).onLongClickListener.onLongClick(webView)

    /**
     * True only for URIs from the app's FileProvider authority, so a raw file URI fails.
     */
    private fun isOurs(u: Uri) = u.scheme == "content" && u.authority == "com.ns.dcjh.fileprovider"

    @Test
    fun backOnIndexToastsThenExitsElsewhereGoesBackInWeb() {
        // Off the index page, the back key is handled and goes back in the WebView.
        post("""{"action":"url","params":{"is_index":false}}""")
        shadowOf(webView).setCanGoBack(true)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, shadowOf(webView).goBackInvocations)

        post("""{"action":"url","params":{"is_index":true}}""")
        // The first back on the index page only shows a toast: the activity neither finishes nor
        // goes back.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出程序", toast)
        assertFalse(activity.isFinishing)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        val old = System.getSecurityManager()
        // The second back calls System.exit, which this SecurityManager turns into an exception.
        // The activity is already finishing by then, so finish runs before exit.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { activity.onKeyDown(KeyEvent.KEYCODE_BACK, back) }
        } finally {
            System.setSecurityManager(old)
        }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mainFrameErrorShowsErrorViewAndRefreshReloads() {
        // A main-frame error (with a null error) shows the error view, which shares the WebView's
        // parent. Refresh reloads once and hides the view again.
        shadowOf(webView).webViewClient.onReceivedError(webView, req("http://127.0.0.1:1/wap"), null)
        val btn = activity.findViewById<View>(R.id.btn_err_refresh)
        val err = btn.parent as View
        assertEquals(View.VISIBLE, err.visibility)
        assertTrue(err.parent === webView.parent)
        btn.performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        assertEquals(View.GONE, err.visibility)
    }

    @Test
    fun weixinLinkOpensWeChatOrToastsWhenMissing() {
        val client = shadowOf(webView).webViewClient
        // Ordinary http URLs are left to the WebView (false).
        assertFalse(client.shouldOverrideUrlLoading(webView, req("http://127.0.0.1:1/a")))
        val wx = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        assertTrue(client.shouldOverrideUrlLoading(webView, req("weixin://")))
        assertEquals(wx, shadowOf(app).nextStartedActivity.component)
        // With activity checking on, the launch finds no matching app, so the handler shows a
        // toast instead.
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, req("weixin://")))
        idle()
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", toast)
    }

    @Test
    fun imageChooserAnswersContentUriOfPickedImage() {
        assertTrue(choose("image/*"))
        val r = shadowOf(activity).peekNextStartedActivityForResult().intent
        val get = r.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", get.type)
        assertTrue(get.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        assertFalse(get.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.contains("image/gif"))
        pick(file("a.jpg", 10))
        assertEquals(1, got!!.size)
        // The picked file comes back as a FileProvider content URI.
        assertTrue(isOurs(got!![0]))
    }

    @Test
    fun videoChooserHandsBackSmallVideoAsIs() {
        choose("video/*")
        // A 1000-byte video comes back uncompressed, as a content URI that keeps the .mp4 name.
        pick(file("v.mp4", 1000))
        assertEquals(1, got!!.size)
        assertTrue(isOurs(got!![0]))
        assertTrue(got!![0].path!!.endsWith(".mp4"))
    }

    @Test
    fun videoPickerListenerCompressesMidSizeAndRefusesOver1G() {
        // The listener is used directly, bypassing the chooser; its callback records the result.
        val l = VideoPickerListener(activity) { got = it; answered = true }
        // 1 GB plus 1 byte is refused with a toast, and the callback never runs.
        val big = file("big.mp4", 1024L * 1024 * 1024 + 1)
        l.onImagePickComplete(arrayListOf(ImageItem().apply { path = big.path }))
        idle()
        assertEquals("选取视频过大，请重新选择", toast)
        assertFalse(answered)

        val mid = file("mid.mp4", 20L * 1024 * 1024)
        // A planted bitrate of 2,000,000 for the 20 MB file lets compression proceed. The output
        // under DCJH_FILE_PATH/video has the same length as the input here.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, FileTools.getUriFromFile(activity, mid)),
            MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000")
        l.onImagePickComplete(arrayListOf(ImageItem().apply { path = mid.path }))
        waitFor { answered }
        val out = File(File(FileTools.DCJH_FILE_PATH, "video"), got!!.single().lastPathSegment!!)
        assertTrue(isOurs(got!![0]))
        assertEquals(mid.length(), out.length())
        big.delete(); mid.delete(); out.delete()

        activity.mFilePathCallback = cb
        answered = false
        // A file of the same size without planted metadata ends with a null answer.
        val bare = file("bare.mp4", 20L * 1024 * 1024)
        l.onImagePickComplete(arrayListOf(ImageItem().apply { path = bare.path }))
        waitFor { answered }
        assertNull(got)
        bare.delete()
    }

    @Test
    fun cancelledPicksAndOtherTypesAnswerNull() {
        // Cancelled image and video picks answer null. An unsupported type such as application/pdf
        // answers null at once and starts no activity, yet onShowFileChooser still returns true.
        choose("image/*"); pick(null)
        assertTrue(answered); assertNull(got)
        answered = false
        choose("video/*"); pick(null)
        assertTrue(answered); assertNull(got)
        answered = false
        assertTrue(choose("application/pdf"))
        assertTrue(answered); assertNull(got)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun longPressImageConfirmsAndSavesWithPermissionElseToasts() {
        // Long-pressing a link hit (SRC_ANCHOR_TYPE) opens no save dialog.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://x"))
        longPress()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // A real 4x4 PNG as a data URL, so saving has decodable bytes to work with.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val data = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, data))
        // Long-press, check the confirm message, then press the positive button.
        fun confirm() {
            longPress()
            val d = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals("是否保存该图片", shadowOf(d).message.toString())
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        confirm()
        // Without storage permission, confirming requests it; denying the request leads to a
        // toast.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals("暂未开启存储权限", toast)

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val dir = File(FileTools.DCJH_FILE_PATH, "image")
        // Names already in the folder are noted, so the one new file can be picked out.
        val before = dir.list()?.toSet() ?: emptySet()
        confirm()
        // The save completes after the click returns, so wait for the toast that reports the saved
        // path.
        waitFor { toast?.startsWith("图片已经保存到：") == true }
        val saved = dir.listFiles()!!.single { it.name !in before }
        // The saved image is a non-empty .jpg, even though the source was a PNG.
        assertTrue(saved.name.endsWith(".jpg") && saved.length() > 0)
    }
}

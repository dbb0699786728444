/*
 * Posts JSON commands through the page's dcjh bridge and checks the side effects for sharing and
 * login. Those effects are clipboard text, intents aimed at WeChat or Douyin screens, image files
 * in the cache directory, and appResponse answers carrying action, status, message and the echoed
 * user_data. WeChat and Douyin are made present by installing minimal packages into the shadow
 * package manager; until then each command reports their absence. Results that arrive later are
 * driven by building WXEntryActivity, DouYinEntryActivity or calling UmAuthListener directly. The
 * Douyin tests serve the video from a MockWebServer and use the Durations shadow to fix the
 * duration that is read.
 */
package com.ns.dcjh

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.bytedance.sdk.open.aweme.share.Share
import com.kongzue.dialog.v3.WaitDialog
import com.liulishuo.filedownloader.FileDownloader
import com.ns.dcjh.douyinapi.DouYinEntryActivity
import com.ns.dcjh.wxapi.WXEntryActivity
import com.ns.psy.config.AppConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.time.Duration
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

@RunWith(RobolectricTestRunner::class)
class ShareActionsTest : WebTestSupport() {
    private val wx = "com.tencent.mm"
    private val dy = "com.ss.android.ugc.aweme"
    /**
     * Used as img_path and img_content; the later checks expect the shared file decoded from it to
     * be 1 pixel wide.
     */
    private val png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

    /**
     * A minimal PackageInfo is enough for package-manager lookups of p to succeed.
     */
    private fun install(p: String) = shadowOf(activity.packageManager).installPackage(
        PackageInfo().apply { packageName = p; applicationInfo = ApplicationInfo().apply { packageName = p } })

    private fun clip() = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    private fun next(): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * user_data name "u-<action>" lets check confirm that each answer echoes the request's
     * user_data.
     */
    private fun msg(a: String, p: String) = """{"action":"$a","params":{$p},"user_data":{"name":"u-$a"}}"""

    /**
     * check reads the latest answer unless a stored one is passed in.
     */
    private fun check(a: String, ok: Boolean, m: String, r: JSONObject = answer()) {
        assertEquals(a, r.getString("action"))
        assertEquals(ok, r.getBoolean("status"))
        assertEquals(m, r.getString("message"))
        assertEquals("u-$a", r.getJSONObject("user_data").getString("name"))
    }

    /**
     * Actions starting with "moments" target the timeline screen, while others such as
     * "friend_card" target the image screen.
     */
    private fun screen(a: String) = ComponentName(wx, "com.tencent.mm.ui.tools." +
        if (a.startsWith("moments")) "ShareToTimeLineUI" else "ShareImgUI")

    /**
     * Maps the shared stream Uri back to its file under ShareAction.CACHE_DIR by the last path
     * segment and decodes it, so the test sees the bitmap handed to WeChat.
     */
    private fun shared(i: Intent) = BitmapFactory.decodeFile(File(File(activity.cacheDir, ShareAction.CACHE_DIR),
        i.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!).path)

    private fun js() = shadowOf(webView).lastEvaluatedJavascript

    @Test
    fun linksAndImagesGoToWeChatAndThePageGetsTheResult() {
        fun link(a: String) = msg(a, """"title":"T","description":"D","link":"http://l/x","img_path":"$png","copy_text":"c-$a"""")
        post(link("friend_link"))
        // Without WeChat installed, no activity starts and the answer reports a share error.
        assertNull(next())
        check("friend_link", false, "分享发生错误")
        install(wx)
        for (a in listOf("friend_link", "moments_link")) {
            post(link(a))
            assertEquals("c-$a", clip())
            val i = next()!!
            assertEquals(Intent.ACTION_SEND to screen(a), i.action to i.component)
            // The expected text is title, description and link joined by newlines.
            assertEquals("T\nD\nhttp://l/x", i.getStringExtra(Intent.EXTRA_TEXT))
            assertEquals(1, shared(i).width)
            check(a, true, "")
        }
        for (a in listOf("friend_img", "moments_img")) {
            post(msg(a, """"img_content":"$png","copy_text":"c-$a""""))
            assertEquals("c-$a", clip())
            val i = next()!!
            assertEquals(screen(a) to "image/png", i.component to i.type)
            assertEquals(1, shared(i).width)
            check(a, true, "")
        }
    }

    @Test
    fun friendCardSharesTheMiniProgramWithTheScreen() {
        install(wx)
        // userName and img_path are empty here. The asserts expect AppConfig.miniProgramId as the
        // user name, a screen-sized image and AppConfig.lowUrl in place of a link.
        post(msg("friend_card", """"title":"T","userName":"","link":"pages/a","img_path":"","copy_text":"c""""))
        val i = next()!!
        assertEquals(screen("friend_card"), i.component)
        assertEquals("pages/a", i.getStringExtra(ShareAction.EXTRA_MINI_PATH))
        assertEquals(AppConfig.miniProgramId, i.getStringExtra(ShareAction.EXTRA_MINI_USER_NAME))
        assertEquals("T\nT\n" + AppConfig.lowUrl, i.getStringExtra(Intent.EXTRA_TEXT))
        val d = activity.windowManager.defaultDisplay
        assertEquals(d.width to d.height, shared(i).let { it.width to it.height })
        check("friend_card", true, "")
    }

    @Test
    fun wcLoginHandsOverToWeChatOrAnswersMissing() {
        // Without WeChat the answer is an immediate failure.
        post(msg("wc_login", ""))
        val r = answer()
        assertEquals("wc_login" to "未安装微信", r.getString("action") to r.getString("message"))
        assertFalse(r.getBoolean("status"))
        install(wx)
        val before = js()
        post(msg("wc_login", ""))
        assertEquals(ComponentName(wx, "com.tencent.mm.ui.LauncherUI"), next()!!.component)
        // No new script runs on handover; the login answer comes later through UmAuthListener.
        assertEquals(before, js())
    }

    @Test
    fun authListenerAnswersProfileErrorsAndCancel() {
        val l = UmAuthListener(activity)
        val w = SHARE_MEDIA.WEIXIN
        // actionCache supplies the action name that the listener answers under.
        activity.actionCache = "wc_login"
        l.onComplete(w, 0, mutableMapOf("unionid" to "U", "openid" to "O", "name" to "N",
            "profile_image_url" to "H", "gender" to "1"))
        idle()
        val r = answer()
        assertEquals("wc_login", r.getString("action"))
        assertTrue(r.getBoolean("status"))
        val b = r.getJSONObject("result")
        assertEquals(listOf("U", "O", "N", "H", "1", activity.deviceId),
            listOf("unionid", "openid", "nickname", "headimgurl", "sex", "jg_reg_id").map { b.getString(it) })
        // The expected signature is the SHA-1 hex of "android", unionid, device ID, timestamp,
        // nonce and a fixed token, concatenated with no separators.
        val raw = listOf("android", "U", activity.deviceId, b.getString("timestamp"), b.getString("nonce"),
            "SIGNATURE_TOKEN_PLACEHOLDER").joinToString("")
        val sha = MessageDigest.getInstance("SHA-1").digest(raw.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(sha, b.getString("signature"))
        // Codes -7 and -8 have their own messages, and any other code, such as 3, gets the
        // unknown-error message.
        for ((code, m) in listOf(-7 to "登录错误", -8 to "无法获取用户信息", 3 to "未知错误")) {
            l.onError(w, code, Throwable())
            idle()
            assertEquals(false to m, answer().getBoolean("status") to answer().getString("message"))
        }
        val before = js()
        l.onCancel(w, 0)
        idle()
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast())
        // Cancel shows a toast and sends nothing to the page.
        assertEquals(before, js())
    }

    @Test
    fun miniProgramReturnReachesThePage() {
        // goto_mnp leaves the action and user_data pending, so the later WeChat response is
        // answered under them.
        post(msg("goto_mnp", """"userName":"gh_1","path":"p","mnp_type":"develop","appId":"""""))
        val resp = WXLaunchMiniProgram.Resp().apply { extMsg = "payload" }
        val b = Bundle().also { resp.toBundle(it) }
        val ver = 638058496
        // The response bundle plus the token, package, SDK version and checksum extras make
        // WXEntryActivity pass the Resp's extMsg back to the page.
        val i = Intent(activity, WXEntryActivity::class.java).putExtras(b)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_appPackage", wx)
            .putExtra("_mmessage_sdkVersion", ver)
            .putExtra("_mmessage_checksum", WxChecksum.a(null, ver, wx))
        Robolectric.buildActivity(WXEntryActivity::class.java, i).create()
        idle()
        check("goto_mnp", true, "")
        assertEquals("payload", answer().getJSONObject("result").getString("extMsg"))
    }

    /**
     * Binds FileDownloader in-process and serves 4096 zero bytes, or a 404, for every request. It
     * replaces the literal URL in json with the server address, then polls until done() is true or
     * 10 s pass, advancing the main looper 20 ms per round. The finally block unbinds and shuts
     * down even on timeout or failure, so the next download starts from a clean state.
     */
    private fun download(json: String, body: Boolean, done: () -> Boolean) {
        bindDownloader()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(r: RecordedRequest) =
                if (body) MockResponse().setBody(Buffer().write(ByteArray(4096))) else MockResponse().setResponseCode(404)
        }
        try {
            post(json.replace("URL", server.url("/v.mp4").toString()))
            val end = System.currentTimeMillis() + 10000
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        } finally {
            FileDownloader.getImpl().unBindService()
            server.shutdown()
        }
    }

    private fun dyReady() {
        install(dy)
        // The companion state survives between tests, so it is reset. 5000 ms passes the app's
        // duration check, while 1500 ms is refused later.
        Durations.ms = "5000"
        Durations.read.clear()
    }

    private val dyMsg = msg("open_douyin", """"video":"URL","tag":"t","text":"x"""")

    @Test
    @Config(shadows = [Durations::class])
    fun douyinDownloadsCutsSharesAndReadsTheAnswer() {
        dyReady()
        var i: Intent? = null
        // The download is done once an activity start appears; i keeps that intent for the checks
        // below.
        download(dyMsg, true) { i = next(); i != null }
        assertEquals("x", clip())
        assertEquals(dy to "video/*", i!!.`package` to i!!.type)
        assertEquals(listOf("t"), i!!.getStringArrayListExtra(Share.EXTRA_HASHTAGS))
        val shared = i!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
        // Exactly two paths are expected in read order: the downloaded file, then the cut file
        // that was shared.
        val (got, cut) = Durations.read.map { File(it) }
        assertEquals("downloadVideo" to 4096L, got.parentFile!!.name to got.length())
        assertEquals(shared to 4096L, cut.name to cut.length())
        // Error code 0 yields the share-success message.
        Robolectric.buildActivity(DouYinEntryActivity::class.java, Intent().putExtra(Share.EXTRA_ERROR_CODE, 0)).create()
        idle()
        check("open_douyin", true, "分享成功")
        // Any other code fails the share with EXTRA_ERROR_MSG as the message.
        Robolectric.buildActivity(DouYinEntryActivity::class.java,
            Intent().putExtra(Share.EXTRA_ERROR_CODE, -2).putExtra(Share.EXTRA_ERROR_MSG, "e")).create()
        idle()
        check("open_douyin", false, "e")
    }

    @Test
    @Config(shadows = [Durations::class])
    fun douyinMissingFailedDownloadAndShortVideoAreRefused() {
        // With Douyin absent, the command is refused before any download.
        post(dyMsg)
        check("open_douyin", false, "该手机未检测到安装了抖音短视频App")
        dyReady()
        download(dyMsg, false) { ShadowToast.getTextOfLatestToast() == "视频下载失败，请重试" }
        assertEquals("视频下载失败，请重试", ShadowToast.getTextOfLatestToast())
        // A 1500 ms video is refused with a toast, the wait dialog closed and no intent started.
        Durations.ms = "1500"
        download(dyMsg, true) { ShadowToast.getTextOfLatestToast() == "下载视频不符合分享要求" }
        assertEquals("下载视频不符合分享要求", ShadowToast.getTextOfLatestToast())
        assertFalse(WaitDialog.isShowing())
        assertNull(next())
        var cut: String? = null
        // Cutting a file that does not exist must toast a processing failure and never call back.
        activity.videoCut(Uri.fromFile(File(activity.cacheDir, "none.mp4")), 0, 1000) { cut = it }
        val end = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() != "视频处理失败，请重试" && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        // The extra pause gives a late callback time to arrive before asserting that cut is still
        // null.
        Thread.sleep(300)
        assertEquals("视频处理失败，请重试" to null, ShadowToast.getTextOfLatestToast() to cut)
    }
}

/** Every video read lasts Durations.ms; the paths read are kept. */
@Implements(MediaMetadataRetriever::class)
class Durations : ShadowMediaMetadataRetriever() {
    /**
     * Shared by every shadow instance and kept across tests, which is why dyReady clears it.
     */
    companion object {
        var ms = "5000"
        val read = mutableListOf<String>()
    }

    /**
     * Records every path read, so tests can check which files were measured.
     */
    @Implementation
    override fun setDataSource(path: String) { read += path }

    /**
     * Returns the fixed duration for METADATA_KEY_DURATION and null for all other keys.
     */
    @Implementation
    override fun extractMetadata(keyCode: Int) = if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) ms else null
}

/*
 * Checks startup. The splash starts WebActivity after its timer and finishes, and WebActivity
 * loads the configured URL with the dcjh bridge, hiding its loader only at progress 100. With
 * notifications off, a dialog appears whose go button opens the app-details settings and closes
 * it. WebTestSupport's setup has already started one WebActivity before each test.
 */
package com.ns.dcjh

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ns.psy.config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest : WebTestSupport() {

    @Test
    fun splashOpensWebActivityAfterItsTimerAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // A real wait lets the splash timer fire off the main thread before the looper is drained.
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun webActivityLoadsThePageWithTheBridgeAndHidesTheLoaderAt100() {
        assertEquals(AppConfig.webViewUrl, shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).getJavascriptInterface("dcjh") is WebActivity.JS)
        val loader = activity.findViewById<View>(R.id.webLoadImg)
        // Progress 60 leaves the loader visible; only 100 hides it.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 60)
        assertEquals(View.VISIBLE, loader.visibility)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, loader.visibility)
    }

    @Test
    fun notificationDialogShowsWhenNotificationsAreOffAndGoOpensSettings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // This second WebActivity starts after notifications are switched off, so it shows the
        // dialog.
        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.dialogBtnGo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings intent may be started from the activity or from the application, so both
        // are checked.
        val settings = shadowOf(web).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertTrue(!dialog.isShowing)
    }
}

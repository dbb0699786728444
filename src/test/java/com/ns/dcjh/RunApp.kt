/*
 * Runs AppLauncher.launch as a single JUnit request from a plain main, so the app can be started
 * the way a launcher tap would, outside the normal test run. launch resolves the launcher
 * activity, starts SplashActivity, waits for its timer, and then follows the started intent into
 * WebActivity. It prints the view tree, the WebView's URL and bridge object, and writes a PNG of
 * the screen to target. main prints the trace of each failure and exits with 1 on failure and 0 on
 * success.
 */
package com.ns.dcjh

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as Android's launcher would, under Robolectric (the host):
 *   mvn -q test-compile exec:exec@run-app
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Request.method runs only launch, under the RobolectricTestRunner named in AppLauncher's
        // annotation.
        val result = JUnitCore().run(Request.method(AppLauncher::class.java, "launch"))
        result.failures.forEach { System.err.println(it.trace) }
        // The process exit code carries the result, so the build step calling this sees a failure.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not picked up by Surefire (name does not match *Test); only run through RunApp. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ns.dcjh")
        // The lookup is only printed; the splash is built directly, whatever the query returns.
        val info = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(launcher, 0)
        println("launcher activity: ${info.firstOrNull()?.activityInfo?.name}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        println("started ${splash.javaClass.name} (application=${splash.application.javaClass.name})")
        Thread.sleep(400) // the splash timer runs on RxJava's io thread, then posts to the main looper
        ShadowLooper.idleMainLooper()
        val next = shadowOf(splash).nextStartedActivity
        println("splash started: ${next?.component?.className}, finished=${splash.isFinishing}")
        // visible() attaches the decor view so it is laid out with a real size for the dump and
        // the drawing.
        val web = Robolectric.buildActivity(WebActivity::class.java, next).setup().visible().get()
        ShadowLooper.idleMainLooper()
        dump(web.window.decorView, "")
        val webView = findWebView(web.window.decorView)!!
        println("WebView url: ${shadowOf(webView).lastLoadedUrl}")
        println("bridge object 'dcjh': ${shadowOf(webView).getJavascriptInterface("dcjh")?.javaClass?.name}")
        val root = web.window.decorView.rootView
        // coerceAtLeast(1) avoids asking createBitmap for a zero width or height if the root was
        // never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/app-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${png.absolutePath}")
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if there is none.
     */
    private fun findWebView(v: View): WebView? {
        if (v is WebView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun dump(v: View, indent: String) {
        // getResourceEntryName throws for ids that are not in the resources, so such views print
        // without a name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val visible = if (v.visibility == View.VISIBLE) "" else " (hidden)"
        println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""} ${v.width}x${v.height}$visible")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}

/*
 * Exercises the com.ns.psy helpers while a WebActivity runs. It covers ApiClient against a
 * MockWebServer, BaseBean's msg fallback, and the Compose transformer's wait dialog, main-thread
 * delivery and error tone. It also covers RxObserverUtil, DialogUtils dialogs and the two toast
 * helpers. Rec records what an Observer receives and whether onNext ran on the main looper. await
 * polls a condition for up to five seconds while draining the main looper, because Compose work
 * crosses threads.
 */
package com.ns.psy

import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.media.ToneGenerator
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.kongzue.dialog.v3.WaitDialog
import com.ns.dcjh.R
import com.ns.dcjh.WebTestSupport
import com.ns.psy.bean.BaseBean
import com.ns.psy.config.AppConfig
import com.ns.psy.dialog.DialogUtils
import com.ns.psy.http.ApiClient
import com.ns.psy.http.Compose
import com.ns.psy.http.RxObserverUtil
import com.ns.psy.utils.ToastUtils
import com.ns.psy.utils.ToastyUtil
import es.dmoral.toasty.Toasty
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
class PsyLibraryTest : WebTestSupport() {

    /** Records what reaches it and on which thread. */
    class Rec<T> : Observer<T> {
        val items = mutableListOf<T>()
        var error: Throwable? = null
        var mainThread = false
        var done = false
        override fun onSubscribe(d: Disposable) {}
        /**
         * mainThread reflects only the thread of the latest item.
         */
        override fun onNext(t: T) { items += t; mainThread = Looper.myLooper() == Looper.getMainLooper() }
        override fun onError(e: Throwable) { error = e }
        override fun onComplete() { done = true }
    }

    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
    }

    @Test
    fun getHomeReadsBaseBean() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","codeMessage":"c"}"""))
            // The base URL points at the mock server, as the recorded request path confirms.
            AppConfig.baseUrl = server.url("/").toString()
            val bean = ApiClient.getApi().getHome().blockingFirst()
            assertEquals("/home/indexNew", server.takeRequest().path)
            assertEquals(200, bean.code)
            assertEquals("c", bean.codeMessage)
            assertEquals("ok", bean.msg)
        }
        // msg falls back to codeMessage when message is blank, and to "" when codeMessage is null
        // too.
        val b = BaseBean().apply { message = " "; codeMessage = "c" }
        assertEquals("c", b.msg)
        b.codeMessage = null
        assertEquals("", b.msg)
    }

    @Test
    fun composeShowsWaitAndDismissesOrPlaysError() {
        val subject = PublishSubject.create<BaseBean>()
        val rec = Rec<BaseBean>()
        // With both flags true, the wait dialog must be showing as soon as the looper has run.
        subject.compose(Compose.instance.doInBackground<BaseBean>(true, true)).subscribe(rec)
        idle()
        assertTrue(WaitDialog.isShowing())
        // A PublishSubject drops items sent before the background subscription reaches it, so the
        // test waits for an observer first.
        await { subject.hasObservers() }
        val bean = BaseBean()
        subject.onNext(bean)
        await { rec.items.isNotEmpty() }
        assertSame(bean, rec.items.single())
        assertTrue(rec.mainThread)
        assertFalse(WaitDialog.isShowing())
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())

        val err = Rec<BaseBean>()
        Observable.error<BaseBean>(java.io.IOException("x"))
            .compose(Compose.instance.doInBackground<BaseBean>(true, true)).subscribe(err)
        assertTrue(WaitDialog.isShowing())
        await { err.done }
        // The error is swallowed: the stream completes with no error and no items, and a NACK tone
        // plays.
        assertTrue(err.done && err.error == null && err.items.isEmpty())
        assertFalse(WaitDialog.isShowing())
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().last().type())
    }

    @Test
    fun rxObserverUtilForwardsNextOnly() {
        val got = mutableListOf<Int>()
        val util = RxObserverUtil<Int>()
        val obs = util.getObserverNext(object : RxObserverUtil.OnTheNext<Int> {
            override fun onTheNext(t: Int) { got += t }
        })
        // getObservable hands 5 to obs, while the later error reaches no callback.
        util.getObservable(5, obs)
        Observable.error<Int>(Exception()).subscribe(obs)
        assertEquals(listOf(5), got)
    }

    @Test
    fun dialogs() {
        DialogUtils.wait(activity, "w")
        assertTrue(WaitDialog.isShowing())
        DialogUtils.waitDismiss()
        assertFalse(WaitDialog.isShowing())

        fun tip() = ShadowDialog.getLatestDialog().let {
            it.findViewById<TextView>(android.R.id.icon).text.toString() +
                it.findViewById<TextView>(android.R.id.message).text
        }
        DialogUtils.tipSuccess(activity, "ok")
        // Success tips prefix a check mark, and failure tips a cross.
        assertEquals("\u2713ok", tip())
        DialogUtils.tipFail(activity, "no")
        assertEquals("\u2715no", tip())

        DialogUtils.message(activity, "hello")
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals("hello", org.robolectric.Shadows.shadowOf(alert).message)
        assertEquals("确定", alert.getButton(AlertDialog.BUTTON_POSITIVE).text)

        var confirmed = 0
        var openAtConfirm = true
        // Each call builds a new notify dialog. The reply button closes it before onConfirm runs,
        // while the dismiss button closes it without confirming.
        fun notifyDialog() = DialogUtils.notify(activity, "m", R.mipmap.ic_logo, object : DialogUtils.OnConfrimClick {
            override fun onConfirm() { confirmed++; openAtConfirm = ShadowDialog.getLatestDialog().isShowing }
        }).let { ShadowDialog.getLatestDialog() }
        var d = notifyDialog()
        d.findViewById<TextView>(R.id.btn_reply).performClick()
        assertEquals(1, confirmed)
        assertFalse(openAtConfirm)
        assertFalse(d.isShowing)
        d = notifyDialog()
        assertTrue(d.isShowing)
        d.findViewById<TextView>(R.id.dismiss).performClick()
        assertEquals(1, confirmed)
        assertFalse(d.isShowing)
    }

    @Test
    fun toasts() {
        ToastUtils.shortBottom("a")
        val toast = ShadowToast.getLatestToast()
        assertEquals("a", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.BOTTOM, toast.gravity)
        assertEquals(50, toast.yOffset)
        ToastUtils.shortCenter("b")
        // shortCenter reuses the same Toast object and only changes its gravity.
        assertSame(toast, ShadowToast.getLatestToast())
        assertEquals(Gravity.CENTER, toast.gravity)
        ToastUtils.nullToast("名")
        assertEquals("名 不能为空", ShadowToast.getTextOfLatestToast())

        val app = RuntimeEnvironment.getApplication()
        // Each ToastyUtil method must show on the application context with its Toasty color as the
        // background.
        listOf<Pair<(String) -> Unit, Int>>(ToastyUtil::show to Toasty.NORMAL_COLOR,
            ToastyUtil::showInfo to Toasty.INFO_COLOR, ToastyUtil::showSuccess to Toasty.SUCCESS_COLOR,
            ToastyUtil::showWarn to Toasty.WARNING_COLOR, ToastyUtil::showError to Toasty.ERROR_COLOR
        ).forEach { (show, color) ->
            show("t$color")
            val t = ShadowToast.getLatestToast()
            assertEquals("t$color", ShadowToast.getTextOfLatestToast())
            assertSame(app, t.view!!.context)
            assertEquals(color, (t.view!!.background as GradientDrawable).color!!.defaultColor)
        }
    }
}

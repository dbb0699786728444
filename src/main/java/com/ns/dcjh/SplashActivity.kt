/*
 * Shows the splash layout, waits 200 ms on an Rx timer, then opens WebActivity with no transition
 * animation and finishes itself. The timer is subscribed on the IO scheduler but observed on the
 * main thread, so the activity switch in onNext runs on the UI thread.
 */
package com.ns.dcjh

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {


    /**
     * Captured in onSubscribe so that onComplete can dispose the subscription.
     */
    private var mDisposable: Disposable? = null
    private var SLEEP_TIME: Long = 200
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Observable.timer emits a single 0L after the delay and then completes, so onNext starts
        // WebActivity exactly once.
        Observable.timer(SLEEP_TIME, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {
                    if (mDisposable != null) mDisposable!!.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(t: Long) {
                    startActivity(Intent(this@SplashActivity, WebActivity::class.java))
                    overridePendingTransition(0, 0)
                    finish() //结束当前的Activity
                }

                override fun onError(e: Throwable) {
                }
            })
    }
}
